/*
 * Uses static fields, so every screen reads the same values without passing intents, and the
 * values last as long as the process.
 */
package com.zalsatec.share;

import com.zalsatec.model.LevelCategory;
import com.zalsatec.model.Question;

import java.util.List;

/**
 * State handed between screens: the level and category picked in Levels, and the finished quiz
 * that Quize leaves for Score and ShowAnser.
 */
public class Share {

    public static LevelCategory selectedLevelCategory;
    /**
     * Starts at -1, a value no list position can take.
     */
    public static int selectedCategoryIndex = -1;

    public static int right_answer;
    public static int attempt_question;
    public static int total_question;
    public static List<Question> questionsList;
}
