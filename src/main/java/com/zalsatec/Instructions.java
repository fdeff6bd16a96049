/*
 * Shows the instructions layout and opens the home menu when continue is tapped.
 */
package com.zalsatec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Instructions extends Activity implements View.OnClickListener {

    private Button btn_continue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_activity);
        initView();
        initViewAction();
    }

    void initView(){

        btn_continue=findViewById(R.id.btn_continue);


    }

    void initViewAction(){
        btn_continue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This screen is not finished here, so it stays on the back stack beneath the home menu
        // and the menu's back button returns to it.
        if(v==btn_continue){
            Intent i=new Intent(Instructions.this,Home.class);
            startActivity(i);
        }
    }
}
