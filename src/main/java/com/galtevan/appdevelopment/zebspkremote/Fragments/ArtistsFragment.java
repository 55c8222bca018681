/*
 * Shows the full song list grouped by album artist as a two-column grid, and opens an artist
 * detail screen for a tapped entry. onCreateView takes the songs from the MusicManager singleton
 * and builds a first-seen-order name list plus a name-to-songs map. Both go to ArtistAdapter, with
 * this fragment as listener. onArtistClicked maps the tapped position back through that same name
 * list.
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

import com.galtevan.appdevelopment.zebspkremote.Activities.ArtistInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Adapters.ArtistAdapter;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistsFragment extends Fragment implements ArtistAdapter.onArtistClickListener {

    View rootView;

    Context mContext;

    RecyclerView artistListRecyclerView;
    ArtistAdapter mArtistAdapter;

    ArrayList<MusicFile> artistList;
    /**
     * Distinct album-artist values in first-seen order; position i in the grid is element i here.
     */
    ArrayList<String> mArtistNames;
    HashMap<String,ArrayList<MusicFile>> mArtistListMap;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_artists, container, false);

        mContext = getActivity();

        artistList = MusicManager.getInstance().getMusicManagerTotalSongList();

        mArtistNames = new ArrayList<>();
        mArtistListMap = new HashMap<>();

        // Songs whose getAlbumArtist values are p, q, p give names [p, q] and the map p -> [first,
        // third], q -> [second]. A name is added only when its list is first created, so the list
        // holds no duplicates.
        for (MusicFile mf : artistList) {

            if (mArtistNames.contains(mf.getAlbumArtist())) {
                ArrayList<MusicFile> songs = mArtistListMap.get(mf.getAlbumArtist());
                songs.add(mf);
                mArtistListMap.put(mf.getAlbumArtist(), songs);
            } else {
                ArrayList<MusicFile> songs = new ArrayList<>();
                songs.add(mf);
                mArtistListMap.put(mf.getAlbumArtist(), songs);
                mArtistNames.add(mf.getAlbumArtist());
            }
        }

        artistListRecyclerView = rootView.findViewById(R.id.artist_list_recyclerView);

        // Two columns, matching the album grid.
        artistListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mArtistAdapter = new ArtistAdapter( mContext,mArtistListMap,mArtistNames,this);
        artistListRecyclerView.setAdapter(mArtistAdapter);


        return rootView;
    }

    @Override
    public void onArtistClicked(int position) {


        Intent artistIntent = new Intent(getActivity(), ArtistInfoActivity.class);

        // Looks up the songs through the name at this position and sends them to
        // ArtistInfoActivity under "songList". This local shadows the artistList field.
        ArrayList<MusicFile> artistList  = mArtistListMap.get(mArtistNames.get(position));
        artistIntent.putParcelableArrayListExtra("songList",artistList);

        startActivity(artistIntent);


    }
}
