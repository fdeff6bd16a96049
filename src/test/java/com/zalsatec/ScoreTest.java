/*
 * Plays level 1's first category once before each test and keeps the intent that starts Score. The
 * totals the quiz leaves in Share, one right of two attempted from three questions, feed both the
 * counts on Score and the pages of ShowAnser.
 */
package com.zalsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsatec.database.DBAdapter;
import com.zalsatec.share.Share;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScoreTest extends AppTest {

    /**
     * Reused to build Score afresh before each button that finishes it or starts another screen.
     */
    private Intent score;

    /** Level 1, Science: A (wrong) on the first question, C (right) on the second, then Quit. */
    @Before
    public void playQuiz() {
        Quize quiz = openQuiz(0, 0);
        tapOption(quiz, 0);
        quiz.findViewById(R.id.btn_next).performClick();
        // The first Next shows question 1's solution, and the second moves on to question 2.
        quiz.findViewById(R.id.btn_next).performClick();
        tapOption(quiz, 2);
        quiz.findViewById(R.id.btn_quit).performClick();
        score = started(quiz, Score.class);
    }

    @Test
    public void scoreShowsTheCountsMarksTheLevelCompleteAndOpensTheOtherScreens() {
        Score screen = Robolectric.buildActivity(Score.class, score).setup().get();
        // The counts show two digits: 1 right shows as 01 and 2 attempted as 02.
        assertEquals("01", ((TextView) screen.findViewById(R.id.tv_user_score)).getText());
        assertEquals("02", ((TextView) screen.findViewById(R.id.tv_totol_score)).getText());
        // A new adapter on the app context reads the table that Score wrote, in which level 1 is
        // now complete.
        Cursor levels = new DBAdapter(RuntimeEnvironment.getApplication()).getLevelsList();
        levels.moveToFirst();
        // Column 1 is level_id and column 3 is is_complete.
        assertEquals("1", levels.getString(1));
        assertEquals("1", levels.getString(3));

        screen.findViewById(R.id.btn_show_answer).performClick();
        started(screen, ShowAnser.class);
        screen.findViewById(R.id.btn_go_to_home).performClick();
        started(screen, Instructions.class);
        screen = Robolectric.buildActivity(Score.class, score).setup().get();
        screen.findViewById(R.id.btn_back_home).performClick();
        // Only the CLEAR_TOP bit is checked; the Home intent may carry other flags too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP,
                started(screen, Home.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        screen = Robolectric.buildActivity(Score.class, score).setup().get();
        screen.findViewById(R.id.btn_go_levels).performClick();
        // Only the finish is checked; the test looks for no started activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showAnswersPagesThroughTheFinishedQuiz() {
        // No intent is needed: ShowAnser reads Share.questionsList, which the quiz in @Before left
        // there.
        ShowAnser answers = Robolectric.setupActivity(ShowAnser.class);
        View prev = answers.findViewById(R.id.btn_prev);
        View next = answers.findViewById(R.id.btn_next);
        TextView count = answers.findViewById(R.id.tv_noofquestion);
        assertEquals("1 of 3 Questions", count.getText().toString());
        ViewGroup options = answers.findViewById(R.id.ll_options);
        assertEquals(R.drawable.bg_question_wrong, art(options.getChildAt(0)));
        assertEquals(R.drawable.bg_question_right, art(options.getChildAt(1)));
        assertEquals(View.VISIBLE, answers.findViewById(R.id.ll_adition_info).getVisibility());
        // Prev is hidden on the first page, and Next is hidden on the last.
        assertEquals(View.GONE, prev.getVisibility());

        next.performClick();
        next.performClick();
        assertEquals("3 of 3 Questions", count.getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Not answered: only the right option is marked.
        options = answers.findViewById(R.id.ll_options);
        // Question 3 was never answered, and its right option is A, which is child 0.
        assertEquals(R.drawable.bg_question_right, art(options.getChildAt(0)));
        prev.performClick();
        assertEquals("2 of 3 Questions", count.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());

        answers.findViewById(R.id.btn_back_home).performClick();
        started(answers, Home.class);
        // Leaving through Home also drops the finished quiz from Share.
        assertNull(Share.questionsList);
    }
}
