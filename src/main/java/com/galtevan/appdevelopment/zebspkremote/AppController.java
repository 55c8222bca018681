/*
 * Android application class that holds two permission flags and, at process start, marks music as
 * playing and gives MusicManager the "MyPref" shared preferences. The static getInstance and
 * getOurInstance both return the same object.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.app.Application;
import android.util.Log;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

public class AppController extends Application {

    String songslist;
    /**
     * Boxed Boolean that starts at false; the setter accepts null, after which the getter returns
     * null rather than false.
     */
    Boolean isPermissionDenied = false;

    public Boolean getPermissionDenied() {
        return isPermissionDenied;
    }

    public void setPermissionDenied(Boolean permissionDenied) {
        isPermissionDenied = permissionDenied;
    }

    public Boolean getPermissionRestricted() {
        return isPermissionRestricted;
    }

    public void setPermissionRestricted(Boolean permissionRestricted) {
        isPermissionRestricted = permissionRestricted;
    }

    /**
     * Starts at false, like isPermissionDenied.
     */
    Boolean isPermissionRestricted = false;

    private static final AppController ourInstance = new AppController();

    public static AppController getInstance() {
        return ourInstance;
    }

    public static AppController getOurInstance() {
        return ourInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process start, before any activity or service is created, so the music
        // state starts as playing, and MusicManager has "MyPref" whichever screen Android restores.
        MusicManager.getInstance().setSongPlaying(true);
        // MODE_PRIVATE lets only this app read and write the "MyPref" file.
        MusicManager.getInstance().setPref(getSharedPreferences("MyPref", MODE_PRIVATE));

    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.e("","");
    }

}
