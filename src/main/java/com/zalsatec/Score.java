/*
 * Shows a finished quiz's results from Share, with the attempted and right counts zero-padded to
 * two digits, and marks the level completed through DBAdapter. The buttons lead home with the back
 * stack cleared, back to the screen below, to Instructions, or to ShowAnser, which reads the
 * question list Quize left in Share.
 */
package com.zalsatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalsatec.database.DBAdapter;
import com.zalsatec.share.Share;

public class Score extends Activity implements View.OnClickListener{
	
	@SuppressWarnings("unused")
	private static final String TAG = "Score";
	private TextView tv_user_score,
					 tv_totol_score;
	private Button btn_home, btn_show_answer;
	private ImageButton btn_go_levels,
						btn_go_to_home;
	/**
	 * Created at field initialisation with this Activity as its context, before onCreate runs.
	 */
	private DBAdapter dba = new DBAdapter(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_activity);
		initView();
		initViewAction();
	}
	
	void initView() {
		btn_home = findViewById(R.id.btn_back_home);
		tv_user_score = findViewById(R.id.tv_user_score);
		tv_totol_score = findViewById(R.id.tv_totol_score);
		btn_go_levels = findViewById(R.id.btn_go_levels);
		btn_go_to_home = findViewById(R.id.btn_go_to_home);
		btn_show_answer = findViewById(R.id.btn_show_answer);
	}

	void initViewAction() {
		try {  
			btn_home.setOnClickListener(this);
			btn_go_levels.setOnClickListener(this);
			btn_go_to_home.setOnClickListener(this);
			btn_show_answer.setOnClickListener(this);
			// The "total" field shows the attempted count; "%02d" turns 7 into "07" and leaves 12
			// as "12".
			tv_totol_score.setText(String.format("%02d", Share.attempt_question));
			tv_user_score.setText(String.format("%02d", Share.right_answer));
			// Runs each time Score is created; if it throws, the score texts are already set and
			// the error is only logged.
			dba.completeQuize(Share.selectedLevelCategory.getLevel_id());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void onClick(View v) {
		if(v == btn_home) {
			Intent i = new Intent(Score.this , Home.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else if(v == btn_go_levels) {
			// Only closes Score, returning to whatever activity is beneath it in the stack.
			finish();
		} else if(v == btn_go_to_home) {
			Intent intent = new Intent(Score.this, Instructions.class);
			startActivity(intent);
			finish();
		} else if(v == btn_show_answer) {
			startActivity(new Intent(Score.this, ShowAnser.class));
		}
		
	}
	
	

}
