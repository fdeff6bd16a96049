/*
 * Shows a fixed about text from string resources, with tappable links and a back button that
 * closes the screen.
 */
package com.zalsatec;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutUs extends Activity implements View.OnClickListener {
    private Button btn_back_home;
    private TextView tvAboutUs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus_activity);
        initView();
        initViewAction();
    }

    void initView() {
        btn_back_home = findViewById(R.id.btn_back_home);
        tvAboutUs=findViewById(R.id.tvAboutUs);
        // A link movement method makes links inside the text respond to taps; without it they
        // render but do nothing when touched.
        tvAboutUs.setMovementMethod(LinkMovementMethod.getInstance());
        tvAboutUs.setText(getResources().getString(R.string.about_us));
    }

    void initViewAction() {
        btn_back_home.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered as a listener target, so any other view falls through
        // and is ignored.
        if (v == btn_back_home) {
            finish();
        }
    }
}
