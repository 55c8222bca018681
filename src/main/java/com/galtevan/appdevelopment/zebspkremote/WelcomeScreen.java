/*
 * Shows the welcome logo, loaded through Picasso and scaled to fill the ImageView, and sets
 * "applicationfirstrun" to true in "MyPref". The continue button opens ZebSpkRemoteTutorial with a
 * slide transition and finishes this screen.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class WelcomeScreen extends AppCompatActivity implements View.OnClickListener {
    ImageButton continueImageButton;
    ImageView zeb_welcomelogo;
    Context mContext;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);
        getSupportActionBar().hide();
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        // With the flag true, the tutorial labels its last page "Start" and its button leads on to
        // FirstActivity.
        editor.putBoolean("applicationfirstrun",true).apply();
        continueImageButton = findViewById(R.id.continue_image_button);
        zeb_welcomelogo = findViewById(R.id.zeb_welcomelogo);
        continueImageButton.setOnClickListener(this);
        // fit() with centerCrop() scales the image to the view's measured size and crops the
        // overflow.
        Picasso.get()
                .load(R.drawable.zebnmoniclogo)
                .fit().centerCrop().into(zeb_welcomelogo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.continue_image_button:
                Intent intent = new Intent(this, ZebSpkRemoteTutorial.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit);
                finish();

        }
    }
}
