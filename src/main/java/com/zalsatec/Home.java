/*
 * Acts as the main menu: each button either closes this screen or opens another one, starting the
 * level list, the achievements, the about screen or this app's store page.
 */
package com.zalsatec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Home extends Activity implements View.OnClickListener {

    private static final String TAG = Home.class.getSimpleName();
    private Button btn_back,btn_start_quiz,btn_achievement,btn_about_us,btn_rate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        initView();
        initViewAction();
    }

    void initView(){
        btn_back=findViewById(R.id.btn_back);
        btn_start_quiz=findViewById(R.id.btn_start_quiz);
        btn_achievement=findViewById(R.id.btn_achievement);
        btn_about_us=findViewById(R.id.btn_about_us);
        btn_rate=findViewById(R.id.btn_rate);


    }

    void initViewAction(){
        btn_back.setOnClickListener(this);
        btn_start_quiz.setOnClickListener(this);
        btn_achievement.setOnClickListener(this);
        btn_about_us.setOnClickListener(this);
        btn_rate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored buttons, so each registered button
        // needs its own branch here.
        if(v==btn_back){
            finish();
        }else if(v==btn_start_quiz){
            Intent i=new Intent(Home.this, Levels.class);
            startActivity(i);
        }else if(v==btn_achievement){
            Intent i=new Intent(Home.this, Achievement.class);
            startActivity(i);
        }else if(v==btn_about_us){
            Intent i=new Intent(Home.this, AboutUs.class);
            startActivity(i);
        }else if(v==btn_rate){
            try{
                // The market: scheme asks an installed store app to show this package's page; when
                // no app can handle it, startActivity throws and the catch only prints the error,
                // so the tap does nothing.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + "com.zalsatec"));
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
