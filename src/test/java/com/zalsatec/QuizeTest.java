/*
 * Plays quizzes from the sample data through openQuiz: level 1's first category has three
 * questions, level 2's first has one and level 1's second has none. The checks read the header
 * text, each option's background art by drawable id, and the totals that Quize leaves in Share.
 */
package com.zalsatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsatec.share.Share;

import org.junit.Test;

public class QuizeTest extends AppTest {

    private static String text(Quize quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void answerSolutionNavigationAndQuit() {
        Quize quiz = openQuiz(0, 0);
        assertEquals("1 of 3 Questions", text(quiz, R.id.tv_noofquestion));
        assertEquals("Which planet is the largest?", text(quiz, R.id.tv_question));
        // Child 4 is option D, since tapOption maps option n to child n + 1.
        assertEquals("Venus", ((TextView) child(quiz, R.id.ll_questions, 4)
                .findViewById(R.id.tv_options)).getText().toString());

        tapOption(quiz, 0);
        // Only the tapped option takes the selected art; the others keep the general one.
        assertEquals(R.drawable.bg_question_selected, art(child(quiz, R.id.ll_questions, 1)));
        assertEquals(R.drawable.bg_question_general, art(child(quiz, R.id.ll_questions, 2)));

        // The next Next shows the solution: A was picked and is wrong, B is right.
        quiz.findViewById(R.id.btn_next).performClick();
        assertEquals("1 of 3 Solution", text(quiz, R.id.tv_noofquestion));
        ViewGroup options = quiz.findViewById(R.id.ll_options);
        // In the solution the options sit in ll_options starting at child 0, so the indexes here
        // drop the + 1.
        assertEquals(R.drawable.bg_question_wrong, art(options.getChildAt(0)));
        assertEquals(R.drawable.bg_question_right, art(options.getChildAt(1)));
        assertEquals(R.drawable.bg_question_general, art(options.getChildAt(2)));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ll_adition_info).getVisibility());
        assertEquals("Jupiter is more than 300 times as heavy as the Earth.",
                text(quiz, R.id.tv_additional_info));

        quiz.findViewById(R.id.btn_next).performClick();
        assertEquals("2 of 3 Questions", text(quiz, R.id.tv_noofquestion));
        tapOption(quiz, 2);
        // Prev returns to question 1 as a question, not as its solution.
        quiz.findViewById(R.id.btn_prev).performClick();
        assertEquals("1 of 3 Questions", text(quiz, R.id.tv_noofquestion));

        quiz.findViewById(R.id.btn_quit).performClick();
        // C on question 2 is the one right pick and A on question 1 was wrong; question 3 counts
        // in the total even though it was never reached.
        assertEquals(1, Share.right_answer);
        assertEquals(2, Share.attempt_question);
        assertEquals(3, Share.total_question);
        started(quiz, Score.class);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void nextPastTheLastQuestionEndsTheQuiz() {
        Quize quiz = openQuiz(1, 0);
        assertEquals("1 of 1 Questions", text(quiz, R.id.tv_noofquestion));
        // Option 3 is D; right_answer 1 below shows that it is right, and the second Next on the
        // last question ends the quiz with no Quit.
        tapOption(quiz, 3);
        quiz.findViewById(R.id.btn_next).performClick();
        assertEquals("1 of 1 Solution", text(quiz, R.id.tv_noofquestion));
        quiz.findViewById(R.id.btn_next).performClick();
        assertEquals(1, Share.right_answer);
        started(quiz, Score.class);
    }

    @Test
    public void aCategoryWithoutQuestionsShowsNoQuestion() {
        Quize quiz = openQuiz(0, 1);
        assertEquals("No Question", text(quiz, R.id.tv_noofquestion));
        assertEquals("Question not found",
                ((TextView) child(quiz, R.id.ll_questions, 0)).getText().toString());
    }
}
