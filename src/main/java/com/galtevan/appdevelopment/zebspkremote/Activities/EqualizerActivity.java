/*
 * Hosts an EqualizerFragment in the eqFrame container. The fragment is built with a green accent
 * and bound to the audio session ID of the player that MusicManager returns from getMp.
 */
package com.galtevan.appdevelopment.zebspkremote.Activities;

import android.graphics.Color;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.galtevan.appdevelopment.zebspkremote.EqualizerFragment;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.R;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.Croller;

public class EqualizerActivity extends AppCompatActivity {
    int audioSessionID;
    ImageView bassBackgroundImage;
    BassBoost bassBoost;
    Croller bassCroller;
    EqualizerFragment equalizerFragment;
    Equalizer eq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        getSupportActionBar().hide();
        // getMp must already return a player here, because its session ID is read while the
        // fragment is built.
        equalizerFragment=EqualizerFragment.newBuilder()
                .setAccentColor(Color.parseColor("#4caf50"))
                .setAudioSessionId(MusicManager.getInstance().getMp().getAudioSessionId())
                .build();
        getSupportFragmentManager().beginTransaction().replace(R.id.eqFrame,equalizerFragment).commit();

    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether back leaves the screen. The activity closes only when
        // onBackPress returns true; otherwise the press is consumed.
        if(equalizerFragment.onBackPress())
            super.onBackPressed();
    }
}
