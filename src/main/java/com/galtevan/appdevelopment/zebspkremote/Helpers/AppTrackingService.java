/*
 * A service that saves LED and music state when the user removes the app's task. onStartCommand
 * opens DatabaseHandler and the "MyPref" preferences. onTaskRemoved uses both, so it relies on the
 * service having been started first. It writes LEDManager's settings into preferences, saves
 * MusicManager's current and recent playlists to the database, then stops itself. Binding is not
 * supported.
 */
package com.galtevan.appdevelopment.zebspkremote.Helpers;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galtevan.appdevelopment.zebspkremote.DatabaseHandler;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

public class AppTrackingService extends Service {

    MediaSession mediaSession;
    Bundle mSessionExtras;

    DatabaseHandler db;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public AppTrackingService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("ClearFromRecentService", "Service Started");

        db = new DatabaseHandler(this);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();


        // With START_NOT_STICKY, a service killed by the system is not recreated unless new start
        // intents arrive.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ClearFromRecentService", "END");

         /**
         * if app is closed
         */


        pref.edit().putBoolean("LEDAddWhite", LEDManager.getInstance().getAddWhite()).apply();
        // Each value goes through its own editor and apply, which updates memory immediately and
        // queues the disk write.
        pref.edit().putBoolean("LEDOff", LEDManager.getInstance().getLEDOff()).apply();
        pref.edit().putInt("LEDRed", LEDManager.getInstance().getRed()).apply();
        pref.edit().putInt("LEDGreen",LEDManager.getInstance().getGreen()).apply();
        pref.edit().putInt("LEDBlue",LEDManager.getInstance().getBlue()).apply();
        pref.edit().putInt("LEDWhite",LEDManager.getInstance().getWhite()).apply();
        pref.edit().putInt("LEDSelectedMode",LEDManager.getInstance().getSelectedMode()).apply();


        // Playlists go to the database rather than preferences; they are read from MusicManager at
        // the moment the task is removed.
        db.storeCurrentPlayList(MusicManager.getInstance().getMusicManagerCurrentPlayList());
        db.storeRecentsPlayList(MusicManager.getInstance().getMusicManagerRecentsList());



        // Ends the service once every value has been handed off for saving.
        stopSelf();
    }

}
