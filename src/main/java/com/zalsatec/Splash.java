/*
 * Splash screen that prepares the database and then opens Instructions. On each resume InsertTask
 * runs in the background; if the database file is missing from the app's databases directory, it
 * opens and closes DBAdapter and copies the bundled asset through importdatabase. When the task
 * ends, call schedules a one-second delayed switch to Instructions with a fade transition. onPause
 * cancels the task and removes any pending switch.
 */
package com.zalsatec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.zalsatec.database.DBAdapter;
import com.zalsatec.database.importdatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class Splash extends Activity {

	private Handler guiThread;
	private Runnable updateTask;
	private InsertTask insertTask;
	/**
	 * Set to the opened asset stream just before importdatabase.copyDataBase() runs.
	 */
	public static InputStream databaseInputStream = null;
	final DBAdapter dba = new DBAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the file check and the delayed start repeat each time the
		// screen comes back; onPause drops the ones still pending.
		insertTask = new InsertTask();
		insertTask.execute("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// cancel(false) does not interrupt doInBackground, but it stops onPostExecute from
		// running, so call() never schedules the switch after a pause.
		insertTask.cancel(false);
		if (this.guiThread != null) {
			this.guiThread.removeCallbacks(this.updateTask);
		}
	}

	public void call() {
		initThreading();
    	// The switch happens 1000 ms after the database check finishes, unless onPause removes it
    	// first.
    	this.guiThread.postDelayed(this.updateTask, 1000L);
	}

	private void initThreading() {
		this.guiThread = new Handler();
		this.updateTask = new Runnable() {
			public void run() {
				Splash.this.changeImage();
			}
		};
	}

	private void changeImage() {
		startActivity(new Intent(Splash.this, Instructions.class));
		finish();
		setActivityAnimation(Splash.this, R.anim.fade_in, R.anim.fade_out);
	}
	
	
	/**
	 * Looks up overridePendingTransition by reflection and invokes it with the two animation
	 * resources; any failure is ignored, leaving the default transition.
	 */
	public static void setActivityAnimation(Activity a, int in, int out) {
		try {
			Method overridePendingTransition = Activity.class.getMethod(
					"overridePendingTransition", new Class[] { Integer.TYPE,
							Integer.TYPE });
			overridePendingTransition.invoke(a, in, out);
		} catch (Exception e) {
			// Ignore if it does not exist
		}
	}

	private class InsertTask extends AsyncTask<String, Void, Boolean> {

		@SuppressLint("SdCardPath")
		@Override
		protected Boolean doInBackground(String... params) {
			try{
				File f = new File("/data/data/com.zalsatec/databases/othodox.sql");
				if(!f.exists()){
					 try {
					dba.open();
					dba.close();
					databaseInputStream = getAssets().open(
							"othodox.sql");
					importdatabase.copyDataBase();

				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
				}
			}catch(Exception ex){
				
			}
			// Returns true whatever happened with the copy, so the splash always moves on to
			// Instructions.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Splash.this.call();
			

		}

	}

}
