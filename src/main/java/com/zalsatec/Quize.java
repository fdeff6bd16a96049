/*
 * Runs a multiple-choice quiz: it clears the shared score fields in Share, fetches the question
 * list for the selected level and category on a background task, and shows the first question.
 * Tapping an option records that letter as the user's answer. The next press then shows a solution
 * view for the question, and only the press after that moves on. On the last question, or on quit,
 * countResult tallies right and attempted answers into Share and opens Score, which reads those
 * fields. questionindex is the single position state that every view builder and click handler
 * reads.
 */
package com.zalsatec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsatec.model.Question;
import com.zalsatec.share.NetworkManager;
import com.zalsatec.share.Share;
import com.zalsatec.share.Urls;
import com.zalsatec.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Quize extends Activity implements View.OnClickListener {

	private static final String TAG = Quize.class.getSimpleName();
	private TextView tv_noofquestion;
	private Button btn_back_home, btn_quit;
	private LinearLayout ll_questions;
	private ImageButton btn_prev, btn_next;
	private List<Question> questionsList;

	/**
	 * Index into questionsList of the question on screen; the counter text and the option click
	 * handler both rely on it matching what is displayed.
	 */
	int questionindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quize_activity);
		initView();
		initViewAction();
	}

	void initView() {
		tv_noofquestion = findViewById(R.id.tv_noofquestion);
		btn_back_home = findViewById(R.id.btn_back_home);
		ll_questions = findViewById(R.id.ll_questions);
		btn_prev = findViewById(R.id.btn_prev);
		btn_next = findViewById(R.id.btn_next);
		btn_quit = findViewById(R.id.btn_quit);
	}

	void initViewAction() {
		try {
			btn_back_home.setOnClickListener(this);
			btn_next.setOnClickListener(this);
			btn_prev.setOnClickListener(this);
			btn_quit.setOnClickListener(this);
			// Clears shared results before loading, so totals and the list from an earlier round
			// are gone before this round starts.
			Share.right_answer = 0;
			Share.total_question = 0;
			Share.attempt_question = 0;
			Share.questionsList = null;
			questionsList = new ArrayList<Question>();
			// With no connection no request is made and the list stays empty: next and prev then
			// do nothing, and quit reports zero counts.
			if (NetworkManager.isInternetConnected(this)) {
				new QuestionListRequest().execute();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btn_back_home) {
			finish();
		} else if (v == btn_next) {
			getNextQuestion();
		} else if (v == btn_prev) {
			getPriviousQuestion();
		} else if (v == btn_quit) {
			countResult();
		}

	}

	/**
	 * Steps back one question in question mode; at index 0 nothing happens and the current view
	 * stays.
	 */
	private void getPriviousQuestion() {
		if (questionindex != 0) {
			questionindex--;
			getQuestionView(questionsList.get(questionindex));
		}
	}

	/**
	 * Each question takes two presses once answered: the option click sets Is_show_answer, so the
	 * first press clears it and shows the solution without moving, and the second press advances.
	 * With three questions at index 2 and no pending solution, size-1 = 2 is not greater than 2,
	 * so the else branch runs and goes to countResult.
	 */
	private void getNextQuestion() {

		if (questionsList.size() - 1 > questionindex) {
			Question currentQue = questionsList.get(questionindex);
			if (currentQue.Is_show_answer()) {
				questionsList.get(questionindex).setIs_show_answer(false);
				getAnswerQuestionView(currentQue);
			} else {
				questionindex++;
				getQuestionView(questionsList.get(questionindex));
			}

		} else {
			// Only true on the last question; with an empty list size-1 is -1, so a press does
			// nothing.
			if (questionindex == questionsList.size() - 1) {
				Question currentQue = questionsList.get(questionindex);
				if (currentQue.Is_show_answer()) {
					questionsList.get(questionindex).setIs_show_answer(false);
					getAnswerQuestionView(currentQue);
				} else {
					countResult();
				}
			}
		}
	}

	/**
	 * A question counts as right when its key equals the stored user answer, and as attempted when
	 * the user answer is non-empty. For example, with keys A, B, D and answers A, "", C, right is
	 * 1 and attempted is 2. The list is left in Share for ShowAnser before Score starts, and this
	 * screen then finishes.
	 */
	private void countResult() {
		int rightAnswer = 0;
		int questionAttempt = 0;

		for (int i = 0; i < questionsList.size(); i++) {

			if (questionsList.get(i).getQuestion_answer()
					.equals(questionsList.get(i).getUser_answer())) {
				rightAnswer++;
			}

			if (questionsList.get(i).getUser_answer().length() > 0) {
				questionAttempt++;
			}
		}

		Share.right_answer = rightAnswer;
		Share.attempt_question = questionAttempt;
		Share.total_question = questionsList.size();
		Share.questionsList = questionsList;
		Intent i = new Intent(Quize.this, Score.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();

	}

	/**
	 * Replaces everything in ll_questions with a freshly inflated question header, then appends
	 * the four option rows directly to ll_questions below it. For index 1 of 5 the counter reads
	 * "2 of 5 Questions".
	 */
	private void getQuestionView(Question question) {
		try {
			View view = getLayoutInflater().inflate(
					R.layout.row_multiple_option, null);
			LinearLayout ll_options = view
					.findViewById(R.id.ll_options);

			TextView tv_question = view
					.findViewById(R.id.tv_question);
			tv_question.setText(question.getQuestion());
			tv_noofquestion.setText((questionindex + 1) + " of "
					+ questionsList.size() + " Questions");
			ll_questions.removeAllViews();
			ll_questions.addView(view);
			getAnswers(question);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds rows for A to D in order; if adding a row throws, the loop stops and the remaining rows
	 * are skipped.
	 */
	private void getAnswers(Question question) {
		for (int i = 0; i < 4; i++) {
			try {
				ll_questions.addView(getRowOption(question, i));
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

	}

	/**
	 * Builds one option row, mapping no 0..3 to the letters A..D and to the matching option text.
	 * The click stores the letter on the question, sets the show-answer flag on the question at
	 * questionindex, and redraws so the highlight moves. These are the same object, because
	 * getQuestionView is always given questionsList.get(questionindex).
	 */
	private View getRowOption(final Question question, int no) {

		View view = getLayoutInflater().inflate(R.layout.row_answer, null);
		try {
			final TextView tv_qu_no = view
					.findViewById(R.id.tv_op_no);
			TextView tv_options = view
					.findViewById(R.id.tv_options);
			final RelativeLayout rl_option_bg = view
					.findViewById(R.id.rl_option_bg);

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

			// Questions start with an empty user answer, so no row is highlighted until one is
			// tapped.
			if (question.getUser_answer().equals(tv_qu_no.getText().toString())) {
				rl_option_bg.setBackgroundResource(R.drawable.bg_question_selected);
			} else {
				rl_option_bg.setBackgroundResource(R.drawable.bg_question_general);
			}

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					question.setUser_answer(tv_qu_no.getText().toString());
					questionsList.get(questionindex).setIs_show_answer(true);
					getQuestionView(question);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Solution mode: unlike getQuestionView, rows go into the inflated layout's own ll_options,
	 * the counter reads "Solution", and the additional-info panel is made visible.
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
					+ questionsList.size() + " Solution");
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
	 * Same loop as getAnswers, but the rows go into the given parent rather than ll_questions.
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
	 * Colouring rules: if nothing was chosen, only the correct letter gets the right background
	 * and the others keep the layout default. Otherwise the correct letter is right, the chosen
	 * letter is wrong when it differs from the key, and the rest are general. With key B and
	 * answer D, B is right, D is wrong, and A and C are general.
	 */
	private View getAnswerRowOption(final Question question, int no) {

		View view = getLayoutInflater().inflate(R.layout.row_answer, null);
		try {
			final TextView tv_qu_no = view
					.findViewById(R.id.tv_op_no);
			TextView tv_options = view
					.findViewById(R.id.tv_options);
			final RelativeLayout rl_option_bg = view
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

	/**
	 * Loads the questions with a blocking dialog; the URL uses Share.selectedLevelCategory and
	 * Share.selectedCategoryIndex, which must be set before this screen opens.
	 */
	private class QuestionListRequest extends AsyncTask<String, Void, Void> {
		ProgressDialog pd;
		String response = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Arguments mean indeterminate and not cancelable, so the user cannot dismiss the
			// dialog while the request runs.
			pd = ProgressDialog.show(Quize.this, "", "Loading...", true, false);
			pd.show();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Runs off the UI thread; any exception leaves response null, and onPostExecute
				// then only closes the dialog.
				response = Webservice.GET(Urls.BASE_URL
						+ "action=question_list&level_id="
						+ Share.selectedLevelCategory.getLevel_id()
						+ "&cat_id="
						+ Share.selectedLevelCategory.getCategory_list()
								.get(Share.selectedCategoryIndex).getCat_id());
				Log.e(TAG, "msg " + response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				pd.cancel();
				if (response != null) {
					JSONObject json = new JSONObject(response);

					// Each item becomes a Question with an empty user answer and the show-answer
					// flag off. A missing key throws JSONException, which stops parsing at that
					// item, and no question is shown.
					if (json.getString("success").equals("1")) {
						JSONArray question_list = json
								.getJSONArray("question_list");
						ll_questions.removeAllViews();
						for (int i = 0; i < question_list.length(); i++) {
							JSONObject object = question_list
									.getJSONObject(i);
							Question question = new Question(object
									.getString("question_id"), object
									.getString("question"), object
									.getString("question_type"), object
									.getString("question_answer"), object
									.getString("additional_info"), object
									.getString("A"), object.getString("B"),
									object.getString("C"), object
											.getString("D"), "", false);

							questionsList.add(question);
						}

						if (questionsList.size() != 0) {
							getQuestionView(questionsList.get(0));
						}

					} else if (json.getString("success").equals("0")) {
						tv_noofquestion.setText("No Question");
						TextView tv_no_question = new TextView(Quize.this);
						tv_no_question.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.txt6));
						tv_no_question.setTextColor(Color.BLACK);
						tv_no_question.setGravity(Gravity.CENTER_HORIZONTAL);
						tv_no_question.setText("Question not found");
						ll_questions.setGravity(Gravity.CENTER);
						ll_questions.addView(tv_no_question);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
