/*
 * Lists every song from the MusicManager singleton vertically and starts playback of a tapped
 * song. One songsList instance is shown by SongAdapter, kept here for click handling, and handed
 * to MusicManager as the current playlist, so a position means the same song in all three. The
 * tapped index and a reset playback offset are stored in the "MyPref" shared preferences.
 */
package com.galtevan.appdevelopment.zebspkremote.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.appdevelopment.zebspkremote.Adapters.SongAdapter;
import com.galtevan.appdevelopment.zebspkremote.DatabaseHandler;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class SongsFragment extends Fragment implements SongAdapter.onSongClickListener {

    View rootView;

    Context mContext;
    DatabaseHandler db;

    ArrayList<MusicFile> songsList;

    RecyclerView songListRecyclerView;
    SongAdapter mSongAdapter;


    SharedPreferences pref;
    SharedPreferences.Editor editor;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_songs, container, false);

        mContext = getActivity();
        db = new DatabaseHandler(getActivity());

        // Same preferences file that AppTrackingService writes LED settings into.
        pref = (getActivity()).getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = pref.edit();

        songsList = MusicManager.getInstance().getMusicManagerTotalSongList();

        songListRecyclerView = rootView.findViewById(R.id.song_list_recyclerView);
        songListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSongAdapter = new SongAdapter(mContext,songsList,this);
        songListRecyclerView.setAdapter(mSongAdapter);



        return rootView;
    }

    /**
     * Redraws the list from songsList after it has changed in place. It works only after
     * onCreateView has created mSongAdapter; before that the field is null.
     */
    public void changeArrayDataSet(){
        mSongAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSongClicked(int position) {

        // Zeroes the saved playback offset and records the tapped index. Each apply updates memory
        // at once and writes to disk in the background.
        editor.putInt("currentDuration",0).apply();
        editor.putInt("currentSongIndex",position).apply();

        MusicManager.getInstance().setMusicManagerCurrentPlayList(songsList);
        MusicManager.getInstance().setMusicManagerIsSongPlaying(true);

        // MusicManager receives the new list and position before the current track is stopped.
        // Only then is the tapped file loaded and resumed.
        MusicManager.getInstance().musicOptionActivityChangeData(songsList,position);
        MusicManager.getInstance().musicManagerStopMusic();

        MusicManager.getInstance().setMusicWithMusicFile(songsList.get(position));
        MusicManager.getInstance().musicManagerResumeMusic();


        MusicManager.getInstance().setCurrentPlayList(songsList);

        MusicManager.getInstance().musicManagerUpdateCurrentPlayList(songsList,position);

        // Adds the tapped song to recents, the list PlayListFragment shows at position 0 and
        // AppTrackingService stores when the task is removed.
        MusicManager.getInstance().updateRecentsListWithMusicFile(songsList.get(position));
    }

}
