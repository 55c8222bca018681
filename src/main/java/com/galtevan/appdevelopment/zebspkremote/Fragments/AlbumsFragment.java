/*
 * Shows the app's full song list grouped by album as a two-column grid, and opens an album detail
 * screen when one is tapped. onCreateView reads the song list from the MusicManager singleton and
 * splits it into an ordered list of album names plus a map from name to songs. It hands both, with
 * this fragment as click listener, to AlbumAdapter. onAlbumClicked resolves a grid position
 * through the same name list, so the two structures must stay in step with what the adapter shows.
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

import com.galtevan.appdevelopment.zebspkremote.Activities.AlbumInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Adapters.AlbumAdapter;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.utilities.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumsFragment extends Fragment implements AlbumAdapter.onAlbumClickListener {

    View rootView;

    Context mContext;

    RecyclerView albumListRecyclerView;
    AlbumAdapter mAlbumAdapter;
    ArrayList<MusicFile> mAlbumList;
    /**
     * Album names in the order each was first seen in the song list; the index here is the grid
     * position the adapter reports back.
     */
    ArrayList<String> mAlbumNames;
    /**
     * Songs per album name, with one entry for each element of mAlbumNames.
     */
    HashMap<String,ArrayList<MusicFile>> mAlbumListMap;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_albums, container, false);

        mContext = getActivity();

        mAlbumNames = new ArrayList<>();

        mAlbumListMap = new HashMap<>();


        mAlbumList = MusicManager.getInstance().getMusicManagerTotalSongList();

        // Groups in one pass. For songs s1, s2, s3 with albums x, y, x, the names become [x, y]
        // and the map holds x -> [s1, s3] and y -> [s1's neighbour s2]. contains scans the whole
        // name list each time, so the work grows with songs times albums.
        for(MusicFile mf: mAlbumList){

            if (mAlbumNames.contains(mf.getAlbumMovieName())){

                ArrayList<MusicFile> songs = mAlbumListMap.get(mf.getAlbumMovieName());
                songs.add(mf);
                mAlbumListMap.put(mf.getAlbumMovieName(),songs);
            }
            else{
                ArrayList<MusicFile> songs = new ArrayList<>();
                songs.add(mf);
                mAlbumListMap.put(mf.getAlbumMovieName(),songs);
                mAlbumNames.add(mf.getAlbumMovieName());
            }

        }

        albumListRecyclerView = rootView.findViewById(R.id.album_list_recyclerView);


        Utils.calculateNoOfColumns(getActivity());
        // The grid is fixed at two columns.
        albumListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mAlbumAdapter = new AlbumAdapter(mContext, mAlbumListMap,mAlbumNames,this);
        albumListRecyclerView.setAdapter(mAlbumAdapter);


        return rootView;
    }

    @Override
    public void onAlbumClicked(int position) {

        /**
         * sending values to the next Activity , starting it
         */

        Intent albumIntent = new Intent(getActivity(), AlbumInfoActivity.class);

        // Position indexes mAlbumNames, the list the adapter was built from, to fetch that album's
        // songs. They travel to AlbumInfoActivity under the key "songList", which requires
        // MusicFile to be Parcelable.
        ArrayList<MusicFile> albumList  = mAlbumListMap.get(mAlbumNames.get(position));

        albumIntent.putParcelableArrayListExtra("songList",albumList);

        startActivity(albumIntent);


    }
}
