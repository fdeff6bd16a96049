/*
 * Lists quiz levels and marks each completed one, reading them from the local database that the
 * level screen also fills. When the database has no levels and the device is online, it fetches
 * the level list from the server in the background, stores any new level and redraws the rows. The
 * level list is rebuilt in full each time: it is cleared, filled from the cursor or the response,
 * then turned into one inflated row per level inside ll_levels. The back button closes the screen.
 */
package com.zalsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalsatec.database.DBAdapter;
import com.zalsatec.model.Category;
import com.zalsatec.model.LevelCategory;
import com.zalsatec.share.AnimUtils;
import com.zalsatec.share.NetworkManager;
import com.zalsatec.share.Urls;
import com.zalsatec.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Achievement extends Activity implements View.OnClickListener {
    private static final String TAG=Achievement.class.getSimpleName();
    private Button btn_back_home;
    private LinearLayout ll_levels;
    /**
     * Levels shown on screen, in order; loadLevelData, getLevels and the request's onPostExecute
     * all use it, and all of them run on the main thread.
     */
    private List<LevelCategory> levelList = new ArrayList<>();

    private DBAdapter dba = new DBAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievement_activity);
        initView();
        iniViewAction();
    }

    void initView() {
        btn_back_home = findViewById(R.id.btn_back_home);
        ll_levels= findViewById(R.id.ll_levels);
    }

    void iniViewAction() {
        try {
            btn_back_home.setOnClickListener(this);
            loadLevelData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills levelList from the local database and draws it. Columns 1, 2 and 3 of each cursor row
     * are taken as level id, name and completion flag. With an empty cursor and a connection it
     * starts LevelListRequest; without a connection nothing loads and the screen stays empty.
     */
    void loadLevelData() {

        try {
            levelList.clear();
            Cursor cursor = dba.getLevelsList();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Log.e(TAG,"msg level id :"+cursor.getString(1)+" name :"+cursor.getString(2)+" is_complete "+cursor.getString(3));
                    LevelCategory lc = new LevelCategory();
                    lc.setLevel_id(cursor.getString(1));
                    lc.setLevel_name(cursor.getString(2));
                    lc.setIs_complete(cursor.getString(3));
                    levelList.add(lc);
                }
                while (cursor.moveToNext());
            } else {

                if (NetworkManager.isInternetConnected(this)) {
                    new LevelListRequest().execute();
                }
            }
            cursor.close();

            // Runs even when a request was just started, drawing an empty list for now;
            // onPostExecute calls getLevels again once data arrives.
            getLevels();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void getLevels() {
        try {
            // Old rows are removed first so repeated calls never duplicate levels.
            ll_levels.removeAllViews();
            for (int i = 0; i < levelList.size(); i++) {
                rowLevels(levelList.get(i), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one level row. The toggle only shows status here: it is made non-clickable, and any
     * completion flag other than "0" swaps its background to the ic_achievement_right drawable, so
     * "1" changes it while "0" keeps the layout's default.
     */
    void rowLevels(final LevelCategory levelCategory, final int index) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.row_level_header, null);

            TextView tv_level_name = view.findViewById(R.id.lblListHeader);
           final ToggleButton tbtn_status = view.findViewById(R.id.tbtn_status);
            final LinearLayout ll_category = view.findViewById(R.id.ll_category);
            tv_level_name.setText(levelCategory.getLevel_name());

            tbtn_status.setClickable(false);



            if (!levelCategory.getIs_complete().equals("0")) {

                tbtn_status.setBackgroundResource(R.drawable.ic_achievement_right);
            }

            // Tapping the row only shows its level name as a short toast.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(Achievement.this, "" + levelCategory.getLevel_name(), Toast.LENGTH_SHORT).show();

                }
            });


            // The category area is cleared and then expanded or collapsed to follow the toggle
            // state; no category rows are added on this screen.
            tbtn_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    ll_category.setVisibility(View.VISIBLE);
                    ll_category.removeAllViews();
                    AnimUtils anim = new AnimUtils();
                    if (tbtn_status.isChecked()) {

                        anim.expand(ll_category);

                    } else {

                        anim.collapse(ll_category);
                    }

                }

            });


            ll_levels.addView(view);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    public void onClick(View v) {
        if (v == btn_back_home) {
            finish();
        }
    }


    /**
     * Fetches the level list on a worker thread and parses it on the main thread. A progress
     * dialog covers the screen while it runs and is cancelled in the finally block, even when
     * parsing fails.
     */
    private class LevelListRequest extends AsyncTask<Void, Void, Void> {

        String response;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The last false makes the dialog non-cancelable, so the user cannot dismiss it before
            // the response is handled.
            pd = ProgressDialog.show(Achievement.this,
                    "", "Loading...", true, false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Any network error is only printed; response then stays null and onPostExecute
                // skips parsing.
                response = Webservice.GET(Urls.BASE_URL + "action=level_list");
                Log.e(TAG, " msg "+response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                if (response != null) {

                    JSONObject object = new JSONObject(response);
                    String success=object.getString("success");
                    // success is compared as a string; any value other than "1" shows the server's
                    // message in an alert and leaves the list untouched.
                    if(success.equals("1")) {

                        levelList.clear();

                        JSONArray jsonArray = object.getJSONArray("level_list");
                        // Each level carries its own category_list; a missing key makes getString
                        // or getJSONArray throw, which ends parsing with levelList only partly
                        // filled and no redraw.
                        for ( int i=0; i< jsonArray.length(); i++){

                            JSONObject jlevc = jsonArray.getJSONObject(i);

                            String level_id = jlevc.getString("level_id");
                            String level_name = jlevc.getString("level_name");

                            JSONArray jcatarray = jlevc.getJSONArray("category_list");
                            List<Category> category=new ArrayList<>();


                            for ( int j=0; j<jcatarray.length(); j++){

                                JSONObject jcat = jcatarray.getJSONObject(j);

                                String cat_id = jcat.getString("cat_id");
                                String cat_level_id = jcat.getString("level_id");
                                String cat_name = jcat.getString("cat_name");

                                category.add(new Category(cat_id, cat_level_id, cat_name));
                            }

                            LevelCategory levelCategory=new LevelCategory(level_id,level_name,category);
                            levelList.add(levelCategory);

                            // Inserts the level only when findLevel reports its id absent.
                            if(!dba.findLevel(levelCategory.getLevel_id())) {
                                dba.insertLevel(levelCategory.getLevel_id(),levelCategory.getLevel_name());
                            }
                        }

                        getLevels();
                    }
                    else{
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Achievement.this);
                        builder1.setMessage(object.getString("message"));
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.cancel();
            }
        }
    }



}
