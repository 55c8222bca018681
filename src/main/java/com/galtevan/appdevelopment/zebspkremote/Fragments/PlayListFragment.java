/*
 * Shows a two-column grid of playlists and opens PlayListInfoActivity with the songs of the tapped
 * one. The grid is fed a recents list from MusicManager, plus the named playlists that
 * DatabaseHandler loads as a name-to-songs map. The adapter gets the map, the recents list and the
 * map's key set. onPlayListClicked treats grid position 0 as recents and positions 1 and up as the
 * keys, taken in that set's iteration order.
 */
package com.galtevan.appdevelopment.zebspkremote.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevan.appdevelopment.zebspkremote.Activities.PlayListInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Adapters.PlaylistAdapter;
import com.galtevan.appdevelopment.zebspkremote.DatabaseHandler;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class PlayListFragment extends Fragment implements PlaylistAdapter.onPlayListClickListener {

    View rootView;

    Context mContext;
    DatabaseHandler db;

    RecyclerView playListRecyclerView;
    PlaylistAdapter mPlayListAdapter;

    ArrayList<MusicFile> recentsList;
    HashMap<String,ArrayList<MusicFile>> favouriteList;
    /**
     * A live view of favouriteList's keys, not a copy. Its iteration order decides which playlist
     * each position from 1 upward selects.
     */
    Set<String> playListNamesList;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);


        playListRecyclerView = rootView.findViewById(R.id.playlist_list_recyclerView);


        mContext = getActivity();
        db = new DatabaseHandler(getActivity());

        recentsList = MusicManager.getInstance().getMusicManagerRecentsList();

        favouriteList = db.getPlayList();

        playListNamesList = favouriteList.keySet();


        playListRecyclerView = rootView.findViewById(R.id.playlist_list_recyclerView);

        playListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mPlayListAdapter = new PlaylistAdapter(mContext,favouriteList,recentsList,playListNamesList,this);
        playListRecyclerView.setAdapter(mPlayListAdapter);

        return rootView;
    }


    @Override
    public void onPlayListClicked(int position) {

        // Position 0 is kept for the recents list, ahead of every named playlist.
        if (position == 0){

            Intent playListInfoRecentsIntent = new Intent(getActivity(), PlayListInfoActivity.class);

            playListInfoRecentsIntent.putParcelableArrayListExtra("songList",recentsList);


            startActivity(playListInfoRecentsIntent);

        }
        else{

            // Walks the keys counting from 1, so if the set yields [a, b], position 2 selects b. A
            // position beyond the last key leaves the name as "Unknown". That lookup returns null
            // unless a playlist with that exact name exists.
            int i = 1;
            String playListName = "Unknown";

            for (String key : playListNamesList) {

                if (i == position) playListName = key;

                i++;
            }

            Intent playListInfoIntent = new Intent(getActivity(), PlayListInfoActivity.class);

            playListInfoIntent.putParcelableArrayListExtra("songList",favouriteList.get(playListName));


            startActivity(playListInfoIntent);

        }
    }
}
