/*
 * Runs the music browser screen: a bottom player bar, a draggable panel and a fragment area
 * switched by four tabs. In onCreate it groups MusicManager's total song list into album and
 * artist maps and loads saved playlists from the database. It then shows the playlist fragment and
 * collapses the panel after the first layout. onResume copies the current playlist from the
 * MusicManager singleton and takes the index from the "currentSongIndex" preference. The bar
 * buttons, the panel's previous/next labels, song clicks and manager callbacks all move that index
 * and redraw through updatePlayerViewWithMusicFile. A headset-plug receiver is registered from
 * onResume to onPause and can offer to switch the audio source between aux and Bluetooth.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fivehundredpx.android.blur.BlurringView;
import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Activities.AlbumInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Activities.ArtistInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Activities.EqualizerActivity;
import com.galtevan.appdevelopment.zebspkremote.Adapters.BannerSongsAdapter;
import com.galtevan.appdevelopment.zebspkremote.Adapters.SongAdapter;
import com.galtevan.appdevelopment.zebspkremote.Fragments.AlbumsFragment;
import com.galtevan.appdevelopment.zebspkremote.Fragments.ArtistsFragment;
import com.galtevan.appdevelopment.zebspkremote.Fragments.PlayListFragment;
import com.galtevan.appdevelopment.zebspkremote.Fragments.SongsFragment;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * The class serves as listener for MusicManager, the song adapters and the panel's touches.
 * onResume registers it with MusicManager through setMusicOptionDataChangedListener. Several
 * callbacks declared below have empty bodies, so those events change nothing on this screen.
 */
public class MusicOptionActivity extends AppCompatActivity implements View.OnClickListener, MusicManager.onMusicOptionDataChangeListener, MusicManager.onMusicManagerUpdateDataChangeListener,View.OnTouchListener, SongAdapter.onSongClickListener, BannerSongsAdapter.onSongClickListener,MusicManager.onMusicManagerDataChangedListener {
    /**
     * Station and track clicks are accepted and ignored here.
     */
    @Override
    public void onStationClicked(int station) {

    }

    @Override
    public void onTrackClicked(int track) {

    }

    @Override
    public void updateEqualizerSettings() {

    }
    /**
     * The no-argument form rereads the saved index rather than taking one from the caller, so
     * whoever triggers it must have stored "currentSongIndex" first. It expects currentPlayList to
     * be set and the stored index to fall inside it.
     */
    @Override
    public void onMusicOptionDataChanged() {
        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so the
        // views are only touched from the main thread whichever thread calls in.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentSongIndex = pref.getInt("currentSongIndex",0);
                updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
            }
        });
    }

    @Override
    public void updateMusicUI() {

    }

    @Override
    public void playPauseAction() {

    }

    @Override
    public void updatedSongTime(int timeInSeconds) {

    }

    @Override
    public void playNextSongAction() {

    }

    @Override
    public void playPreviousSongAction() {

    }

    @Override
    public void updatePlayerViewForPlayBackCompleted() {

    }

    @Override
    public void updateCurrentPlayList(ArrayList<MusicFile> currentPlayList, int currentSongIndex) {

    }

    /**
     * Animates a view's height. At each frame it sets the height to startHeight plus targetHeight
     * scaled by the interpolated time, so targetHeight is the amount added over the run, not the
     * final height.
     */
    public class ResizeAnimation extends Animation {
        final int targetHeight;
        View view;
        int  startHeight;

        public ResizeAnimation(View view, int targetHeight, int startHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.startHeight = startHeight;
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // Worked example: startHeight 100 and targetHeight 300 give 100 + 300 * 0.5 = 250 at
            // the halfway point and 400 at the end. The cast truncates toward zero.
            int newHeight = (int) (startHeight + targetHeight * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            // Changing the layout params alone does not resize the view; requestLayout makes the
            // parent measure it again with the new height.
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }




    /**
     * Returns true for onSingleTapUp, so GestureDetector.onTouchEvent reports true for the lifting
     * of a plain tap. The other events keep SimpleOnGestureListener's default of false. onTouch
     * uses this to tell a tap from a drag.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Sent to EqualizerActivity as the "audioSessionID" extra. No value is assigned to it in this
     * class, so it keeps its default of 0.
     */
    int audioSessionID;
    Context context,mContext;
    Fragment playListFragment, albumsFragment, artistsFragment, songsFragment;
    boolean isSongPlaying;
    /**
     * Copied from MusicManager in onResume and replaced by onMusicOptionDataChanged. Every
     * index-based lookup in this class reads this list.
     */
    ArrayList<MusicFile> currentPlayList, totalSongList;
    /**
     * Maps each playlist name to its songs, as loaded by DatabaseHandler.getPlayList.
     * playListNamesList is this map's key set and is reread after a new playlist is created.
     */
    HashMap<String, ArrayList<MusicFile>> favouriteList;
    /**
     * Keyed by album name and filled once in onCreate from the total song list. The album button
     * looks up the current song's album here.
     */
    HashMap<String, ArrayList<MusicFile>> mAlbumListMap;
    HashMap<String, ArrayList<MusicFile>> mArtistListMap;

    /**
     * Each album name appears once, in the order it was first met in the total song list. The
     * grouping loop tests membership with this list.
     */
    ArrayList<String> mAlbumNames;

    ArrayList<String> mArtistNames;
    ImageView close;
    Slide slideUp;
    BlurringView blurView;
    TextView second_NextSongTextView, second_PreviousSongTextView;
    BannerSongsAdapter bannerSongsAdapter;
    DatabaseHandler db;
    Set<String> playListNamesList;
    TextView mainSongAlbumTextView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    RadioButton equalizer;
    AlertDialog.Builder builder;
    private GestureDetector gestureDetector;
    /**
     * Registered in onResume and unregistered in onPause. Unregistering a receiver that is not
     * registered throws, so those two calls must stay paired.
     */
    private MusicIntentReceiver myReceiver;
    /**
     * totalSlideViewHeight is the panel's full height, measured once per layout pass by
     * placeSlideView. Every collapsed, half-open and fully open Y value is worked out from it.
     */
    int currentSongIndex,totalScreenHeight,totalSlideViewHeight;
    RecyclerView secondbannerSongsRecyclerView;
    ImageButton secondplayerLEDButton;
    ImageButton secondplayerMuteButton;
    ImageButton playerStandByButton;
    /**
     * Set on every finger release and cleared by each collapse. onBackPressed reads it to choose
     * between collapsing the panel and leaving the screen.
     */
    boolean isSlideViewOpened = false;
    LinearLayout firstlinearlayout,secondlinearlayout,bannerTopContentView;
    LinearLayout second_banner_play_list_button;
    LinearLayout second_banner_album_button;
    LinearLayout second_artist_button;
    LinearLayout playerView;
    ImageButton equalizerButton;
    ImageView playerSongImageView;
    TextView playerViewSongName, playerViewArtistName;
    ImageButton playerViewPlayButton,playerViewNextButton,playerViewPreviousButton;
    LinearLayout slideView;
    /**
     * Kept in a field so that onConfigurationChanged can add the same one-shot layout listener
     * again.
     */
    ViewTreeObserver.OnGlobalLayoutListener placeSlideView;
    /**
     * Holds the collapsed Y position. A drag is accepted only while the new Y stays strictly above
     * it, so the panel can never be dragged below its collapsed place.
     */
    float sliderViewthreshold;
    /**
     * Holds the panel's resting Y at the start of a drag. During a drag the panel is placed at
     * this value minus the finger's travel, and each snap state resets it.
     */
    float slideViewLowerThreshold;
    RadioButton music_album,music_artist,music_playlist, music_song, song_mode;
    float slideViewHeight;
    SegmentedGroup segmented2;
    /**
     * onResume sets this flag before it registers the headset receiver. The first broadcast
     * handled after that only clears the flag, so a source-change prompt can appear only from the
     * second plug event onward.
     */
    boolean isActivityFirstStart = true;
    TextView main_song_title,main_song_artist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The album and artist maps and the database playlists are built
        // before any view is wired, and the panel is sized only after the first layout pass.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_option);
        builder = new AlertDialog.Builder(this);
        myReceiver = new MusicIntentReceiver();
        // Tells MusicManager that this screen is in front. The close button and the back key set
        // the screen back to CURRENT_SCREEN_MUSIC_MAIN before finishing.
        MusicManager.getInstance().setCurrentScreen(MusicManager.CURRENT_SCREEN_MUSIC_OPTION_VIEW);
        getSupportActionBar().hide();
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());
        mContext = this;
        db = new DatabaseHandler(MusicOptionActivity.this);
        // favouriteList and the key-set view taken from it supply the names shown in the
        // add-to-playlist dialog.
        favouriteList = db.getPlayList();
        playListNamesList = favouriteList.keySet();
        // Each tab's fragment is created once here, and the same instance is reused every time its
        // tab is picked again.
        playListFragment = new PlayListFragment();
        songsFragment = new SongsFragment();
        artistsFragment = new ArtistsFragment();
        albumsFragment = new AlbumsFragment();
        mAlbumNames = new ArrayList<>();
        mAlbumListMap = new HashMap<>();
        mArtistNames = new ArrayList<>();
        mArtistListMap = new HashMap<>();

        // Groups songs by album name. The first song with a given name creates its list and
        // records the name; later songs with that name join the existing list. Example: albums A,
        // B, A give mAlbumNames [A, B], A mapped to songs 1 and 3, and B mapped to song 2. A null
        // name is grouped like any other key.
        for (MusicFile musicFile: MusicManager.getInstance().getMusicManagerTotalSongList()) {
            if (mAlbumNames.contains(musicFile.getAlbumMovieName())) {
                ArrayList<MusicFile> tempList = mAlbumListMap.get(musicFile.getAlbumMovieName());
                tempList.add(musicFile);
                mAlbumListMap.put(musicFile.getAlbumMovieName(),tempList);
            } else {
                ArrayList<MusicFile> tempList = new ArrayList<>();
                tempList.add(musicFile);
                mAlbumListMap.put(musicFile.getAlbumMovieName(),tempList);
                mAlbumNames.add(musicFile.getAlbumMovieName());
            }
        }

        // Same grouping as above, keyed by getAlbumArtist, which fills mArtistNames and
        // mArtistListMap.
        for (MusicFile musicFile: MusicManager.getInstance().getMusicManagerTotalSongList()) {
            if (mArtistNames.contains(musicFile.getAlbumArtist())) {
                ArrayList<MusicFile> tempList = mArtistListMap.get(musicFile.getAlbumArtist());
                tempList.add(musicFile);
                mArtistListMap.put(musicFile.getAlbumArtist(),tempList);
            } else {
                ArrayList<MusicFile> tempList = new ArrayList<>();
                tempList.add(musicFile);
                mArtistListMap.put(musicFile.getAlbumArtist(),tempList);
                mArtistNames.add(musicFile.getAlbumArtist());
            }
        }

        // The playlist fragment goes in first, to match the playlist tab being checked further
        // down. onBackPressed never calls super, so the back key does not pop these back-stack
        // entries.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.songs_container, playListFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        secondbannerSongsRecyclerView = findViewById(R.id.second_banner_songs_recycler_view);
        secondbannerSongsRecyclerView.setLayoutManager(new LinearLayoutManager(MusicOptionActivity.this));
        equalizerButton = findViewById(R.id.equalizer_button);
        music_playlist = findViewById(R.id.music_playlist);
        music_album = findViewById(R.id.music_album);
        music_artist = findViewById(R.id.music_artist);
        music_song = findViewById(R.id.music_song);
        secondlinearlayout = findViewById(R.id.secondlinearlayout);
        segmented2 = findViewById(R.id.segmented2);

        playerView = findViewById(R.id.main_linearpage);
        playerStandByButton = findViewById(R.id.player_standby_button);
        secondplayerLEDButton = findViewById(R.id.player_led_button);
        secondplayerMuteButton = findViewById(R.id.player_mute_button);
        secondplayerMuteButton.setOnClickListener(this);
        secondplayerLEDButton.setOnClickListener(this);
        playerStandByButton.setOnClickListener(this);
        secondbannerSongsRecyclerView.setOnClickListener(this);
        mainSongAlbumTextView = findViewById(R.id.main_song_album);
        blurView = findViewById(R.id.blur_view);
        View blurTargetView = findViewById(R.id.main);
        bannerTopContentView = findViewById(R.id.banner_top_content_view);
        // The blur view blurs the R.id.main layout. It starts fully transparent and gone, and it
        // is shown and faded in only when the panel opens.
        blurView.setBlurredView(blurTargetView);
        blurView.setAlpha(0);
        blurView.setOnClickListener(this);
        blurView.setVisibility(View.GONE);
        second_banner_play_list_button = findViewById(R.id.second_banner_play_list_button);
        second_banner_play_list_button.setOnClickListener(this);
        bannerTopContentView = findViewById(R.id.banner_top_content_view);
        second_banner_album_button = findViewById(R.id.second_banner_album_button);
        second_banner_album_button.setOnClickListener(this);
        second_artist_button = findViewById(R.id.second_artist_button);
        second_artist_button.setOnClickListener(this);
        second_NextSongTextView = findViewById(R.id.second_next_song_textView);
        second_PreviousSongTextView = findViewById(R.id.second_previous_song_textView);
        second_PreviousSongTextView.setOnClickListener(this);
        second_NextSongTextView.setOnClickListener(this);

        // A tap on the player bar opens MusicActivity; this screen stays in place underneath it.
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MusicActivity.class);
                startActivity(intent);
            }
        });

        playerSongImageView = findViewById(R.id.main_display_image);
        playerViewArtistName = findViewById(R.id.main_song_artist);
        playerViewSongName = findViewById(R.id.main_song_title);
        playerViewPlayButton = findViewById(R.id.main_pause_button);
        playerViewNextButton = findViewById(R.id.next_right_button);
        playerViewPreviousButton = findViewById(R.id.previous_lift_button);

        playerViewPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback through the manager, then reads the playing state back. The
                // icon therefore reflects the manager's state: middle while playing, play_button
                // while paused.
                MusicManager.getInstance().musicActivityPlayPauseSong();
                isSongPlaying = MusicManager.getInstance().getSongPlaying();
                if(isSongPlaying){
                    playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.middle));
                } else {
                    playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.play_button));
                }
            }
        });

        playerViewPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local index is stepped alongside MusicManager's own track change. It wraps
                // from 0 to the last song, so both are assumed to follow the same list.
                if (currentPlayList == null || currentPlayList.size() == 0) return; // no songs on the phone
                MusicManager.getInstance().musicActivityPlayPreviousSong();
                // Example: in a five-song list, index 0 steps back to 4 and index 3 steps back to
                // 2.
                if(currentSongIndex == 0){
                    currentSongIndex = currentPlayList.size() - 1;
                } else {
                    currentSongIndex -= 1;
                }
                updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));

            }
        });

        playerViewNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentPlayList == null || currentPlayList.size() == 0) return; // no songs on the phone
                MusicManager.getInstance().musicActivityPlayNextSong();
                // Example: in a five-song list, index 4 wraps forward to 0 and index 2 moves
                // forward to 3.
                if(currentSongIndex == currentPlayList.size() - 1){
                    currentSongIndex = 0;
                } else {
                    currentSongIndex += 1;
                }
                updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
            }
        });

        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the manager's current screen before finishing, the same as a back press
                // with the panel closed.
                MusicManager.getInstance().setCurrentScreen(MusicManager.CURRENT_SCREEN_MUSIC_MAIN);
                finish();
            }
        });



        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent equalizerIntent = new Intent(mContext, EqualizerActivity.class);
                // The equalizer screen receives the session id as an int extra and starts on top
                // of this screen.
                equalizerIntent.putExtra("audioSessionID", audioSessionID);
                startActivity(equalizerIntent);
            }
        });


        secondlinearlayout.setOnClickListener(this);
        music_playlist.setOnClickListener(this);
        music_artist.setOnClickListener(this);
        music_song.setOnClickListener(this);
        music_album.setOnClickListener(this);

        // Starting tab state: the checked tab's text is black and the others use WhiteColor, the
        // same pattern each tab click applies.
        music_playlist.setChecked(true);
        music_playlist.setTextColor(getColor(R.color.black));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Full display height in pixels, read once here and written only to the drag logs.
        totalScreenHeight = displayMetrics.heightPixels;



        context = this;
        slideView = findViewById(R.id.slide_view);

        // Wait for layout, because getHeight returns 0 before the panel has been measured. The
        // listener instance is kept in placeSlideView so a configuration change can run it again.
        slideView.getViewTreeObserver().addOnGlobalLayoutListener(placeSlideView = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // called once after layout so the full height is known; then collapse the panel


                slideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                totalSlideViewHeight = slideView.getHeight();
                float density = context.getResources().getDisplayMetrics().density;
                // Converts 75dp to pixels, where adding 0.5 before truncating rounds to the
                // nearest pixel. Example: density 2.0 gives 75 * 2 + 0.5 = 150.5, which becomes
                // 150 px.
                int dpAsPixels = (int) (75 * density + 0.5f);

                // With a full height of 1600 and the 150 px strip, Y becomes 1600 - 150 - 20 =
                // 1430 and the height becomes 170. The shrunk panel's bottom edge therefore stays
                // at 1600.
                slideView.setY(totalSlideViewHeight - dpAsPixels - 20);
                ViewGroup.LayoutParams params = slideView.getLayoutParams();
                params.height = dpAsPixels + 20;
                slideViewHeight = dpAsPixels + 20;
                // At rest, the drag limit and the drag origin both equal the collapsed Y, 1430 in
                // the example above.
                sliderViewthreshold = totalSlideViewHeight - dpAsPixels - 20;
                slideViewLowerThreshold = totalSlideViewHeight - dpAsPixels - 20;
                slideView.setLayoutParams(params);
                Log.e("","");
            }
        });

        // The activity handles the panel's touches itself. Taps, drags and releases are all routed
        // through onTouch.
        slideView.setOnTouchListener(this);

    }


    @Override
    public void musicManagerSongPlayBackCompleted() {
        // Runs playNextSongAction on the main thread. Its body in this class is empty.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playNextSongAction();
            }
        });
    }


    /**
     * previousTouchLocation is the raw Y of the last drag step that was accepted.
     * secondPreviousTouchLocation is the value it held just before that step. On release the pair
     * gives the direction of the final movement.
     */
    float previousTouchLocation;
    float secondPreviousTouchLocation = 0;
    float touchStartY;
    /**
     * The whole-pixel drag distance at the last accepted step. The height changes by the
     * difference from it, and it resets to 0 on every release.
     */
    int previousDistance = 0;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float X = event.getRawX();
        float Y = event.getRawY();

        // Only a completed single tap returns true here. Down, move and the release after a drag
        // return false and fall through to the switch below.
        if (gestureDetector.onTouchEvent(event)) {
            float movementY = event.getY();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;

            Log.e("Location", String.valueOf(secondPreviousTouchLocation));
            Log.e("Location", String.valueOf(previousTouchLocation));

            final float density = context.getResources().getDisplayMetrics().density;
            int dpAsPixels = (int) (75 * density + 0.5f);
            // event.getY is relative to the panel, so this tests for a tap inside its top 75dp
            // strip, 150 px at density 2.0. A tap lower in the panel is consumed and does nothing.
            if(event.getY() <= dpAsPixels){
                // An open panel is collapsed first. Either way the tap then opens MusicActivity.
                if(isSlideViewOpened){
                    isSlideViewOpened = false;
                    //Collapse

                    float deviceDensity = context.getResources().getDisplayMetrics().density;
                    final int heightToResize;
                    heightToResize = (int) (75 * deviceDensity + 0.5f);
                    int newYLoc = totalSlideViewHeight - heightToResize;
                    slideView.animate().translationY(newYLoc - 20);
                    slideViewHeight = heightToResize + 20;
                    blurView.animate().alpha(0.0f);
                    blurView.setVisibility(View.GONE);
                    // A 1 ms CountDownTimer defers the height change, so onFinish sets the new
                    // height in a later main-thread message instead of during this touch event.
                    // onFinish does not request a layout itself, so the height takes effect at the
                    // next layout pass.
                    CountDownTimer countDownTimer = new CountDownTimer(1, 0) {
                        @Override
                        public void onTick(long l) {
                        }
                        @Override
                        public void onFinish() {
                            int newHeight = heightToResize + 20;
                            slideView.getLayoutParams().height = newHeight;
                        }
                    };
                    countDownTimer.start();

                    // After collapsing, the next drag starts again from the collapsed Y.
                    slideViewLowerThreshold = totalSlideViewHeight - dpAsPixels - 20;
                }
                Intent intent = new Intent(getBaseContext(), MusicActivity.class);
                startActivity(intent);

            }
            return true;
        }
        final int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch action codes still match the cases
        // below.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                previousTouchLocation = event.getRawY();
                // touchStartY stays fixed for the whole gesture, and each move measures its
                // distance from it.
                touchStartY = event.getRawY();
                Log.e("Touch Start Location", String.valueOf(touchStartY));
                break;
            case MotionEvent.ACTION_MOVE:
                // This is saved before the bounds check. When a move is rejected, both fields end
                // up equal, and the release is then treated as a downward swipe.
                secondPreviousTouchLocation = previousTouchLocation;
                Log.e("Touch Drag Location", String.valueOf(event.getRawY()));
                // Positive when the finger has moved up. Example: a start at 1500 and a current Y
                // of 1400 give 100.
                float distance = touchStartY - event.getRawY();
                // The new Y must stay above the collapsed Y and below 10 px from the top. Example:
                // with both thresholds at 1430, a distance of 100 gives 1330 and is accepted,
                // while -5 gives 1435 and is rejected.
                if((sliderViewthreshold > slideViewLowerThreshold - distance) && (slideViewLowerThreshold - distance > 10)){
                    Log.e("Touch Drag Distance", String.valueOf(distance));
                    slideView.setY(slideViewLowerThreshold - distance);
                    Log.e("Touch New Y Location", String.valueOf(slideViewLowerThreshold - distance));
                    Log.e("TouchtotalScreenHeight", String.valueOf(totalScreenHeight));
                    Log.e("TouchCurreScreenHeight", String.valueOf(totalScreenHeight - (int)slideView.getY()));
                    distance = (int)distance;
                    // The height follows the finger by the change in whole pixels since the last
                    // accepted step. Example: going from 100 to 130 while moving up adds 30, and
                    // moving back down to 110 removes 20.
                    if((int)distance!= previousDistance){
                        int diff = Math.abs((int)distance - previousDistance);
                        if(diff != 0){
                            if(event.getRawY() < previousTouchLocation){
                                slideView.getLayoutParams().height += diff;
                            }
                            else {
                                slideView.getLayoutParams().height -= diff;
                            }
                        }
                    }
                    // Applies the new height. Unlike the snap paths, this path sets the position
                    // with setY.
                    slideView.requestLayout();
                    Log.e("Touch Old Height",String.valueOf(slideView.getHeight()));
                    int newHeight = slideView.getHeight() + (int)distance;
                    Log.e("Touch Height", String.valueOf(newHeight));

                    previousDistance =(int)distance;
                    previousTouchLocation = event.getRawY();
                }

                break;
            case MotionEvent.ACTION_UP:
                // The release counts as opened by default. The collapse branch below clears the
                // flag again.
                isSlideViewOpened = true;
                float actualYLocation = event.getRawY();
                DisplayMetrics displayMetrics1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
                int height1 = displayMetrics1.heightPixels;

                Log.e("Location", String.valueOf(secondPreviousTouchLocation));
                Log.e("Location", String.valueOf(previousTouchLocation));

                float deviceDensity = context.getResources().getDisplayMetrics().density;

                // Tests whether the panel's Y lies in the bottom third of the screen, using
                // integer division. Example: a height of 1800 gives 1800 - 600 = 1200, so Y 1300
                // takes this branch.
                if((slideView.getY() > height1 - (height1 / 3)) ){
                    // In the bottom third, a last movement upward opens the panel to 268dp.
                    // Example at density 2.0: 268 * 2 + 0.5 truncates to 536 px, the height
                    // becomes 556, and a full height of 1600 gives a translation of 1600 - 536 -
                    // 20 = 1044.
                    if(previousTouchLocation < secondPreviousTouchLocation){

                        final int heightToResize = 268;
                        float density = context.getResources().getDisplayMetrics().density;

                        int dpAsPixels = (int) (heightToResize * density + 0.5f);
                        int newYLoc = totalSlideViewHeight - dpAsPixels;

                        int newHeight = dpAsPixels + 20;
                        slideViewHeight = newHeight;
                        slideView.getLayoutParams().height = newHeight;
                        blurView.setVisibility(View.VISIBLE);
                        blurView.animate().alpha(1.0f);
                        slideView.animate().translationY(newYLoc - 20);
                        slideViewLowerThreshold = newYLoc - 20;
                    }
                    else {
                        isSlideViewOpened = false;
                        //Collapse

                        final int heightToResize;
                        heightToResize = (int) (75 * deviceDensity + 0.5f);
                        int newYLoc = totalSlideViewHeight - heightToResize;
                        slideView.animate().translationY(newYLoc - 20);
                        slideViewHeight = heightToResize + 20;
                        blurView.animate().alpha(0.0f);
                        blurView.setVisibility(View.GONE);
                        CountDownTimer countDownTimer = new CountDownTimer(1, 0) {
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {
                                int newHeight = heightToResize + 20;
                                slideView.getLayoutParams().height = newHeight;
                            }
                        };
                        countDownTimer.start();

                        slideViewLowerThreshold = newYLoc - 20;
                    }
                }
                else{
                    // In the upper two thirds, a last movement upward opens the panel fully. It
                    // gets the screen height plus 20 and a translation of 0, and a later drag
                    // starts from the top.
                    if(previousTouchLocation < secondPreviousTouchLocation){

                        final int heightToResize;
                        heightToResize = totalSlideViewHeight;
                        int dpAsPixels = height1;
                        int newHeight = dpAsPixels + 20;
                        slideViewHeight = newHeight;
                        slideView.getLayoutParams().height = newHeight;
                        blurView.setVisibility(View.VISIBLE);
                        blurView.animate().alpha(1.0f);
                        slideView.animate().translationY(0);
                        slideViewLowerThreshold = 0;
                    }
                    else {

                        final int heightToResize = 268;

                        float density = context.getResources().getDisplayMetrics().density;

                        int dpAsPixels = (int) (heightToResize * density + 0.5f);
                        int newYLoc = totalSlideViewHeight - dpAsPixels;
                        slideView.animate().translationY(newYLoc - 20);
                        int newHeight = dpAsPixels + 20;
                        slideViewHeight = newHeight;
                        CountDownTimer countDownTimer = new CountDownTimer(1, 0) {
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {
                                slideView.getLayoutParams().height = newHeight;
                            }
                        };
                        countDownTimer.start();

                        slideViewLowerThreshold = newYLoc - 20;
                    }
                }

                Log.e("","");
                // The next gesture's first height step is then measured from zero.
                previousDistance = 0;
                break;
        }
        // Every event is reported as consumed, so the panel keeps receiving the whole gesture,
        // including its moves and release.
        return true;
    }

    @Override
    public void onSongClicked(int songIndex) {
        // The index is taken as a position in currentPlayList. The same list is handed to
        // BannerSongsAdapter in updatePlayerViewWithMusicFile.
        currentSongIndex = songIndex;
        // Persisted so that onResume and onMusicOptionDataChanged restore the same song.
        editor.putInt("currentSongIndex",currentSongIndex).apply();
        // The manager is stopped, given the chosen file, flagged as playing and resumed, in that
        // order.
        MusicManager.getInstance().musicManagerStopMusic();
        MusicManager.getInstance().setMusicWithMusicFile(currentPlayList.get(currentSongIndex));
        isSongPlaying = true;
        MusicManager.getInstance().setMusicManagerIsSongPlaying(true);
        MusicManager.getInstance().musicManagerResumeMusic();
        // Hands the playlist and index to the manager, then redraws the bar and records the song
        // in the recents list.
        MusicManager.getInstance().musicManagerUpdateCurrentPlayList(currentPlayList,currentSongIndex);
        updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
        MusicManager.getInstance().updateRecentsListWithMusicFile(currentPlayList.get(currentSongIndex));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume, so headset events reach this screen
        // only while it is resumed.
        unregisterReceiver(myReceiver);
    }

    /**
     * A turn of the phone is taken in place (the manifest's configChanges): the panel, placed for
     * the old screen size, is given its full height again and collapsed for the new size by the
     * same layout listener as at the start.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isSlideViewOpened = false;
        blurView.setVisibility(View.GONE);
        // Cancelling first stops a running snap animation from moving the panel after it has been
        // reset.
        slideView.animate().cancel();
        slideView.setTranslationY(0);
        slideView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        slideView.requestLayout();
        // The listener removes itself each time it runs, so adding it again makes it run exactly
        // once more, after the next layout pass.
        slideView.getViewTreeObserver().addOnGlobalLayoutListener(placeSlideView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any open panel state is forgotten on resume. The mute and standby buttons are then
        // repainted from their managers.
        isSlideViewOpened = false;
        if (VolumeManager.getInstance().getMuteEnabled()){
            // The button shows the off drawable while mute is enabled, and the on drawable
            // otherwise.
            secondplayerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
        } else {
            secondplayerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
        }
        // Set before registerReceiver so that the first headset broadcast handled afterward does
        // not show a prompt.
        isActivityFirstStart = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);
        if (UniversalManager.getInstance().getModeEnabled() == false){
            playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
        } else{
            playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
        }
        isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();
        currentPlayList = MusicManager.getInstance().getMusicManagerCurrentPlayList();
        currentSongIndex = pref.getInt("currentSongIndex", 0);
        // The listener is registered before the empty-list return, so manager updates still reach
        // this screen when no songs are loaded.
        MusicManager.getInstance().setMusicOptionDataChangedListener(this);
        if (currentPlayList == null || currentPlayList.size() == 0) {
            return;
        }
        // A stored index past the end of this playlist (saved from a longer one) restarts at 0.
        if (currentSongIndex >= currentPlayList.size()) {
            currentSongIndex = 0;
        }
        updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
    }
    @Override
    public void onClick(View v) {

        // One transaction is begun for every click, but only the four tab cases commit it. For the
        // other buttons it is dropped without being committed.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        switch (v.getId()) {
            // The next-song label steps exactly as the bar's next button does, wrapping from the
            // last index to 0.
            case R.id.second_next_song_textView:
                if (currentPlayList == null || currentPlayList.size() == 0) break; // no songs on the phone
                MusicManager.getInstance().musicActivityPlayNextSong();
                if (currentSongIndex == currentPlayList.size() - 1) {
                    currentSongIndex = 0;
                } else {
                    currentSongIndex += 1;
                }
                updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
                break;

            // The previous-song label steps exactly as the bar's previous button does, wrapping
            // from 0 to the last index.
            case R.id.second_previous_song_textView:
                if (currentPlayList == null || currentPlayList.size() == 0) break; // no songs on the phone
                MusicManager.getInstance().musicActivityPlayPreviousSong();
                if (currentSongIndex == 0) {
                    currentSongIndex = currentPlayList.size() - 1;
                } else {
                    currentSongIndex -= 1;
                }
                updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));
                break;


            // A tap on the blurred backdrop collapses the panel to the 75dp strip. This is the
            // same collapse used by the back key and by a tap on the strip.
            case R.id.blur_view:
                isSlideViewOpened = false;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;

                Log.e("Location", String.valueOf(secondPreviousTouchLocation));
                Log.e("Location", String.valueOf(previousTouchLocation));

                float deviceDensity = context.getResources().getDisplayMetrics().density;

                //Collapse

                final int heightToResize;
                heightToResize = (int) (75 * deviceDensity + 0.5f);
                int newYLoc = totalSlideViewHeight - heightToResize;
                slideView.animate().translationY(newYLoc - 20);
                slideViewHeight = heightToResize + 20;
                blurView.animate().alpha(0.0f);
                blurView.setVisibility(View.GONE);
                CountDownTimer countDownTimer = new CountDownTimer(1, 0) {
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        int newHeight = heightToResize + 20;
                        slideView.getLayoutParams().height = newHeight;
                    }
                };
                countDownTimer.start();

                // After collapsing, the next drag starts again from the collapsed Y.
                slideViewLowerThreshold = newYLoc - 20;

                break;
            // Opens a single-choice list of the existing playlist names. Picking a name adds the
            // current song to that playlist, and Create asks for a new name.
            case R.id.second_banner_play_list_button:
                if (currentPlayList == null || currentPlayList.size() == 0) break; // no songs on the phone
                AlertDialog.Builder builder = new AlertDialog.Builder(MusicOptionActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Create or select playList");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(MusicOptionActivity.this, android.R.layout.select_dialog_singlechoice);
                // The names appear in the HashMap key order of favouriteList, which is not sorted.
                for (String string : playListNamesList) {
                    arrayAdapter.add(string);
                }
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setIcon(R.mipmap.ic_launcher_zeb);
                        builder1.setTitle("Enter the playList Name");
                        final EditText input = new EditText(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);
                        builder1.setView(input);
                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder1.setPositiveButton("Create", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Adds the current song under the typed name, which is passed on
                                // as entered. The map and key set are then reread so the next
                                // dialog lists the new name.
                                db.addMusicToThePlayList(currentPlayList.get(currentSongIndex), input.getText().toString());
                                favouriteList = db.getPlayList();
                                playListNamesList = favouriteList.keySet();
                            }
                        });
                        builder1.show();
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("", "");
                        // which is the position of the tapped row in arrayAdapter, and it is
                        // mapped back to its name.
                        db.addMusicToThePlayList(currentPlayList.get(currentSongIndex), arrayAdapter.getItem(which));
                        Toast.makeText(getBaseContext(), "PlayList Successfully Added!", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
                break;

            case R.id.second_banner_album_button:
                if (currentPlayList == null || currentPlayList.size() == 0) break; // no songs on the phone
                Intent albumInfoActivityIntent = new Intent(MusicOptionActivity.this, AlbumInfoActivity.class);
                // Passes every song that onCreate grouped under the current song's album name.
                albumInfoActivityIntent.putParcelableArrayListExtra("songList", (ArrayList<? extends MusicFile>) mAlbumListMap.get(currentPlayList.get(currentSongIndex).getAlbumMovieName()));
                startActivity(albumInfoActivityIntent);
                break;

            case R.id.second_artist_button:
                if (currentPlayList == null || currentPlayList.size() == 0) break; // no songs on the phone
                Intent artistIntent = new Intent(MusicOptionActivity.this, ArtistInfoActivity.class);
                // Passes every song that onCreate grouped under the current song's artist name.
                artistIntent.putParcelableArrayListExtra("songList", mArtistListMap.get(currentPlayList.get(currentSongIndex).getAlbumArtist()));
                startActivity(artistIntent);
                break;

            case R.id.player_standby_button:
                // Standby toggle. When the mode is off, universal mode is requested, standby is
                // switched and the mode is marked enabled. When it is on, standby is switched and
                // the mode is marked disabled. The button shows the off drawable while the mode is
                // enabled, which matches onResume.
                if (UniversalManager.getInstance().getModeEnabled() == false) {
                    UniversalManager.getInstance().requestUniversalMode();
                    UniversalManager.getInstance().universalManagerSwitchStandByMode();
                    UniversalManager.getInstance().setModeEnabled(true);
                    playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                } else {
                    UniversalManager.getInstance().universalManagerSwitchStandByMode();
                    UniversalManager.getInstance().setModeEnabled(false);
                    playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                }
                break;

            case R.id.player_mute_button:
                if (VolumeManager.getInstance().getMuteEnabled() == false) {
                    // Muting sends volume 0 and records the muted state.
                    VolumeManager.getInstance().volumeManagerChangeVolume(0);
                    VolumeManager.getInstance().setMuteEnabled(true);
                    secondplayerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                } else {
                    // Unmuting sends twice the stored universal volume. Example: a stored value of
                    // 10 sends 20.
                    VolumeManager.getInstance().volumeManagerChangeVolume(VolumeManager.getInstance().getUniversalMusicVolume() * 2);
                    VolumeManager.getInstance().setMuteEnabled(false);
                    secondplayerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                }
                break;
            case R.id.player_led_button:
                // When the LEDs are off, mode 0 restores the stored red, green and blue values.
                // White is included when add-white is set and sent as 0 otherwise. Any other mode
                // number is sent again as a mode. When the LEDs are on, LEDManagerSwitchRGB is
                // called and they are recorded as off.
                if (LEDManager.getInstance().getLEDOff() == true) {
                    if (LEDManager.getInstance().getSelectedMode() == 0) {
                        if (LEDManager.getInstance().getAddWhite() == true) {
                            LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), LEDManager.getInstance().getWhite());
                        } else {
                            LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), 0);
                        }
                    } else {
                        LEDManager.getInstance().LEDManagerChangeLEDMode(LEDManager.getInstance().getSelectedMode());
                    }
                    LEDManager.getInstance().setLEDOff(false);
                    secondplayerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                } else {
                    LEDManager.getInstance().LEDManagerSwitchRGB();
                    LEDManager.getInstance().setLEDOff(true);
                    secondplayerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                }
                break;
            // Each tab marks its own text black and the other three WhiteColor, then puts its
            // stored fragment instance in the container.
            case R.id.music_song:
                music_song.setTextColor(getColor(R.color.black));
                music_playlist.setTextColor(getColor(R.color.WhiteColor));
                music_album.setTextColor(getColor(R.color.WhiteColor));
                music_artist.setTextColor(getColor(R.color.WhiteColor));
                fragmentTransaction.replace(R.id.songs_container, songsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                break;

            case R.id.music_artist:
                music_artist.setTextColor(getColor(R.color.black));
                music_song.setTextColor(getColor(R.color.WhiteColor));
                music_album.setTextColor(getColor(R.color.WhiteColor));
                music_playlist.setTextColor(getColor(R.color.WhiteColor));
                fragmentTransaction.replace(R.id.songs_container, artistsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.music_album:
                music_album.setTextColor(getColor(R.color.black));
                music_song.setTextColor(getColor(R.color.WhiteColor));
                music_playlist.setTextColor(getColor(R.color.WhiteColor));
                music_artist.setTextColor(getColor(R.color.WhiteColor));
                fragmentTransaction.replace(R.id.songs_container, albumsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.music_playlist:
                music_playlist.setTextColor(getColor(R.color.black));
                music_song.setTextColor(getColor(R.color.WhiteColor));
                music_album.setTextColor(getColor(R.color.WhiteColor));
                music_artist.setTextColor(getColor(R.color.WhiteColor));
                fragmentTransaction.replace(R.id.songs_container, playListFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * Draws the bar for the given song. The neighbor labels and the banner list are based on
     * currentSongIndex, not on the parameter, so callers must set the index before calling.
     * currentPlayList must be non-empty.
     */
    public void updatePlayerViewWithMusicFile(MusicFile musicFile){
        // Builds the MediaStore album-art URI by appending the song's album id to the albumart
        // content path.
        Uri uri = ContentUris.withAppendedId(
                Uri.parse("content://media/external/audio/albumart"),
                musicFile.getAlbumID());
        // Picasso shows the musicimage placeholder while the art loads asynchronously into the
        // image view.
        Picasso.get()
                .load(uri.toString())
                .placeholder(getDrawable(R.drawable.musicimage))
                .into(playerSongImageView);

        playerViewSongName.setText(musicFile.getAlbumSongName());
        playerViewArtistName.setText(musicFile.getAlbumArtist());
        mainSongAlbumTextView.setText(musicFile.getAlbumMovieName());
        // The play icon follows the manager's playing flag, the same rule the play button uses.
        isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();
        if(isSongPlaying){
            playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.middle));
        } else {
            playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.play_button));
        }
        // Neighbors wrap at both ends. Example: in a five-song list, index 0 shows song 4 as
        // previous and song 1 as next, and index 4 shows song 3 and song 0. In a one-song list
        // both labels show that same song.
        if (currentSongIndex == 0) {
            second_PreviousSongTextView.setText(currentPlayList.get(currentPlayList.size()-1).getAlbumSongName());
        } else {
            second_PreviousSongTextView.setText(currentPlayList.get(currentSongIndex-1).getAlbumSongName());
        }

        if (currentSongIndex == currentPlayList.size() - 1) {
            second_NextSongTextView.setText(currentPlayList.get(0).getAlbumSongName());
        } else {
            second_NextSongTextView.setText(currentPlayList.get(currentSongIndex+1).getAlbumSongName());
        }
        // A fresh adapter is built on every redraw, carrying the current index, and this activity
        // serves as its click listener.
        bannerSongsAdapter = new BannerSongsAdapter(MusicOptionActivity.this, currentPlayList, MusicOptionActivity.this, currentSongIndex);
        secondbannerSongsRecyclerView.setAdapter(bannerSongsAdapter);
    }

    @Override
    public void onMusicOptionDataChanged(ArrayList<MusicFile> musicFiles,int songIndex) {
        currentPlayList = musicFiles;
        currentSongIndex = songIndex;
        updatePlayerViewWithMusicFile(currentPlayList.get(currentSongIndex));

    }

    /**
     * Handles ACTION_HEADSET_PLUG. Its "state" extra is 0 for unplugged and 1 for plugged; -1
     * stands in when the extra is absent and matches neither case.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        // On unplug it searches the bonded Bluetooth devices for one with the
                        // given name. A prompt is shown only when such a device exists, the source
                        // is aux, and this is not the first broadcast since resume.
                        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                        ArrayList<BluetoothDevice> pairedDevicelist = new ArrayList<>();
                        for(BluetoothDevice device: pairedDevices){
                            if(device.getName().equals("ZEB-JELLYFISH PRO")){
                                if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_AUX) {
                                    if (isActivityFirstStart == false){
                                        isActivityFirstStart = false;
                                        // builder is the shared field, so this call overwrites the
                                        // message and buttons left from any earlier prompt.
                                        builder.setMessage("Do you want to switch to Bluetooth mode")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        MusicManager.getInstance().setAskForSourceChange(true);
                                                        // Yes saves Bluetooth as the source in preferences
                                                        // and in the manager, then switches the device to
                                                        // Bluetooth mode.
                                                        editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();
                                                        MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
                                                        UniversalManager.getInstance().switchToBluetoothMode();
                                                    }
                                                })
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        MusicManager.getInstance().setAskForSourceChange(false);
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alert11 = builder.create();
                                        alert11.setTitle("Aux connection changed");
                                        alert11.show();
                                        // Playback is paused and the play icon is shown as soon as
                                        // the dialog opens, without waiting for an answer.
                                        MusicManager.getInstance().musicManagerPauseMusic();
                                        playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.play_button));
                                    }
                                    else {
                                        isActivityFirstStart = false;
                                    }

                                }
                                isActivityFirstStart = false;
                            }
                        }
                        // Cleared too when no bonded device matches, so the next plug-in prompts.
                        isActivityFirstStart = false;
                        break;
                    case 1:
                        // On plug-in, a prompt to move to aux mode is shown only when the current
                        // source is Bluetooth and this is not the first broadcast since resume.
                        if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH){

                            if (isActivityFirstStart == false){
                                isActivityFirstStart = false;
                                builder.setMessage("Do you want to switch to AUX mode")
                                        .setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Yes switches the device to aux mode first, then
                                                // saves aux as the source in preferences and in the
                                                // manager.
                                                MusicManager.getInstance().setAskForSourceChange(true);
                                                UniversalManager.getInstance().switchToAuxMode();
                                                editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_AUX).apply();
                                                MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_AUX);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                MusicManager.getInstance().setAskForSourceChange(false);
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert11 = builder.create();
                                alert11.setTitle("Aux connection changed");
                                alert11.show();
                                // As with unplugging, playback pauses as soon as the prompt
                                // appears.
                                MusicManager.getInstance().musicManagerPauseMusic();
                                playerViewPlayButton.setImageDrawable(getDrawable(R.drawable.play_button));
                            }
                            else {
                                isActivityFirstStart = false;
                            }

                        }

                        // Cleared on every plug-in, so from now on only source changes can trigger
                        // a prompt.
                        isActivityFirstStart = false;
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key first collapses an open panel and leaves the screen only when it is already
        // closed. super.onBackPressed is never called.
        if (isSlideViewOpened == true){
            isSlideViewOpened = false;
            //Collapse

            final int heightToResize;
            float deviceDensity = context.getResources().getDisplayMetrics().density;
            heightToResize = (int) (75 * deviceDensity + 0.5f);
            int newYLoc = totalSlideViewHeight - heightToResize;
            slideView.animate().translationY(newYLoc - 20);
            slideViewHeight = heightToResize + 20;
            blurView.animate().alpha(0.0f);
            blurView.setVisibility(View.GONE);
            CountDownTimer countDownTimer = new CountDownTimer(1, 0) {
                @Override
                public void onTick(long l) {
                }
                @Override
                public void onFinish() {
                    int newHeight = heightToResize + 20;
                    slideView.getLayoutParams().height = newHeight;
                }
            };
            countDownTimer.start();
            slideViewLowerThreshold = newYLoc - 20;
        }
        else {
            MusicManager.getInstance().setCurrentScreen(MusicManager.CURRENT_SCREEN_MUSIC_MAIN);
            this.finish();
        }


    }

    static {
        // Runs when the class is first initialized and loads the native library named native-lib.
        // System.loadLibrary throws UnsatisfiedLinkError if that library cannot be found.
        System.loadLibrary("native-lib");
    }
}
