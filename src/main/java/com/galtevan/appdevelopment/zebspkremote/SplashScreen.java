/*
 * Shows the splash layout, starts AppTrackingService and fills the LEDManager singleton from the
 * "MyPref" preferences before moving on after 1000 ms. When "applicationfirstrun" is true or
 * missing, it writes default values to both the preferences and the singleton: all four channels
 * at 255, add-white on, LEDs on, mode 0. It then opens WelcomeScreen. Otherwise it loads the
 * stored values and opens FirstActivity.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.galtevan.appdevelopment.zebspkremote.Helpers.AppTrackingService;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;

public class SplashScreen extends AppCompatActivity {
    //duration of splashscreen
    private static int SPLASH_TIME_OUT = 1000;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        startService(new Intent(this, AppTrackingService.class));
        getSupportActionBar().hide();
        // The same "MyPref" file is read and written by WelcomeScreen and ZebSpkRemoteTutorial.
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        // A missing key counts as a first run.
        Boolean fromPref = pref.getBoolean("applicationfirstrun", true);
        if(fromPref) {
        /*set default values for color picker*/
            pref.edit().putBoolean("LEDAddWhite", true).apply();
            pref.edit().putBoolean("LEDOff", false).apply();
            pref.edit().putInt("LEDSelectedMode", 0).apply();
            //default white color
            pref.edit().putInt("LEDRed", 255).apply();
            pref.edit().putInt("LEDGreen", 255).apply();
            pref.edit().putInt("LEDBlue", 255).apply();
            pref.edit().putInt("LEDWhite", 255).apply();

            //set values on the LEDManager instance
            LEDManager.getInstance().setSelectedMode(0);
            LEDManager.getInstance().setLEDOff(false);
            LEDManager.getInstance().setAddWhite(true);
            //set default white color
            LEDManager.getInstance().setRed(255);
            LEDManager.getInstance().setGreen(255);
            LEDManager.getInstance().setBlue(255);
            LEDManager.getInstance().setWhite(255);

            // The posted Runnable runs on the main thread after the delay; finish() removes the
            // splash so Back does not return to it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashScreen.this, WelcomeScreen.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }else {
            /*set values from sharedpreferences*/
            LEDManager.getInstance().setSelectedMode(pref.getInt("LEDSelectedMode", 0));
            LEDManager.getInstance().setLEDOff(pref.getBoolean("LEDOff", false));
            LEDManager.getInstance().setAddWhite(pref.getBoolean("LEDAddWhite", true));
            // Here a missing key falls back to 0, unlike the first-run default of 255.
            LEDManager.getInstance().setRed(pref.getInt("LEDRed", 0));
            LEDManager.getInstance().setGreen(pref.getInt("LEDGreen", 0));
            LEDManager.getInstance().setBlue(pref.getInt("LEDBlue", 0));
            LEDManager.getInstance().setWhite(pref.getInt("LEDWhite", 0));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashScreen.this, FirstActivity.class);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
