/*
 * Shows the tutorial pages in a ViewPager, with a TabLayout of dots kept in step with the pager.
 * The skip button depends on "applicationfirstrun" in "MyPref": when true it opens FirstActivity
 * with a slide transition, and when false it reads "OK" and only closes this screen.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.galtevan.appdevelopment.zebspkremote.Adapters.CustomPagerAdapter;

public class ZebSpkRemoteTutorial extends AppCompatActivity implements View.OnClickListener {
    ViewPager mImageViewPager;
    ImageButton next_continue_image_button;
    Button skipButton;
    TableLayout tab_layout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zeb_spk_remote_tutorial);
        getSupportActionBar().hide();
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        skipButton = findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);
        mImageViewPager = findViewById(R.id.viewpager);
        mImageViewPager.setAdapter(new CustomPagerAdapter(this));
        // A missing key counts as false here, unlike the true default in SplashScreen, so the
        // button then reads "OK".
        if (!pref.getBoolean("applicationfirstrun",false)){
            skipButton.setText("OK");
        }

        TabLayout tabLayout = findViewById(R.id.tabDots);
        // Passing true keeps the dot tabs refreshed when the pager adapter's content changes.
        tabLayout.setupWithViewPager(mImageViewPager, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                if (pref.getBoolean("applicationfirstrun",false)) {
                    // Position 4 is the fifth page; the label becomes "Start" there and is not set
                    // back if the user swipes back.
                    if (position == 4) {
                        skipButton.setText("Start");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_button:
                // The flag is read again at click time rather than cached in onCreate.
                if (pref.getBoolean("applicationfirstrun",false)) {
                    Intent intent = new Intent(this, FirstActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right_enter, R.anim.right_to_left_exit);
                    finish();
                }else {
                    finish();
                }
                break;
        }
    }
}
