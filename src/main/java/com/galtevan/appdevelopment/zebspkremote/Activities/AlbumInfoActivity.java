/*
 * Shows one album's songs, received as the "songList" intent extra, in a vertical list under a
 * cover and title taken from the first song. Tapping a song saves its index and a zero duration to
 * the "MyPref" preferences, then hands this list and the index to the MusicManager singleton so
 * the album becomes the playing list. The back button finishes the activity.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Adapters.SongAdapter;
import com.galtevan.appdevelopment.zebspkremote.DatabaseHandler;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;

public class AlbumInfoActivity extends AppCompatActivity implements  View.OnClickListener, SongAdapter.onSongClickListener {

    TextView albumNameTextView;
    ImageView albumImageView;
    RecyclerView songListRecyclerView;
    ImageButton backButton;
    /**
     * The adapter and the click handler both use this list, so an adapter position is also an
     * index into it.
     */
    ArrayList<MusicFile> songsList;
    SongAdapter mSongAdapter;
    DatabaseHandler db;
    Context mContext;
    SharedPreferences pref;
    SharedPreferences.Editor editor ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_info);
        mContext=AlbumInfoActivity.this;
        getSupportActionBar().hide();

        pref = getApplicationContext().getSharedPreferences("MyPref",0);
        editor = pref.edit();
        Window window = getWindow();
        // The translucent flag has to be cleared and the system-bar-background flag set for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        db=new DatabaseHandler(this);
        backButton=findViewById(R.id.back_button);
        albumImageView=findViewById(R.id.album_imageView);
        albumNameTextView=findViewById(R.id.album_name_textView);
        songsList=getIntent().getParcelableArrayListExtra("songList");
        songListRecyclerView=findViewById(R.id.info_song_list_recyclerView);
        songListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSongAdapter=new SongAdapter(mContext,songsList,this);
        songListRecyclerView.setAdapter(mSongAdapter);
        backButton.setOnClickListener(this);
        Uri uri=ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songsList.get(0).getAlbumID());
        // Picasso shows the musicimage drawable while the cover loads.
        Picasso.get().load(uri.toString()).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(albumImageView);
        albumNameTextView.setText(songsList.get(0).getAlbumMovieName());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void onSongClicked(int position) {
        // Storing a zero duration with the tapped index records a fresh start at this song. Each
        // apply updates memory at once and writes to disk in the background.
        editor.putInt("currentDuration",0).apply();
        editor.putInt("currentSongIndex",position).apply();

        // The list goes to the manager before the stop, load and resume calls, so the manager
        // already holds this album when the tapped song is set. The UI and recents updates run
        // last.
        MusicManager.getInstance().setMusicManagerCurrentPlayList(songsList);
        MusicManager.getInstance().musicOptionActivityChangeData(songsList,position);
        MusicManager.getInstance().musicManagerStopMusic();
        MusicManager.getInstance().setMusicWithMusicFile(songsList.get(position));
        MusicManager.getInstance().musicManagerResumeMusic();
        MusicManager.getInstance().setCurrentPlayList(songsList);
        MusicManager.getInstance().musicManagerUpdateCurrentPlayList(songsList,position);
        MusicManager.getInstance().musicManagerUpdateMusicUI();
        MusicManager.getInstance().updateRecentsListWithMusicFile(songsList.get(position));
    }
}
