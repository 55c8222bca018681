/*
 * Shows an artist's albums in a two-column grid. It builds them from the flat song list in the
 * "songList" intent extra by grouping songs on their album or movie name. The artist image and
 * name come from the first song received. Tapping an album opens AlbumInfoActivity with only that
 * album's songs, and the back button finishes the activity.
 */
package com.galtevan.appdevelopment.zebspkremote.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Adapters.AlbumAdapter;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistInfoActivity extends AppCompatActivity implements AlbumAdapter.onAlbumClickListener, View.OnClickListener {

    TextView artistNameView;
    ImageView artistImageView;
    RecyclerView albumListRecyclerView;
    ImageButton backButton;
    /**
     * Maps each album name to its songs in arrival order. mAlbumNames holds the same names in
     * first-seen order, and adapter positions index that list.
     */
    HashMap<String,ArrayList<MusicFile>>mAlbumListMap;
    ArrayList<MusicFile>mAlbumList;
    ArrayList<String>mAlbumNames;
    AlbumAdapter mAlbumAdapter;
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_info);
        getSupportActionBar().hide();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));


        mAlbumList = getIntent().getParcelableArrayListExtra("songList");
        mContext = ArtistInfoActivity.this;
        mAlbumNames = new ArrayList<>();
        mAlbumListMap = new HashMap<>();
        // Grouping example: songs A (album X), B (album Y) and C (album X) give mAlbumNames [X,
        // Y], with X mapped to [A, C] and Y to [B]. A name already in mAlbumNames means its group
        // exists, so the song is appended to that group.
        for (MusicFile musicFile : mAlbumList) {
            if (!mAlbumNames.contains(musicFile.getAlbumMovieName())) {
                ArrayList<MusicFile> temp = new ArrayList<>();
                temp.add(musicFile);
                mAlbumListMap.put(musicFile.getAlbumMovieName(), temp);
                mAlbumNames.add(musicFile.getAlbumMovieName());
            } else {
                ArrayList<MusicFile> temp = mAlbumListMap.get(musicFile.getAlbumMovieName());
                temp.add(musicFile);
                mAlbumListMap.put(musicFile.getAlbumMovieName(), temp);
            }
        }

        albumListRecyclerView = findViewById(R.id.info_artist_song_list_recyclerView);
        albumListRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAlbumAdapter = new AlbumAdapter(mContext, mAlbumListMap, mAlbumNames, this);
        albumListRecyclerView.setAdapter(mAlbumAdapter);
        artistImageView = findViewById(R.id.artist_imageView);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        // The first album's first song is always the first song of the intent list, because its
        // name was added first and it started that group. Its album art and album artist stand for
        // the whole artist.
        Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), mAlbumListMap.get(mAlbumNames.get(0)).get(0).getAlbumID());
        Picasso.get().load(uri.toString()).placeholder(mContext.getDrawable(R.drawable.musicimage)).into(artistImageView);
        artistNameView = findViewById(R.id.artist_name_textView);
        artistNameView.setText(mAlbumListMap.get(mAlbumNames.get(0)).get(0).getAlbumArtist());
    }

    @Override
    public void onAlbumClicked(int position) {
        Intent intent=new Intent(ArtistInfoActivity.this,AlbumInfoActivity.class);
        // The grid position picks a name from mAlbumNames, in the same order the adapter was
        // given, and only that album's songs are passed on.
        intent.putParcelableArrayListExtra("songList",mAlbumListMap.get(mAlbumNames.get(position)));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        finish();
    }
}
