/*
 * Lets the user pick a quiz level and then one of its categories to start a quiz. On creation it
 * clears the shared selection in Share and, when online, fetches the level list from the server;
 * parsed levels go into levelsList and any new level id is saved to the local database for the
 * achievement screen. Each level becomes an expandable row whose toggle builds its category rows
 * on demand; tapping a category stores the level and index in Share and opens the quiz screen.
 * onResume redraws all rows from levelsList, so returning from a quiz rebuilds them from scratch.
 */
package com.zalsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalsatec.database.DBAdapter;
import com.zalsatec.model.Category;
import com.zalsatec.model.LevelCategory;
import com.zalsatec.share.AnimUtils;
import com.zalsatec.share.NetworkManager;
import com.zalsatec.share.Share;
import com.zalsatec.share.Urls;
import com.zalsatec.webservices.Webservice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Levels extends Activity implements View.OnClickListener {
    private static final String TAG=Levels.class.getSimpleName();
    private Button btn_back_home;
    private LinearLayout ll_levels;
    /**
     * Levels from the last successful response; it starts empty and is replaced only when a
     * response with success "1" is parsed.
     */
    private List<LevelCategory> levelsList = new ArrayList<>();
    private DBAdapter dba = new DBAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levels_activity);
        initView();
        initViewAction();
    }

    void initView() {
        btn_back_home = findViewById(R.id.btn_back);
        ll_levels = findViewById(R.id.ll_levels);
    }

    void initViewAction() {
        try {
            btn_back_home.setOnClickListener(this);
            // Resets the shared selection each time this screen is created, so it holds only a
            // category chosen during this visit.
            Share.selectedCategoryIndex=-1;
            Share.selectedLevelCategory=null;

            // Without a connection no request is made and the list stays empty; this screen has no
            // local fallback.
            if (NetworkManager.isInternetConnected(this)) {
                new LevelListRequest().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void getLevels() {
        try {
            ll_levels.removeAllViews();
            for (int i = 0; i < levelsList.size(); i++) {
                rowLevels(levelsList.get(i), i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void rowLevels(final LevelCategory levelCategory, final int index) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.row_level_header, null);

            TextView tv_level_name = view.findViewById(R.id.lblListHeader);
           final ToggleButton tbtn_status = view.findViewById(R.id.tbtn_status);
            final LinearLayout ll_category = view.findViewById(R.id.ll_category);
            tv_level_name.setText(levelCategory.getLevel_name());

            tbtn_status.setBackgroundResource(R.drawable.groupindicator);


            // A tap anywhere on the row is forwarded to the toggle, whose checked state flips and
            // fires the listener below.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tbtn_status.performClick();


                }
            });


            tbtn_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The category container is emptied before getCategory, so its child-count
                    // check always passes and the rows are rebuilt on every toggle, for collapse
                    // as well as expand.
                    ll_category.setVisibility(View.VISIBLE);
                    ll_category.removeAllViews();
                    getCategory(levelCategory, ll_category);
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

    /**
     * Adds one row per category to ll_category, but only when the container is empty, so calling
     * it twice does not duplicate rows. A level with three categories yields rows for indexes 0, 1
     * and 2.
     */
    void getCategory(LevelCategory levelCategory, LinearLayout ll_category) {
        try {
            if (ll_category.getChildCount() == 0) {
                for (int i = 0; i < levelCategory.getCategory_list().size(); i++) {
                    View rowCategory = rowCategory(levelCategory, i);
                    ll_category.addView(rowCategory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a category row and binds its click to the category at index within the level's
     * list. The index put in Share is this list position, not the category id.
     */
    View rowCategory(final LevelCategory levelCategory, final int index) {
        LayoutInflater inflater = getLayoutInflater();
        View rowview = inflater.inflate(R.layout.row_level_child, null);
        final Category category = levelCategory.getCategory_list().get(index);
        Log.e(TAG,"add category "+category.getCat_name());
        try {
        TextView tv_category_name = rowview.findViewById(R.id.lblListItem);
            tv_category_name.setText(category.getCat_name());

            rowview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG,"msg levelsList.get(Share.selectedLevelsIndex).getCategory_list() "+levelCategory.getLevel_name());
                    Log.e(TAG,"msg index : "+index);

                    try {
                        // The size check holds whenever this row exists, since rows are built only
                        // from entries of that same list.
                        if (levelCategory.getCategory_list().size() != 0) {
                            // The quiz screen reads the chosen level and category from Share
                            Share.selectedCategoryIndex = index;
                            Share.selectedLevelCategory=levelCategory;
                            Intent i = new Intent(Levels.this, Quize.class);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        return rowview;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_back_home) {
            finish();
        }
    }

    /**
     * onResume also runs right after onCreate, before the request has finished, so the first draw
     * is empty and onPostExecute draws again. Later resumes, such as returning from the quiz,
     * rebuild the rows from levelsList.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getLevels();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same request and parsing as the achievement screen's, except that the rows drawn here are
     * expandable level rows with categories.
     */
    private class LevelListRequest extends AsyncTask<Void, Void, Void> {

        String response;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable dialog shown on the main thread; the finally block in onPostExecute
            // cancels it whether parsing succeeds or fails.
            pd = ProgressDialog.show(Levels.this,
                    "", "Loading...", true, false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // A failed request leaves response null, so onPostExecute skips parsing and only
                // closes the dialog.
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
                    // Any success value other than "1" shows the server's message and leaves the
                    // current list and rows unchanged.
                    if(success.equals("1")) {

                        levelsList.clear();

                        // levelsList was cleared just above; a missing key in any level or
                        // category throws out of this loop, leaving the list partly filled and
                        // undrawn until the next resume.
                        JSONArray jsonArray = object.getJSONArray("level_list");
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
                            levelsList.add(levelCategory);

                            // Inserts the level only when findLevel reports its id absent; this is
                            // how levels reach the table the achievement screen reads.
                            if(!dba.findLevel(levelCategory.getLevel_id())) {
                                dba.insertLevel(levelCategory.getLevel_id(),levelCategory.getLevel_name());
                            }
                        }

                        getLevels();
                    }
                    else{
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Levels.this);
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
