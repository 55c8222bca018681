/*
 * Shows a playlist's songs, received as the "songList" intent extra, in a vertical list under a
 * four-tile collage of album covers from the first songs. Tapping a song saves its index and a
 * zero duration to "MyPref". It then hands this list and the index to the MusicManager singleton
 * in the same call order the album screen uses. The back button finishes the activity.
 */
package com.galtevan.appdevelopment.zebspkremote.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Adapters.SongAdapter;
import com.galtevan.appdevelopment.zebspkremote.DatabaseHandler;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class PlayListInfoActivity extends AppCompatActivity implements SongAdapter.onSongClickListener, View.OnClickListener {

    /**
     * The four collage tiles, filled in order from the start of the song list.
     */
    ImageView songImageView1;
    ImageView songImageView2;
    ImageView songImageView3;
    ImageView songImageView4;
    RecyclerView songListRecyclerView;
    ImageButton backButton;
    ArrayList<MusicFile> songsList;
    SongAdapter mSongAdapter;
    DatabaseHandler db;
    Context mContext;
    SharedPreferences pref;
    SharedPreferences.Editor editor ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_info);
        mContext=PlayListInfoActivity.this;
        db=new DatabaseHandler(this);
        getSupportActionBar().hide();

        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        Window window = getWindow();
        // The translucent flag has to be cleared for the status bar color below to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        songImageView1=findViewById(R.id.song_image_view_1);
        songImageView2=findViewById(R.id.song_image_view_2);
        songImageView3=findViewById(R.id.song_image_view_3);
        songImageView4=findViewById(R.id.song_image_view_4);
        songsList=getIntent().getParcelableArrayListExtra("songList");
        songListRecyclerView=findViewById(R.id.playlist_info_recycler_view);
        songListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSongAdapter=new SongAdapter(mContext,songsList,this);
        songListRecyclerView.setAdapter(mSongAdapter);
        backButton=findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        Uri uri2=Uri.parse("content://media/external/audio/albumart");
        // Each branch fills the tiles from as many songs as exist, up to four. With four or more
        // songs, tiles 1 to 4 get songs 0 to 3, and later songs are left out of the collage.
        if(songsList.size()>3) {
            Uri uri = ContentUris.withAppendedId(uri2, songsList.get(0).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView1);
            uri=ContentUris.withAppendedId(uri2, songsList.get(1).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView2);
            uri = ContentUris.withAppendedId(uri2, songsList.get(2).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView3);
            uri = ContentUris.withAppendedId(uri2, songsList.get(3).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView4);
        }
        else if(songsList.size()>2){
            Uri uri = ContentUris.withAppendedId(uri2, songsList.get(0).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView1);
            uri=ContentUris.withAppendedId(uri2, songsList.get(1).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView2);
            uri = ContentUris.withAppendedId(uri2, songsList.get(2).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView3);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView4);
        }
        else if(songsList.size()>1){
            Uri uri = ContentUris.withAppendedId(uri2, songsList.get(0).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView1);
            uri=ContentUris.withAppendedId(uri2, songsList.get(1).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView2);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView3);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView4);
        }
        else if(songsList.size()>0){
            Uri uri = ContentUris.withAppendedId(uri2, songsList.get(0).getAlbumID());
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView1);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView2);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView3);
            Picasso.get().load(uri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(songImageView4);
        }

    }

    @Override
    public void onSongClicked(int position) {
        // Storing a zero duration with the tapped index records a fresh start at this song. Each
        // apply updates memory at once and writes to disk in the background.
        editor.putInt("currentDuration",0).apply();
        editor.putInt("currentSongIndex",position).apply();

        // The playlist goes to the manager before the stop, load and resume calls, so the manager
        // holds it when the tapped song is set. The UI and recents updates come last.
        MusicManager.getInstance().setMusicManagerCurrentPlayList(songsList);
        MusicManager.getInstance().musicOptionActivityChangeData(songsList,position);
        MusicManager.getInstance().musicManagerStopMusic();
        // position comes from the adapter built on this same list, so it indexes songsList
        // directly.
        MusicManager.getInstance().setMusicWithMusicFile(songsList.get(position));
        MusicManager.getInstance().musicManagerResumeMusic();
        MusicManager.getInstance().setCurrentPlayList(songsList);
        MusicManager.getInstance().musicManagerUpdateCurrentPlayList(songsList,position);
        MusicManager.getInstance().musicManagerUpdateMusicUI();
        MusicManager.getInstance().updateRecentsListWithMusicFile(songsList.get(position));
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click closes the screen.
        finish();
    }
}
