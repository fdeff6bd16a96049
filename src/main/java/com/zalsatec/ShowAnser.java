/*
 * Pages read-only through the quiz that Quize stored in Share.questionsList, drawing each question
 * in solution view with the correct option, any wrong choice and the additional info. Next and
 * prev move questionindex and hide or show the arrow buttons at the ends. Back home clears the
 * shared list and opens Home.
 */
package com.zalsatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatec.model.Question;
import com.zalsatec.share.Share;

import java.util.List;

public class ShowAnser extends Activity implements View.OnClickListener {
	private static final String TAG = ShowAnser.class.getSimpleName();
	private Button btn_back_home;
	private TextView tv_noofquestion;
	private ImageButton btn_next, btn_prev;
	private LinearLayout ll_questions;
	private List<Question> questionsList;

	/**
	 * Position of the shown question; the counter and the arrow visibility both derive from it.
	 */
	int questionindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showanswer_activity);
		initView();
		initViewAction();
	}

	void initView() {
		btn_back_home = findViewById(R.id.btn_back_home);
		btn_next = findViewById(R.id.btn_next);
		btn_prev = findViewById(R.id.btn_prev);
		tv_noofquestion = findViewById(R.id.tv_noofquestion);
		ll_questions = findViewById(R.id.ll_questions);
	}

	void initViewAction() {
		try {
			btn_back_home.setOnClickListener(this);
			btn_next.setOnClickListener(this);
			btn_prev.setOnClickListener(this);
			// If Share.questionsList is null, size() throws, the exception is caught and nothing is
			// shown.
			questionsList = Share.questionsList;
			if (questionsList.size() > 0) {
				getAnswerQuestionView(questionsList.get(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btn_back_home) {
			// Dropping the shared list means a later ShowAnser launch finds null and shows nothing
			// until a new quiz stores one.
			Share.questionsList = null;
			startActivity(new Intent(ShowAnser.this, Home.class));
			finish();
		} else if (v == btn_next) {
			getNextQuestion();
		} else if (v == btn_prev) {
			getPriviousQuestion();

		}

	}

	/**
	 * After stepping back, the prev arrow is hidden at the first question and the next arrow is
	 * always made visible again.
	 */
	private void getPriviousQuestion() {
		if (questionindex != 0) {
			questionindex--;
			getAnswerQuestionView(questionsList.get(questionindex));
		}

		if (questionindex == 0)
			btn_prev.setVisibility(View.GONE);
		if (btn_next.getVisibility() == View.GONE)
			btn_next.setVisibility(View.VISIBLE);
	}

	/**
	 * With three questions at index 1, a press moves to index 2, hides next because 2 equals
	 * size-1, and makes prev visible. At the end, further presses leave the index unchanged.
	 */
	private void getNextQuestion() {
		if (questionsList.size() - 1 > questionindex) {
			questionindex++;
			getAnswerQuestionView(questionsList.get(questionindex));

		}

		if (questionindex == questionsList.size() - 1)
			btn_next.setVisibility(View.GONE);
		if (btn_prev.getVisibility() == View.GONE)
			btn_prev.setVisibility(View.VISIBLE);
	}

	/**
	 * Rows are added to the inflated ll_options before the view is attached; the counter reads
	 * "Questions" here, not "Solution" as in Quize.
	 */
	private void getAnswerQuestionView(Question question) {
		try {
			View view = getLayoutInflater().inflate(
					R.layout.row_multiple_option, null);

			TextView tv_question = view
					.findViewById(R.id.tv_question);
			LinearLayout ll_options = view
					.findViewById(R.id.ll_options);

			tv_question.setText(question.getQuestion());
			tv_noofquestion.setText((questionindex + 1) + " of "
					+ questionsList.size() + " Questions");

			ll_questions.removeAllViews();

			getAnswersView(question, ll_options);

			ll_questions.addView(view);
			LinearLayout ll_adition_info = view
					.findViewById(R.id.ll_adition_info);
			TextView tv_additional_info = view
					.findViewById(R.id.tv_additional_info);
			tv_additional_info.setText(question.getAdditional_info());
			ll_adition_info.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds rows A to D; if adding one throws, the loop stops and later rows are skipped.
	 */
	private void getAnswersView(Question question, LinearLayout parent) {
		for (int i = 0; i < 4; i++) {
			try {
				Log.e(TAG, "Qutison no : " + i);
				parent.addView(getAnswerRowOption(question, i));

			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

	}

	/**
	 * Same colouring rules as Quize: with no answer only the key is marked right. Otherwise the
	 * key is right, a differing chosen letter is wrong, and the others are general. With key A and
	 * answer A, A is right and B, C and D are general.
	 */
	private View getAnswerRowOption(Question question, int no) {

		View view = getLayoutInflater().inflate(R.layout.row_answer, null);

		try {
			TextView tv_qu_no = view.findViewById(R.id.tv_op_no);
			TextView tv_options = view
					.findViewById(R.id.tv_options);
			RelativeLayout rl_option_bg = view
					.findViewById(R.id.rl_option_bg);

			Log.e(TAG, "question.getQuestion_answer() : "
					+ question.getQuestion_answer());
			Log.e(TAG, "question.getUser_answer() : "
					+ question.getUser_answer());

			if (no == 0) {
				tv_qu_no.setText("A");
				tv_options.setText(question.getA());
			} else if (no == 1) {
				tv_qu_no.setText("B");
				tv_options.setText(question.getB());
			} else if (no == 2) {
				tv_qu_no.setText("C");
				tv_options.setText(question.getC());
			} else if (no == 3) {
				tv_qu_no.setText("D");
				tv_options.setText(question.getD());
			}

			Log.e(TAG, "msg question.getUser_answer() : "
					+ question.getUser_answer() + "="
					+ tv_qu_no.getText().toString());

			if (question.getUser_answer().length() == 0) {
				if (question.getQuestion_answer().equals(
						tv_qu_no.getText().toString())) {
					rl_option_bg
							.setBackgroundResource(R.drawable.bg_question_right);
				}
			} else {

				if (question.getQuestion_answer().equals(
						tv_qu_no.getText().toString())) {
					rl_option_bg
							.setBackgroundResource(R.drawable.bg_question_right);

				} else if (!question.getQuestion_answer().equals(
						question.getUser_answer())
						&& question.getUser_answer().equals(
								tv_qu_no.getText().toString())) {
					rl_option_bg
							.setBackgroundResource(R.drawable.bg_question_wrong);

				} else {
					rl_option_bg
							.setBackgroundResource(R.drawable.bg_question_general);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
