/*
 * Main screen of a Bluetooth LE remote for a speaker. On resume it runs a chain of checks
 * (location and storage permission, then Bluetooth on, then GPS on) that ends in a BLE scan. The
 * BLE manager then calls back here to connect to the found device and, once services are
 * discovered, to restore the speaker's saved mode and volume. The player view shows the current
 * phone song, FM frequency or USB track, taken from the MusicManager, FMManager and
 * UniversalManager singletons and from SharedPreferences "MyPref" keys such as
 * currentUniversalMode, currentSongIndex, currentDuration and ChannelFrequency. A draggable bottom
 * panel snaps between collapsed, middle and full heights. The phone's music library is loaded once
 * per process on a background thread and then posted back to the UI thread.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fivehundredpx.android.blur.BlurringView;
import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Activities.AlbumInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Activities.ArtistInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Adapters.BannerSongsAdapter;
import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Interfaces.BluetoothManagerCallbackListener;
import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;

/**
 * Serves as its own click, touch, animation, song-list and BLE callback listener, so every
 * callback below reads and writes the same fields (currentUniversalMode, currentSongIndex,
 * isSongPlaying and the panel geometry) without further synchronisation; callbacks that may arrive
 * off the main thread hop back with runOnUiThread before touching views.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener,BluetoothManagerCallbackListener, MusicManager.onMusicManagerDataChangedListener , Animation.AnimationListener , BannerSongsAdapter.onSongClickListener , View .OnTouchListener {

    /**
     * Has the same value as the literal request code that bluetoothManagerDidUpdateState passes
     * when it asks for location access.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;

    static {
        // Runs when the class is first initialised, before any instance exists; if the library is
        // absent from the package, the JVM throws UnsatisfiedLinkError here and the activity
        // cannot be created.
        System.loadLibrary("native-lib");
    }

    LinearLayout banner_play_list_button;
    LinearLayout banner_album_button;
    LinearLayout banner_artist_button;

    /**
     * Wall-clock time in milliseconds of the last back press that did not collapse the panel. It
     * is static, so the value outlives this activity instance; it starts at 0, so the first press
     * can never satisfy the 2000 ms exit window.
     */
    private static long back_pressed;
    RecyclerView bannerSongsRecyclerView;
    RelativeLayout bannerView;

    ImageButton playerStandByButton;
    ImageButton playerMuteButton;
    ImageButton playerLEDButton;

    ImageButton tutorial_button;

    private GestureDetector gestureDetector;

    ImageView bluetoothStatusImageView;
    TextView bluetoothStatusTextView,bluetoothDescriptionTextView;

    ImageView mainBannerImage;
    TextView playerListTitleTextView;
    TextView mainSongAlbumTextView;
    TextView bannerNextSongTextView;
    TextView bannerPreviousSongTextView;

    LinearLayout playerViewLoadingScreen;

    Animation animationZoomIn;
    Animation animationZoomOut;

    BannerSongsAdapter bannerSongsAdapter;

    /**
     * Set to this activity in onCreate and used by the layout listener, the touch handler and the
     * playlist dialogs to read display density and build dialogs.
     */
    Context context ;
    ArrayList<MusicFile> currentPlayList;

    TextView main_song_title,main_song_artist;

    BlurringView blurView;

    ImageButton fmclick,personalize,usbmode,playmusic;

    ImageView main_display_image;

    /**
     * totalScreenHeight is the screen height in pixels, read once in onCreate, and is used by the
     * drag code. Several handlers declare a local of the same name holding 75 (a dp value), and
     * that local shadows this field inside them.
     */
    int totalScreenHeight , totalDuration , currentTime;
    MediaPlayer mp;

    ArrayList<MusicFile> musicList;
    int songIndex;
    ImageButton previous_lift_button,main_pause_button,next_right_button;
    LinearLayout main_linearpage;

    /**
     * Reset to false in onCreate and then only ever set; kept next to the playback flags.
     */
    boolean isAuxConnected ;
    /**
     * isSongPlaying mirrors MusicManager's playing flag. It is re-read in onResume and after
     * loading the library, and playPause, onSongClicked and the headset prompt change it. Previous
     * and next keep a paused song paused because of this flag.
     */
    boolean isSongPlaying , isSongLoaded;
    private Timer timer;

    /**
     * Index into firstActivityCurrentPlayList of the song on show. It is persisted under
     * "currentSongIndex" on every change and wraps at both ends in playPreviousSong and
     * playNextSong.
     */
    int currentSongIndex;

    /**
     * One of UniversalManager's FM, music or USB constants. It is read from preferences in
     * onCreate and onResume, and it decides which branch the player view, the play buttons, the
     * tap navigation and the notification parser follow.
     */
    int currentUniversalMode;

    int universalMusicVolume;

    AlertDialog.Builder builder;

    DatabaseHandler db;

    /**
     * Playlist name to songs, read from the database. Its key set backs the names offered in the
     * add-to-playlist dialog.
     */
    HashMap<String , ArrayList<MusicFile>> favouriteList;

    Context mContext;

    /**
     * Songs grouped by album name. It is built only by the first branch of prepareMusicPlayList
     * and read by the album button. It is static, so it survives a new instance of the activity
     * within the same process.
     */
    static HashMap<String , ArrayList<MusicFile>> mAlbumListMap;
    ArrayList<String> mAlbumNames;

    /**
     * Songs grouped by artist name, built and used the same way as the album map.
     */
    static HashMap<String , ArrayList<MusicFile>> mArtistListMap;
    ArrayList<String> mArtistNames;

    LinearLayout bannerTopContentView;

    /**
     * The live key-set view of favouriteList. It is reassigned after a playlist is created, so the
     * next dialog lists the new name.
     */
    Set<String> playListNamesList;

    int albumID;

    SharedPreferences pref;

    SharedPreferences .Editor editor;

    ArrayList<MusicFile> musicActivityCurrentPlayList;
    /**
     * The playlist the player view and the banner list show. It is static and shared with later
     * instances, and it stays null until prepareMusicPlayList first runs; the button handlers
     * check for null or empty before using it.
     */
    static ArrayList<MusicFile> firstActivityCurrentPlayList;

    Slide slideUp;

    /**
     * Y position of the collapsed panel, set once by the layout listener. A drag is accepted only
     * while the new Y stays above this value (numerically smaller).
     */
    float sliderViewthreshold;

    /**
     * True while the panel is at its middle or full position. Back, a tap on the top strip and a
     * click on the blur layer collapse the panel only when it is true.
     */
    boolean isSlideViewOpened = false;
    boolean askUserForConnectionChange = false;

    /**
     * Set true in onResume and cleared by the first headset broadcast after it.
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering the receiver delivers the current
     * plug state at once, and this flag keeps that replay from prompting.
     */
    boolean isActivityFirstStart = true;


    // new design
    LinearLayout slideView;
    /**
     * Kept in a field so onConfigurationChanged can add the same listener again after a rotation.
     */
    ViewTreeObserver.OnGlobalLayoutListener placeSlideView;

    /**
     * Layout height of the panel in pixels at its current rest position; every snap updates it.
     */
    float slideViewHeight;
    /**
     * Y of the panel's top at its current rest position. Drags move the panel to this value minus
     * the finger's upward travel, and each snap resets it: collapsed, middle, or 0 for full
     * height.
     */
    float slideViewLowerThreshold;

    /**
     * Raw Y of the last accepted move. On release it is compared with secondPreviousTouchLocation
     * to tell whether the finger was last moving up or down.
     */
    float previousTouchLocation;
    /**
     * Raw Y at ACTION_DOWN. Each move measures its drag distance from this point.
     */
    float touchStartY;

    /**
     * Panel height measured while it still fills its parent, before the layout listener shrinks
     * it. The collapsed and middle positions are measured up from this height.
     */
    int totalSlideViewHeight = 0;

    /**
     * Upward drag distance seen on the previous move. Its difference from the current distance is
     * the amount the panel's height must grow or shrink, and release resets it to 0.
     */
    int previousDistance = 0;
    // For touch listener
    float secondPreviousTouchLocation = 0;


    /**
     * Builds the screen: it restores or seeds the stored settings, wires the listeners, starts the
     * banner animation and defers panel placement until the first layout. Receivers and the
     * Bluetooth chain start later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        builder = new AlertDialog.Builder(this);
        context = this;

        isSongLoaded = false;

        // Every key read and written in this activity lives in this one private file, which
        // MusicManager also receives so both sides see the same values.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        MusicManager.getInstance().setPref(pref);
        editor = pref.edit();

        // The detector's listener answers true only for a single tap, and onTouch uses that answer
        // to tell a tap from a drag.
        gestureDetector = new GestureDetector(this, new SingleTapConfirm());

        pref.edit().putBoolean("applicationfirstrun", false).apply();

        // Runs only on the first launch after install or data clear. It seeds the mode, the FM
        // frequency (875 is shown as "87.5" by updatePlayerViewForFM), tone, preset and connection
        // source. Later launches take the else branch and read these values back.
        if (pref.getBoolean("firstrun", true)) {
            pref.edit().putBoolean("firstrun",false).apply();
            int initialUniversalMode = UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC;
            currentUniversalMode = initialUniversalMode;
            VolumeManager.getInstance().setUniversalMusicVolume(7);
            editor.putInt("currentUniversalMode",initialUniversalMode).apply();
            editor.putInt("ChannelFrequency", 875).apply();
            editor.putInt("UniversalMusicVolume" , 7).apply();
            editor.putInt("TrebleState" , 19).apply();
            editor.putInt("BassState" , 19).apply();
            editor.putInt("SelectedPreset" , 4).apply();
            editor.putInt("currentConnectionSource" , MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();
            MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
            editor.putBoolean("isEqualizerEnabled", false).apply();
        }
        else{
            // The saved connection source defaults to Bluetooth when missing, and the saved mode
            // defaults to music before it is passed to UniversalManager.
            MusicManager.getInstance().setCurrentConnectionSource(pref.getInt("currentConnectionSource" , MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH));
            currentUniversalMode = pref.getInt("currentUniversalMode",UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC);
            UniversalManager.getInstance().setCurrentUniversalMode(currentUniversalMode);

            // Both branches set the in-memory volume to 7. The unmute button later sends this
            // value doubled, 14, to the speaker.
            VolumeManager.getInstance().setUniversalMusicVolume(7);
        }

        db = new DatabaseHandler(this);
        favouriteList = db.getPlayList();
        playListNamesList = favouriteList.keySet();

        // Only created here. It is registered in onResume and unregistered in onPause.
        myReceiver = new MusicIntentReceiver();

        bluetoothStatusTextView = findViewById(R.id.bluetooth_status_textview);
        bluetoothDescriptionTextView = findViewById(R.id.bt_status_descp_textview);

        fmclick = findViewById(R.id.fmclick);
        personalize = findViewById(R.id.personalize);
        usbmode = findViewById(R.id.usbmode);

        playmusic = findViewById(R.id.music_play);

        main_display_image = findViewById(R.id.main_display_image);

        main_song_title = findViewById(R.id.main_song_title);
        main_song_artist = findViewById(R.id.main_song_artist);

        previous_lift_button = findViewById(R.id.previous_lift_button);
        main_pause_button = findViewById(R.id.main_pause_button);
        next_right_button = findViewById(R.id.next_right_button);

        mainBannerImage = findViewById(R.id.main_banner_image);

        main_linearpage = findViewById(R.id.main_linearpage);

        playerViewLoadingScreen = findViewById(R.id.playerview_loading_screen);

        bluetoothStatusImageView = findViewById(R.id.android_status_image_view);
        playerLEDButton = findViewById(R.id.player_led_button);
        playerMuteButton = findViewById(R.id.player_mute_button);
        tutorial_button = findViewById(R.id.tutorial_button);

        playerStandByButton = findViewById(R.id.player_standby_button);
        playerStandByButton.setOnClickListener(this);
        playerMuteButton.setOnClickListener(this);
        playerLEDButton.setOnClickListener(this);
        tutorial_button.setOnClickListener(this);

        playerListTitleTextView = findViewById(R.id.player_list_title_txtview);


        mainSongAlbumTextView = findViewById(R.id.main_song_album);
        bannerTopContentView = findViewById(R.id.banner_top_content_view);


        banner_play_list_button = findViewById(R.id.banner_play_list_button);
        banner_play_list_button.setOnClickListener(this);

        banner_album_button = findViewById(R.id.banner_album_button);
        banner_album_button.setOnClickListener(this);

        banner_artist_button = findViewById(R.id.banner_artist_button);
        banner_artist_button.setOnClickListener(this);

        bannerNextSongTextView = findViewById(R.id.banner_next_song_textView);
        bannerPreviousSongTextView = findViewById(R.id.banner_previous_song_textView);

        bannerPreviousSongTextView.setOnClickListener(this);
        bannerNextSongTextView.setOnClickListener(this);

        bannerView = findViewById(R.id.banner_view);
        bannerSongsRecyclerView = findViewById(R.id.banner_songs_recycler_view);
        bannerSongsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        blurView = findViewById(R.id.blur_view);

        // The blur layer blurs the main content behind the panel. It starts invisible and
        // transparent, is shown at alpha 1 when the panel opens, and collapses the panel when
        // clicked.
        View blurredView =  findViewById(R.id.main_content_view);
        blurView.setBlurredView(blurredView);
        blurView.setAlpha(0f);
        blurView.setOnClickListener(this);
        blurView.setVisibility(View.GONE);

        // set zoom in animation
        animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.banner_zoom_in_animation);
        animationZoomOut = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.banner_zoom_out_animation);

        animationZoomIn.setAnimationListener(this);
        animationZoomOut.setAnimationListener(this);

        mainBannerImage.startAnimation(animationZoomIn);

        fmclick.setOnClickListener(this);
        personalize.setOnClickListener(this);
        usbmode.setOnClickListener(this);

        playmusic.setOnClickListener(this);
        previous_lift_button.setOnClickListener(this);
        main_pause_button.setOnClickListener(this);
        next_right_button.setOnClickListener(this);

        main_linearpage.setOnClickListener(this);

        getSupportActionBar().hide(); // hide actionBar

        // retrieve screen height
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        totalScreenHeight = dm.heightPixels;

        context = this;

        slideView = findViewById(R.id.slide_view);

        // Panel placement waits for the first layout pass, because the panel's height reads as 0
        // before it is laid out.
        slideView.getViewTreeObserver().addOnGlobalLayoutListener(placeSlideView = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener is removed first so the measurement and placement run only once, on
                // the first layout pass (and again after a turn of the phone), when getHeight() is
                // no longer 0.
                slideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Measured while the panel still has its full layout height;
                // onConfigurationChanged restores MATCH_PARENT so this works again after a
                // rotation.
                totalSlideViewHeight = slideView.getHeight();

                // collapsed panel height in dp
                int totalScreenHeight = 75;

                final float scale = context.getResources().getDisplayMetrics().density;
                // Converts 75 dp to pixels, rounding to nearest. At density 3.0 this gives
                // (int)(225 + 0.5) = 225 px.
                int pixelsFor25 = (int) (totalScreenHeight * scale + 0.5f);

                // Places the collapsed strip at the bottom of the full height. With a measured
                // height of 1800 px and 225 px for the strip, yLocation is 1575. The resting top
                // is 20 px higher, at 1555, and the height becomes 245, so the bottom edge still
                // lands at 1800.
                int yLocation = totalSlideViewHeight - pixelsFor25;

                slideViewLowerThreshold = yLocation - 20;
                // The collapsed Y becomes both the current rest position and the fixed ceiling
                // used when drags are checked.
                sliderViewthreshold = slideViewLowerThreshold;

                slideView.setY(slideViewLowerThreshold);

                ViewGroup.LayoutParams layoutParams = slideView.getLayoutParams();
                // Shrinks the panel to the strip plus the 20 px margin, so only the strip takes
                // part in layout until the panel is dragged open.
                layoutParams.height = pixelsFor25 + 20;

                slideViewHeight = layoutParams.height;

                slideView.setLayoutParams(layoutParams);

                Log.e("","");

            }
        });

        // Every touch on the panel goes to onTouch, which both detects taps and drives the drag.
        slideView.setOnTouchListener(this);

    }

    // sliding panel touch event

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        float curX = event.getRawX();
        float curY = event.getRawY();

        // The detector returns true only for the ACTION_UP of a single tap, so a tap's release is
        // handled here and never reaches the snapping logic in ACTION_UP below.
        if(gestureDetector.onTouchEvent(event)){

            // Touch event end

            float touchEndLocation = event.getY();

            int panelHeightIn25 = 75;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int currentTotalScreenHeight = dm.heightPixels;

            Log.e("Location" , String.valueOf(secondPreviousTouchLocation));
            Log.e("Location" , String.valueOf(previousTouchLocation));

            final float scale = context.getResources().getDisplayMetrics().density;
            int pixelsFor25 = (int) (panelHeightIn25 * scale + 0.5f);

            // getY is relative to the panel, so this tests whether the tap fell inside the top 75
            // dp strip. At density 3.0 that is the first 225 px of the panel.
            if (event.getY() <= pixelsFor25){
                if (isSlideViewOpened){
                    isSlideViewOpened = false;

                    int yLocation = totalSlideViewHeight - pixelsFor25;
                    // Collapse: the panel animates back to the strip position, and the blur layer
                    // fades and is hidden.
                    slideView.animate().translationY(yLocation - 20); // y axis
                    slideViewHeight = pixelsFor25 + 20;
                    blurView.animate().alpha(0f);
                    blurView.setVisibility(View.GONE);

                    // Defers setting the strip height to a later timer callback on the main
                    // thread, so the height is not changed in the same pass that starts the
                    // slide-down animation.
                    new CountDownTimer(1,0) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            slideView.getLayoutParams().height = pixelsFor25 + 20;
                        }
                    }.start();

                    // Later drags are measured from the collapsed Y again.
                    slideViewLowerThreshold = yLocation -20;
                }

                // when click on top content view

                if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){
                    // goto music view
                    startActivity(new Intent(getBaseContext(),MusicActivity.class));
                }
                else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM) {
                    // goto fm activity
                    startActivity(new Intent(getBaseContext(),FmController.class));

                }else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){
                    // goto usb activity
                    startActivity(new Intent(getBaseContext(),UsbController.class));

                }

            }

            // Consumes the tap so the switch below does not treat it as a drag release.
            return true;
        }

        // Masking removes the pointer index bits, so a second finger's down or up matches the
        // POINTER cases and is ignored rather than treated as a new gesture.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:

                // get start touch position
                previousTouchLocation = event.getRawY();
                touchStartY = event.getRawY();

                Log.e("Touch Start Location", String.valueOf(touchStartY));

                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                break;

            // drag action
            case MotionEvent.ACTION_MOVE:

                // Shifts the history before the thresholds run, so a rejected move still leaves
                // both history values equal.
                secondPreviousTouchLocation = previousTouchLocation;

                Log.e("Touch Drag Location", String.valueOf(event.getRawY()));

                // get drag distance
                float currentTouchedLocation = event.getRawY();
                // Positive when the finger has moved up since ACTION_DOWN. With a start at raw Y
                // 1700 and a current Y of 1500, distance is 200, and from a rest position of 1555
                // the proposed top is 1355.
                float distance = touchStartY - currentTouchedLocation;

                // check threshold value

                if (sliderViewthreshold > slideViewLowerThreshold - distance){
                    // Keeps the top more than 10 px below the parent's top. From the full position
                    // (rest Y 0), only a downward drag of more than 10 px gets through.
                    if(slideViewLowerThreshold - distance > 10) {
                        Log.e("Touch Drag Distance", String.valueOf(distance));
                        // check lower threshold value

                        // set current new Y value

                        slideView.setY(slideViewLowerThreshold - distance);

                        Log.e("Touch New Y Location" , String.valueOf(slideViewLowerThreshold - distance));

                        Log.e("TouchtotalScreenHeight" , String.valueOf(totalScreenHeight));

                        // current screen height

                        int currentHeight = totalScreenHeight - (int) slideView.getY();

                        Log.e("TouchCurreScreenHeight" , String.valueOf(currentHeight));

                        int currentDistance = (int) distance;

                        // Grows the height by as much as the top moved up since the last accepted
                        // move, or shrinks it by the same amount, so the bottom edge stays fixed.
                        // For example, going from distance 180 to 200 adds 20 px.
                        if (currentDistance != previousDistance){

                            int differenceHeight = Math.abs(currentDistance - previousDistance);

                            if (differenceHeight != 0){

                                // The direction comes from the raw Y compared with the last
                                // accepted position, not from the sign of the distance.
                                if(event.getRawY() < previousTouchLocation){
                                    slideView.getLayoutParams().height = slideView.getLayoutParams().height + differenceHeight;
                                }
                                else{
                                    slideView.getLayoutParams().height = slideView.getLayoutParams().height - differenceHeight;
                                }
                            }

                        }

                        // Height changes made through getLayoutParams take effect only after a
                        // layout request.
                        slideView.requestLayout();

                        Log.e("Touch Old Height" , String.valueOf(slideView.getHeight()));

                        Log.e("Touch Height" , String.valueOf( slideView.getHeight() + currentDistance));

                        // Stored only for accepted moves, so the next move's height change is
                        // measured from the last position actually applied.
                        previousDistance = currentDistance;
                        previousTouchLocation = event.getRawY();


                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:

                break;

            // touch end action
            case MotionEvent.ACTION_UP:

                // Marked open first; the branch that snaps back down clears it again.
                isSlideViewOpened = true;

                // Touch end
                float touchEndLocation = event.getRawY();

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int currentTotalScreenHeight = dm.heightPixels;

                Log.e("Location" , String.valueOf(secondPreviousTouchLocation));
                Log.e("Location" , String.valueOf(previousTouchLocation));

                float densityScale = context.getResources().getDisplayMetrics().density;

                // check whether the panel is still in the lower third of the screen
                if(slideView.getY() > currentTotalScreenHeight - (currentTotalScreenHeight / 3)){

                    // check for slide up
                    if (previousTouchLocation < secondPreviousTouchLocation){

                        // slide to middle position
                        int panelHeightIn25 = 268;

                        final float scale = context.getResources().getDisplayMetrics().density;
                        // 268 dp for the middle position: 804 px at density 3.0. The top goes to
                        // the full height minus 804 px minus 20 px, and the height becomes 824 px.
                        int pixelsFor25 = (int) (panelHeightIn25 * scale + 0.5f);

                        int yLocation = totalSlideViewHeight - pixelsFor25;

                        slideViewHeight = pixelsFor25 + 20;
                        // When opening, the height is enlarged at once, before the slide-up
                        // starts. When collapsing, the shrink is deferred.
                        slideView.getLayoutParams().height = pixelsFor25 + 20;
                        blurView.setVisibility(View.VISIBLE);
                        blurView.animate().alpha(1f);

                        slideView.animate().translationY(yLocation - 20); // y axis

                        slideViewLowerThreshold = yLocation - 20;

                    }else {

                        // slide to lower threshold(bottom)

                        isSlideViewOpened = false;

                        // Shadows the screen-height field with the 75 dp strip height used for the
                        // collapsed position.
                        int totalScreenHeight = 75;

                        int pixelsFor25 = (int) (totalScreenHeight * densityScale + 0.5f);

                        int yLocation = totalSlideViewHeight - pixelsFor25;
                        slideView.animate().translationY(yLocation - 20); // y axis

                        slideViewHeight = pixelsFor25 + 20;
                        blurView.animate().alpha(0f);
                        blurView.setVisibility(View.GONE);

                        new CountDownTimer(1,0) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                slideView.getLayoutParams().height = pixelsFor25 + 20;
                            }
                        }.start();

                        // The next drag starts from the collapsed Y.
                        slideViewLowerThreshold = yLocation -20;

                    }

                }
                else{

                    // panel dragged above the lower third of the screen

                    if (previousTouchLocation < secondPreviousTouchLocation){

                        // slide to full height
                        int completeHeight = totalSlideViewHeight;
                        // Full height is the screen height plus the 20 px margin, with the top
                        // animated to 0.
                        slideView.getLayoutParams().height = currentTotalScreenHeight + 20;
                        slideViewHeight = slideView.getLayoutParams().height;
                        blurView.setVisibility(View.VISIBLE);
                        blurView.animate().alpha(1f);

                        slideView.animate().translationY(0);

                        // A rest Y of 0 means only a downward drag of more than 10 px can move the
                        // panel from here.
                        slideViewLowerThreshold = 0;

                    }else {

                        // slide to middle position
                        int panelHeightIn25 = 268;

                        final float scale = context.getResources().getDisplayMetrics().density;
                        int pixelsFor25 = (int) (panelHeightIn25 * scale + 0.5f);

                        int yLocation = totalSlideViewHeight - pixelsFor25;

                        slideView.animate().translationY(yLocation - 20); // y axis
                        slideViewHeight = pixelsFor25 + 20;

                        new CountDownTimer(1,0) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                slideView.getLayoutParams().height = pixelsFor25 + 20;
                            }
                        }.start();

                        slideViewLowerThreshold = yLocation - 20;

                    }

                }

                Log.e("","");

                // The next gesture's first move then compares its distance against 0.
                previousDistance = 0;

                break;

            default:
                break;
        }

        // Every event is consumed, so the panel keeps receiving the MOVE and UP events of each
        // gesture.
        return true;
    }

    private MusicIntentReceiver myReceiver;

    /**
     * Reacts to wired headset plug changes while in music mode by offering to switch the speaker's
     * input. The extra "state" is 0 when unplugged and 1 when plugged; -1, its default here, falls
     * into the empty default branch.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if(intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {

                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:

                        // On unplug the prompt depends on a bonded device with the speaker's fixed
                        // name being present and on the current source being AUX. A device with a
                        // null name would throw here, because equals is called on getName().
                        if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){
                            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                            ArrayList<String> list = new ArrayList<String>();

                            for(BluetoothDevice bt : pairedDevices)
                                if(bt.getName().equals("ZEB-JELLYFISH PRO")){
                                    if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_AUX){

                                        // Prompts unless this is the sticky replay delivered at
                                        // registration, except on the app's first start, when
                                        // MusicManager's flag allows the prompt once and is then
                                        // cleared.
                                        if (!isActivityFirstStart || MusicManager.getInstance().isAppFirstStart()){
                                            MusicManager.getInstance().setAppFirstStart(false);

                                            isActivityFirstStart = false;

                                            builder.setMessage("Do you want to switch to Bluetooth mode")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Yes records that a source change was requested,
                                                            // saves Bluetooth as the source, and tells the
                                                            // speaker to switch.
                                                            MusicManager.getInstance().setAskForSourceChange(true);

                                                            Log.e("MusicIntent", "Current Source Bluetooth");
                                                            MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
                                                            editor.putInt("currentConnectionSource" , MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();

                                                            UniversalManager.getInstance().switchToBluetoothMode();

                                                        }
                                                    })
                                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            MusicManager.getInstance().setAskForSourceChange(false);
                                                            dialog.cancel();
                                                        }
                                                    });
                                            AlertDialog alert = builder.create();

                                            alert.setTitle("Aux connection changed");
                                            alert.show();

                                            // Playback pauses and the play icon shows as soon as
                                            // the dialog appears, whichever answer follows.
                                            MusicManager.getInstance().musicManagerPauseMusic();
                                            isSongPlaying = false;
                                            main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
                                        }

                                    }

                                    isActivityFirstStart = false;
                                }
                        }

                        // Cleared too when no bonded device matches, so the next plug-in prompts.
                        isActivityFirstStart = false;
                        break;
                    case 1:

                        // On plug-in the prompt is offered only when the current source is
                        // Bluetooth. Yes saves AUX and switches the speaker.
                        if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC ) {
                            if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH){

                                if (!isActivityFirstStart || MusicManager.getInstance().isAppFirstStart()){
                                    isActivityFirstStart = false;

                                    MusicManager.getInstance().setAppFirstStart(false);
                                    builder.setMessage("Do you want to switch to AUX mode")
                                            .setCancelable(false)
                                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    Log.e("MusicIntent", "Current Source AUX");

                                                    MusicManager.getInstance().setAskForSourceChange(true);

                                                    editor.putInt("currentConnectionSource" , MusicManager.CURRENT_CONNECTION_SOURCE_AUX).apply();

                                                    MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_AUX);

                                                    UniversalManager.getInstance().switchToAuxMode();
                                                }
                                            })
                                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    MusicManager.getInstance().setAskForSourceChange(false);

                                                    dialog.cancel();
                                                }
                                            });
                                    AlertDialog alert = builder.create();

                                    alert.setTitle("Aux connection changed");
                                    alert.show();

                                    MusicManager.getInstance().musicManagerPauseMusic();
                                    isSongPlaying = false;
                                    main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
                                }

                            }
                        }

                        isActivityFirstStart = false;
                        break;
                    default:

                }
            }
        }
    }

    /**
     * Animates a view's height as startHeight + targetHeight × interpolatedTime, so targetHeight
     * acts as the amount to add. With start 200 and target 300, the height is 350 halfway through
     * and 500 at the end.
     */
    public class ResizeAnimation extends Animation {
        int startHeight;
        final int targetHeight;
        View view;

        public ResizeAnimation(View view, int targetHeight, int startHeight) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.startHeight = startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The height is truncated to an int, then applied through layout params and a layout
            // request on each frame.
            int newHeight = (int) (startHeight + targetHeight * interpolatedTime);
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Returning true tells the framework this animation changes layout bounds, not just the
         * drawing.
         */
        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Request code for the system "enable Bluetooth" activity. It is checked in onActivityResult,
     * which is a different channel from permission results, so sharing the value 1 with
     * REQUEST_CODE_ASK_PERMISSIONS does not mix them up.
     */
    private final static int REQUEST_ENABLE_BT = 1;

    /**
     * Set when the user declines the enable-Bluetooth dialog. Nothing in this class resets it, so
     * checkForLocationAndStoragePermission stops launching that dialog for the life of this
     * instance and only shows the status text.
     */
    Boolean isBluetoothRequestRejected = false;
    /**
     * Set true once the chain has confirmed Bluetooth and GPS, or when the adapter reports
     * STATE_ON. Once true, the chain goes straight to scanning.
     */
    Boolean isBluetoothEnabled = false;

    /**
     * Follows the adapter's on and off state. Off drops the BLE connection and shows the "not
     * enabled" text. On resets the connected flag and reruns the permission chain, which leads to
     * a new scan.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Any other state (turning on, turning off, error) matches no case and changes
                // nothing.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        isBluetoothEnabled = false;

                        BLEBluetoothManager.getInstance().setBluetoothEnabled(isBluetoothEnabled);
                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Bluetooth Not Enabled");
                        bluetoothDescriptionTextView.setText("Please Enable Bluetooth To Continue");

                        BLEBluetoothManager.getInstance().disConnectBluetoothConnection();
                        break;
                    case BluetoothAdapter.STATE_ON:

                        isBluetoothEnabled = true;
                        BLEBluetoothManager.getInstance().setBluetoothEnabled(isBluetoothEnabled);
                        BLEBluetoothManager.getInstance().setBluetoothConnected(false);

                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Finding Peripheral");
                        bluetoothDescriptionTextView.setText("Please ensure that your speaker is turned on and is not connected with any other device.");

                        checkForLocationAndStoragePermission();
                        break;
                }
            }
        }
    };

    // gps receiver
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {

                checkForLocationAndStoragePermission();

            }
        }
    };

    /**
     * Each receiver registered in onResume is removed here. unregisterReceiver drops every filter
     * of a receiver, including both filters registered for mReceiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mReceiver);
        unregisterReceiver(mGpsSwitchStateReceiver);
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
        // Cancelling first stops a running slide from overwriting the translation that is reset on
        // the next line.
        slideView.animate().cancel();
        slideView.setTranslationY(0);
        // The panel fills its parent again so the layout listener measures the full height for the
        // new orientation.
        slideView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        slideView.requestLayout();
        slideView.getViewTreeObserver().addOnGlobalLayoutListener(placeSlideView);
    }

    /**
     * Refreshes everything another screen may have changed: listeners, mute and LED buttons, the
     * mode, the saved position, and the player view. It then loads the library if this is the
     * first start and reruns the Bluetooth chain when not connected.
     */
    @Override
    public void onResume() {
        super.onResume();

        isSlideViewOpened = false;

        // This activity becomes the music data listener again each time it returns to the
        // foreground.
        MusicManager.getInstance().setMusicManagerDataChangedListener(this);

        if (VolumeManager.getInstance().getMuteEnabled()){
            playerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
        }else {
            playerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
        }

        // Set before the headset receiver is registered, so the sticky plug state delivered at
        // registration does not prompt.
        isActivityFirstStart = true;

        registerReceiver(mGpsSwitchStateReceiver , new IntentFilter("android.location.PROVIDERS_CHANGED"));

        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(mReceiver , new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);

        BLEBluetoothManager.getInstance().setListener(this);

        // Read again because the mode buttons here and the other screens store a new mode before
        // returning.
        currentUniversalMode = pref.getInt("currentUniversalMode" , UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC);

        currentTime = pref.getInt("currentDuration",0);
        // The saved index and time are used by the music branch below and by prepareMusicPlayList.
        currentSongIndex = pref.getInt("currentSongIndex",0);;

        isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();

        // A null LED state means none is stored yet, and the LED is left alone. Otherwise the
        // stored state is sent to the speaker again: the selected mode when it is non-zero, else
        // the stored colour, with white only when adding white is enabled.
        if (LEDManager.getInstance().getLEDOff() != null){
            if (!LEDManager.getInstance().getLEDOff()){
                if (LEDManager.getInstance().getSelectedMode() != 0){
                    LEDManager.getInstance().LEDManagerChangeLEDMode(LEDManager.getInstance().getSelectedMode());
                }else {

                    if (LEDManager.getInstance().getAddWhite()){
                        LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), LEDManager.getInstance().getWhite());
                    }else {
                        LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), 0);
                    }
                }

                playerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
            }
            else {
                LEDManager.getInstance().LEDManagerSwitchRGB();
                playerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
            }
        }

        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){
            updatePlayerViewForFM();

        }else if (currentUniversalMode ==UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC ){

            boolean currentSongInitialStatus = MusicManager.getInstance().getSongPlaying();

            // The music view is refreshed only once a playlist has been loaded, and it prefers
            // MusicManager's current list when that list is non-empty.
            if (firstActivityCurrentPlayList != null && firstActivityCurrentPlayList.size() != 0){

                if (MusicManager.getInstance().getCurrentPlayList() != null && MusicManager.getInstance().getCurrentPlayList().size() != 0){
                    firstActivityCurrentPlayList = MusicManager.getInstance().getCurrentPlayList();
                }

                updatePlayerViewWithMusicInfo(firstActivityCurrentPlayList.get(currentSongIndex));
            }

        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){

            updatePlayerViewForUSB();

        }

        // 0 is PERMISSION_GRANTED. The library is scanned only while MusicManager still reports
        // application startup; AsyncTask.execute runs the load on the shared serial background
        // executor.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == 0){

            if (MusicManager.getInstance().getApplicationStartUp() ) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        prepareMusicPlayList();
                    }
                });
            }
        }

        // The BLE manager is handed this activity as its context on every resume.
        BLEBluetoothManager.getInstance().setContext(this);

        // check bluetooth enable or Disable

        if (!BLEBluetoothManager.getInstance().getBluetoothConnected() && !AppController.getInstance().isPermissionDenied){
            checkForLocationAndStoragePermission();
        }
        else {
            Log.e("","");
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ENABLE_BT){

            // A non-OK result, including backing out of the dialog, counts as a rejection.
            if (resultCode != RESULT_OK){
                isBluetoothRequestRejected = true;
            }

        }

    }

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    /**
     * Runs the steps needed before scanning: location (and, if both are missing, storage)
     * permission, then the Bluetooth adapter, then the GPS provider, updating the status text at
     * each stop. Each stop ends the call, and the permission, adapter and GPS callbacks call back
     * into this chain.
     */
    public void checkForLocationAndStoragePermission(){

        int hasLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both permissions are requested together, with code 33, only when both are missing. If
        // storage alone is missing while location is granted, the flow goes on to Bluetooth
        // without asking for storage.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != 0 && hasLocationPermission != 0)
        {
            ActivityCompat.requestPermissions(FirstActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.ACCESS_COARSE_LOCATION},
                    33);
        }
        else {

            // check for hasLocation permission

            if (hasLocationPermission == PackageManager.PERMISSION_GRANTED ) {

                // if location permission is enabled then perform check for bluetooth enabled or not
                if (!isBluetoothEnabled){

                    // With the adapter off, the system enable dialog opens unless it was declined
                    // before; either way the "not enabled" text is shown.
                    if (!BLEBluetoothManager.getInstance().checkBluetoothEnabled()){
                        // Bluetooth is not Enabled ask user to give Enable bluetooth permission

                        if (!isBluetoothRequestRejected){
                            // if bluetooth request permission is not rejected before then ask for bluetooth enable request
                            BLEBluetoothManager.getInstance().setBluetoothEnabled(false);

                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        }

                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Bluetooth Not Enabled");
                        bluetoothDescriptionTextView.setText("Please Enable Bluetooth To Continue");

                    }else {

                        // check for gps enabled or not for the device


                        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        // A scan starts only with the GPS provider on; otherwise the text asks for
                        // GPS, and the providers receiver reruns this chain when it changes.
                        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

                            // GPS not Enabled

                            bluetoothStatusTextView.setText("GPS Not Enabled");
                            bluetoothDescriptionTextView.setText("Please Enable GPS To Continue");

                        }else {
                            // bluetooth Enabled
                            // start scanning

                            isBluetoothEnabled = true;

                            bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                            bluetoothStatusTextView.setText("Finding Peripheral Device");
                            bluetoothDescriptionTextView.setText("Please Make Sure Speaker Is Switched On Or Not Connected To Any Other Device");

                            BLEBluetoothManager.getInstance().startBLEScan();

                        }

                    }

                }else {
                    // bluetooth already enabled
                    // start ble scan

                    BLEBluetoothManager.getInstance().startBLEScan();

                }

            }
            else {
                // Location alone is requested with code 32, so onRequestPermissionsResult reads
                // its single result at index 0.
                ActivityCompat.requestPermissions(FirstActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        32);

            }

        }

    }

    // for getting the current result for permission request

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 32:          // runtime permission for location
                // Code 32 carried only location, so index 0 is its result.
                if (grantResults[0] != 0){
                    // It have no permission

                    bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                    bluetoothStatusTextView.setText("Location Access Not Given");
                    bluetoothDescriptionTextView.setText("Please Enable Location Access To Coonect With Speaker");

                    // If permission is rejected
                    AppController.getInstance().setPermissionDenied(true);

                }
                else {
                    // have permission
                    if (BLEBluetoothManager.getInstance().checkBluetoothEnabled()){

                        // BT Enabled

                        BLEBluetoothManager.getInstance().startBLEScan();
                    }
                    else {
                        // bluetooth not enabled
                        BLEBluetoothManager.getInstance().setBluetoothEnabled(false);
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Bluetooth Not Enabled");
                        bluetoothDescriptionTextView.setText("Please Enable Bluetooth To Continue");

                    }
                }
                break;
            case 33:     // runtime permission for location and storage
                // Code 33 asked for storage then location, so index 1 is location and index 0 is
                // storage.
                if (grantResults[1] != 0){
                    // It have no permission

                    bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                    bluetoothStatusTextView.setText("Location Access Not Given");
                    bluetoothDescriptionTextView.setText("Please Enable Location Access To Coonect With Speaker");

                    // If permission is rejected
                    AppController.getInstance().setPermissionDenied(true);

                }
                else {
                    // have permission to location
                    if (BLEBluetoothManager.getInstance().checkBluetoothEnabled()){


                        // In this path the GPS provider is checked before scanning; the code 32
                        // path scans without checking it.
                        final LocationManager manager = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

                        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {

                            // GPS not Enabled

                            bluetoothStatusTextView.setText("GPS Not Enabled");
                            bluetoothDescriptionTextView.setText("Please Enable GPS To Continue");

                        }else {

                            // BT Enabled

                            BLEBluetoothManager.getInstance().startBLEScan();
                        }

                    }
                    else {
                        // bluetooth not enabled

                        BLEBluetoothManager.getInstance().setBluetoothEnabled(false);

                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Bluetooth Not Enabled");
                        bluetoothDescriptionTextView.setText("Please Enable Bluetooth To Continue");

                    }

                }

                // A storage grant starts the library load on a background thread, whatever
                // happened to location.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            prepareMusicPlayList();
                        }
                    });
                }

                break;

        }
    }


    /**
     * Shows a dialog whose OK button requests one named permission with the given request code;
     * cancelling it requests nothing.
     */
    private void showExplanation(String title,
                                 String message,
                                 final String permission,
                                 final int permissionRequestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermission(permission, permissionRequestCode);
                    }
                });

        builder.create().show();
    }

    private void requestPermission(String permissionName, int permissionRequestCode) {

        ActivityCompat.requestPermissions(this,
                new String[]{permissionName}, permissionRequestCode);

    }



    // update the player view with currently playing music(songName, ArtistName, Album or channel Name, image/thumbnail , playStatus)

    public void updatePlayerViewWithMusicInfo(MusicFile musicFile){

        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){

            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

            // Album art is addressed as the media album-art URI with the album ID appended, for
            // example .../albumart/42.
            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, musicFile.getAlbumID());

            // Picasso loads the art asynchronously and shows the placeholder until the image
            // arrives or when it fails.
            Picasso.get().load(albumArtUri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(main_display_image);

            main_song_title.setText(musicFile.getAlbumSongName());
            main_song_artist.setText(musicFile.getAlbumArtist());

            mainSongAlbumTextView.setText(musicFile.getAlbumMovieName());

            if (isSongPlaying){
                main_pause_button.setImageDrawable(getDrawable(R.drawable.middle));
            }else {
                main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
            }

            if (currentSongIndex == 0){
                bannerPreviousSongTextView.setText(firstActivityCurrentPlayList.get(firstActivityCurrentPlayList.size() - 1).getAlbumSongName());
            }
            else {
                bannerPreviousSongTextView.setText(firstActivityCurrentPlayList.get(currentSongIndex - 1).getAlbumSongName());
            }

            if (currentSongIndex == firstActivityCurrentPlayList.size() - 1){
                bannerNextSongTextView.setText(firstActivityCurrentPlayList.get(0).getAlbumSongName());
            }
            else {
                bannerNextSongTextView.setText(firstActivityCurrentPlayList.get(currentSongIndex + 1).getAlbumSongName());
            }

            // A new adapter is built on every refresh so the list highlights the current index.
            bannerSongsAdapter = new BannerSongsAdapter(this,firstActivityCurrentPlayList,this,currentSongIndex);
            bannerSongsRecyclerView.setAdapter(bannerSongsAdapter);


            playerListTitleTextView.setText("Up Next");
        }

    }



    // load music playlist from android device and create album, artist information, recents list

    public void prepareMusicPlayList(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playerViewLoadingScreen.setVisibility(View.VISIBLE);
            }
        });

        // The device is scanned and grouped only on the first run in this process with an empty
        // library; onStartUpLoad clears the startup flag, so later calls reuse the library already
        // in MusicManager.
        if (MusicManager.getInstance().getApplicationStartUp() && MusicManager.getInstance().getMusicManagerTotalSongList().size() == 0){
            onStartUpLoad();

            mAlbumNames = new ArrayList<String>();
            mAlbumListMap = new HashMap<String, ArrayList<MusicFile>>();

            mArtistNames = new ArrayList<String>();
            mArtistListMap = new HashMap<String, ArrayList<MusicFile>>();

            // Groups songs by album name in first-seen order. A null album name becomes a null
            // key, which both ArrayList.contains and HashMap accept. contains is a linear search,
            // so the cost grows with songs times albums.
            for (MusicFile musicFile : MusicManager.getInstance().getMusicManagerTotalSongList()){
                // add music file to the list

                // check whether already the album list is there or not

                if (mAlbumNames.contains(musicFile.getAlbumMovieName())){
                    // get the arrayList for the album

                    ArrayList<MusicFile> currentAlbumList = mAlbumListMap.get(musicFile.getAlbumMovieName());

                    currentAlbumList.add(musicFile);

                    mAlbumListMap.put(musicFile.getAlbumMovieName(),currentAlbumList);

                }
                else {

                    ArrayList<MusicFile> currentAlbumList = new ArrayList<MusicFile>();
                    currentAlbumList.add(musicFile);

                    mAlbumListMap.put(musicFile.getAlbumMovieName(), currentAlbumList);
                    mAlbumNames.add(musicFile.getAlbumMovieName());
                }

            }

            // Groups the same songs by artist name in the same way.
            for (MusicFile musicFile : MusicManager.getInstance().getMusicManagerTotalSongList()){

                // add music file to the list
                // check whether already the artist list is there or not

                if (mArtistNames.contains(musicFile.getAlbumArtist())){

                    ArrayList<MusicFile> currentAlbumList = mArtistListMap.get(musicFile.getAlbumArtist());

                    currentAlbumList.add(musicFile);

                    mArtistListMap.put(musicFile.getAlbumArtist(),currentAlbumList);

                }
                else {

                    ArrayList<MusicFile> currentAlbumList = new ArrayList<MusicFile>();
                    currentAlbumList.add(musicFile);

                    mArtistListMap.put(musicFile.getAlbumArtist(), currentAlbumList);
                    mArtistNames.add(musicFile.getAlbumArtist());
                }

            }

        }

        // The recents list is reloaded from the database on every call, including calls that skip
        // the scan.
        MusicManager.getInstance().setMusicManagerRecentsList(db.getRecentsMusicList());

        // The playlist source is chosen in order: MusicManager's current list, then the list saved
        // in the database, then the whole library.
        firstActivityCurrentPlayList = MusicManager.getInstance().getMusicManagerCurrentPlayList();

        if (firstActivityCurrentPlayList.size() == 0){
            firstActivityCurrentPlayList = db.getCurrentPlayList();
        }

        // The saved index and time are re-read only when a current or saved list exists; otherwise
        // the values read in onResume stay.
        if (firstActivityCurrentPlayList.size() == 0){
            firstActivityCurrentPlayList = MusicManager.getInstance().getMusicManagerTotalSongList();
        }else {
            currentSongIndex = pref.getInt("currentSongIndex",0);
            currentTime = pref.getInt("currentDuration",0);
        }

        // The chosen list is published so the other screens play from the same list.
        MusicManager.getInstance().setMusicManagerCurrentPlayList(firstActivityCurrentPlayList);

        // update the user view on the main thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                playerViewLoadingScreen.setVisibility(View.GONE);
                // With no songs on the phone, the player view is left as it is.
                if (firstActivityCurrentPlayList != null && firstActivityCurrentPlayList.size() != 0){

                    // A saved index past the end (for example after songs were removed) restarts
                    // at 0, and is saved so the other screens start there too.
                    if (currentSongIndex >= firstActivityCurrentPlayList.size()){
                        currentSongIndex = 0;
                        editor.putInt("currentSongIndex", currentSongIndex).apply();
                    }

                    updatePlayerViewWithMusicInfo(firstActivityCurrentPlayList.get(currentSongIndex));

                    isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();

                    Log.e("","");

                    // When nothing is playing, the saved song is loaded and moved to its saved
                    // position without starting it, so play resumes where it stopped.
                    if (!isSongPlaying){

                        MusicManager.getInstance().setMusicWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));
                        MusicManager.getInstance().musicManagerMusicSeekToPosition(currentTime);
                        MusicManager.getInstance().setCurrentTime(currentTime);

                    }

                }
            }
        });
    }

    // get music list from device at app startUp

    public void onStartUpLoad(){

        MusicManager.getInstance().setApplicationStartUp(false);

        ArrayList<MusicFile> tempMusicList = new ArrayList<MusicFile>();

        //retrieve song info
        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // A null projection returns every column; the selection keeps only rows whose is_music
        // column is non-zero.
        Cursor musicCursor = musicResolver.query(musicUri, null, "is_music"+ "!= 0", null, MediaStore.Audio.Media.TITLE +" ASC");

        musicList = new ArrayList<MusicFile>();
        // An empty result leaves the library as an empty list.
        if(musicCursor!=null && musicCursor.getCount()>0){
            while(musicCursor.moveToNext()){

                int songID= musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
                String currentSongID =  musicCursor.getString(songID);

                int albumStringIndex= musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                String albumString =  musicCursor.getString(albumStringIndex);

                int albumID= musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int currentAlbumID =  musicCursor.getInt(albumID);


                int artistString= musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                String artistStr =  musicCursor.getString(artistString);

                int songTitle= musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                String songName =  musicCursor.getString(songTitle);

                int musicPath= musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                String path =  musicCursor.getString(musicPath);

                int musicDuration= musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                long duration =  musicCursor.getLong(musicDuration);

                MusicFile musicFile = new MusicFile();

                musicFile.setSongID(currentSongID);
                musicFile.setAlbumArtist(artistStr);
                musicFile.setAlbumID(currentAlbumID);
                musicFile.setAlbumMovieName(albumString);
                musicFile.setAlbumSongName(songName);
                musicFile.setSongPath(path);
                musicFile.setSongDuration(duration);

                tempMusicList.add(musicFile);

            }
        }
        musicCursor.close();

        MusicManager.getInstance().setMusicManagerTotalSongList(tempMusicList);
    }

    // update player view for usb view

    public void updatePlayerViewForUSB(){

        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){

            playerListTitleTextView.setText("Tracks");
            mainSongAlbumTextView.setText("");

            //updateImage based on play source
            main_display_image.setImageDrawable(getDrawable(R.drawable.usb));

            // update song name
            main_song_title.setText("Track " + MusicManager.getInstance().getUSBPlayNumber());

            int totalNumber = MusicManager.getInstance().getTotalTrackNumber();
            int usbPlayNumber = MusicManager.getInstance().getUSBPlayNumber();

            int previousTrackNumber = usbPlayNumber - 1;
            int nextTrackNumber = MusicManager.getInstance().getUSBPlayNumber() + 1;


            if (MusicManager.getInstance().getUSBPlayNumber() == 1){
                // Last track
                bannerPreviousSongTextView.setText("Track " + MusicManager.getInstance().getTotalTrackNumber());
            }
            else {
                bannerPreviousSongTextView.setText("Track " + previousTrackNumber);
            }

            if (MusicManager.getInstance().getUSBPlayNumber() == MusicManager.getInstance().getTotalTrackNumber()){
                // last track
                bannerNextSongTextView.setText("Track 1");
            }
            else { ;
                bannerNextSongTextView.setText("Track " + nextTrackNumber);
            }

            // check for sdcard or usb inserted in

            if (MusicManager.getInstance().isSDCardInserted() || MusicManager.getInstance().isUSBInserted()){

                if (MusicManager.getInstance().getCurrentPlaySource() == MusicManager.CURRENT_PLAY_SOURCE_USB){
                    // current playSourc usb
                    main_song_artist.setText("Pendrive");
                }
                else if (MusicManager.getInstance().getCurrentPlaySource() == MusicManager.CURRENT_PLAY_SOURCE_SD_CARD) {
                    main_song_artist.setText("SD Card");
                }

            }else {
                // both usb and sdcard not connected set appropriate message
                main_song_artist.setText("USB Or SD Card Not Connected");
            }

            // The play icon follows the USB playing flag set by the speaker's status
            // notifications.
            if (MusicManager.getInstance().getIsUSBSongPlaying()){
                main_pause_button.setImageDrawable(getDrawable(R.drawable.middle));
            }else {
                main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
            }

            bannerSongsAdapter = new BannerSongsAdapter(this,firstActivityCurrentPlayList,this,currentSongIndex);
            bannerSongsRecyclerView.setAdapter(bannerSongsAdapter);

        }

    }

    // update player view for fm

    public void updatePlayerViewForFM(){

        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){

            playerListTitleTextView.setText("Stations");
            mainSongAlbumTextView.setText("");

            //updateImage based on play source
            main_display_image.setImageDrawable(getDrawable(R.drawable.radio));

            // update song name
            int currentFrequency = pref.getInt("ChannelFrequency",0);

            main_song_title.setText(String.valueOf(currentFrequency / 10) + "." + String.valueOf(currentFrequency % 10));
            // update artist name
            main_song_artist.setText("Channel");

            int previousFrequency = currentFrequency - 1;

            // 875 is the value first-run seeds and it wraps to "108.0"; otherwise the label is one
            // tenth lower. Both neighbour labels are then set to empty, so in FM mode the banner
            // shows no neighbouring stations.
            if (currentFrequency == 875){
                bannerPreviousSongTextView.setText("108.0");
            }
            else {
                bannerPreviousSongTextView.setText(String.valueOf(previousFrequency / 10) + "." + String.valueOf(previousFrequency % 10));
            }

            bannerPreviousSongTextView.setText("");
            bannerNextSongTextView.setText("");


            // check the current status

            if (FMManager.getInstance().getFMIsAutoScanning()){
                main_song_artist.setText("AutoScanning");
                main_pause_button.setImageDrawable(getDrawable(R.drawable.autoscanstopicon));
            }else {
                main_song_artist.setText("Channel");
                main_pause_button.setImageDrawable(getDrawable(R.drawable.scansymbol));
            }

            bannerSongsAdapter = new BannerSongsAdapter(this,firstActivityCurrentPlayList,this,currentSongIndex);
            bannerSongsRecyclerView.setAdapter(bannerSongsAdapter);

        }

    }

    @Override
    public void updateMusicUI() {

    }

    /**
     * Updates art, title, artist and play icon like updatePlayerViewWithMusicInfo, but leaves the
     * album label and the list adapter alone. It then hands the song to
     * updateRemotePlayWithMusicFile.
     */
    public void updatePlayerViewWithMusicFile(MusicFile musicFile){
        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){
            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

            Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, musicFile.getAlbumID());

            Picasso.get().load(albumArtUri.toString()).placeholder(getDrawable(R.drawable.musicimage)).into(main_display_image);

            main_song_title.setText(musicFile.getAlbumSongName());
            main_song_artist.setText(musicFile.getAlbumArtist());

            if (isSongPlaying){
                main_pause_button.setImageDrawable(getDrawable(R.drawable.middle));
            }else {
                main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
            }

            if (currentSongIndex - 1 == 0){
                bannerPreviousSongTextView.setText(firstActivityCurrentPlayList.get(firstActivityCurrentPlayList.size() - 1).getAlbumSongName());
            }
            else {
                bannerPreviousSongTextView.setText(firstActivityCurrentPlayList.get(currentSongIndex - 1).getAlbumSongName());
            }

            if (currentSongIndex + 1 == firstActivityCurrentPlayList.size() - 1){
                bannerNextSongTextView.setText(firstActivityCurrentPlayList.get(0).getAlbumSongName());
            }
            else {
                bannerNextSongTextView.setText(firstActivityCurrentPlayList.get(currentSongIndex + 1).getAlbumSongName());
            }

            updateRemotePlayWithMusicFile(musicFile);

        }
    }

    public void updateRemotePlayWithMusicFile(MusicFile musicFile){

    }

    // handle click events in the view

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fmclick:
                UniversalManager.getInstance().setCurrentUniversalMode(UniversalManager.CURRENT_UNIVERSAL_MODE_FM);
                // commit writes the mode synchronously before the FM screen starts; the apply
                // calls elsewhere write in the background. Both update the in-memory preferences
                // at once.
                editor.putInt("currentUniversalMode",UniversalManager.CURRENT_UNIVERSAL_MODE_FM).commit();

                startActivity(new Intent(this, FmController.class));
                break;
            case R.id.personalize:
                startActivity(new Intent(this, Personalize.class));
                break;
            case R.id.music_play:
                // change the mode
                if(currentUniversalMode != UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){

                    if(UniversalManager.getInstance().getModeEnabled() == true) {

                    }
                }

                // The music screen always opens in music mode, with MusicManager told it starts on
                // the main music screen.
                editor.putInt("currentUniversalMode",UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC).apply();
                UniversalManager.getInstance().setCurrentUniversalMode(UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC);

                MusicManager.getInstance().setCurrentScreen(MusicManager.CURRENT_SCREEN_MUSIC_MAIN);
                startActivity(new Intent(this, MusicActivity.class));
                break;
            case R.id.usbmode:

                int tempUniversalMode = pref.getInt("currentUniversalMode" , UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC);
                // The mode is stored before UniversalManager and the USB screen are switched over.
                editor.putInt("currentUniversalMode",UniversalManager.CURRENT_UNIVERSAL_MODE_USB).commit();

                UniversalManager.getInstance().setCurrentUniversalMode(UniversalManager.CURRENT_UNIVERSAL_MODE_USB);
                startActivity(new Intent(this, UsbController.class));
                break;
            case R.id.banner_album_button:
                if (firstActivityCurrentPlayList == null || firstActivityCurrentPlayList.size() == 0) break; // no songs on the phone

                // get the current song
                Intent albumIntent = new Intent(this,AlbumInfoActivity.class);
                // Passes every song sharing the current song's album, taken from the grouping
                // built in prepareMusicPlayList, as the "songList" extra.
                albumIntent.putParcelableArrayListExtra("songList", mAlbumListMap.get(firstActivityCurrentPlayList.get(currentSongIndex).getAlbumMovieName()));

                startActivity(albumIntent);
                break;
            case R.id.banner_artist_button:
                if (firstActivityCurrentPlayList == null || firstActivityCurrentPlayList.size() == 0) break; // no songs on the phone
                Intent artistIntent = new Intent(this,ArtistInfoActivity.class);
                // Passes every song by the current song's artist in the same way.
                artistIntent.putParcelableArrayListExtra("songList", mArtistListMap.get(firstActivityCurrentPlayList.get(currentSongIndex).getAlbumArtist()));

                startActivity(artistIntent);


                break;
            case R.id.banner_play_list_button:
                if (firstActivityCurrentPlayList == null || firstActivityCurrentPlayList.size() == 0) break; // no songs on the phone
                // The first dialog lists the existing playlist names. Choosing one adds the
                // current song to it, while Create opens a second dialog that takes a new name.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Create or select playList");


                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_singlechoice);
                for(String playListName : playListNamesList){

                    arrayAdapter.add(playListName);
                }

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });

                builder.setPositiveButton("Create",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setIcon(R.drawable.add_playlisticon);
                        builder1.setTitle("Enter the playList Name");

                        final EditText input = new EditText(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        input.setLayoutParams(lp);

                        builder1.setView(input);

                        builder1.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder1.setPositiveButton("Create",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Adds the current song under the typed name, then reloads the
                                // playlists so the next dialog offers that name.
                                db.addMusicToThePlayList(firstActivityCurrentPlayList.get(currentSongIndex),input.getText().toString());
                                favouriteList = db.getPlayList();
                                playListNamesList = favouriteList.keySet();

                            }
                        });

                        builder1.show();

                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("", "");
                        db.addMusicToThePlayList(firstActivityCurrentPlayList.get(currentSongIndex),arrayAdapter.getItem(which));
                        Toast.makeText(getBaseContext(), "PlayList Successfully Added!", Toast.LENGTH_SHORT).show();
                    }
                });
                builder.show();
                break;
            case R.id.banner_next_song_textView:
                playNextSong();
                break;
            case R.id.banner_previous_song_textView:
                playPreviousSong();
                break;
            case R.id.banner_top_content_view:

                // open the controller for the current mode
                if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){
                    startActivity(new Intent(this, FmController.class));
                }
                else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){
                    startActivity(new Intent(this, UsbController.class));
                }
                else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){
                    startActivity(new Intent(this, MusicActivity.class));
                }

                // Each controller opens with a bottom-to-top slide while this screen stays in
                // place.
                overridePendingTransition(R.anim.bottom_to_top_enter, R.anim.empty_animation);
                break;
            case R.id.next_right_button:
                playNextSong();
                break;
            case R.id.previous_lift_button:
                playPreviousSong();
                break;
            case R.id.main_pause_button:

                playPause();

                break;
            case R.id.blur_view:

                // retrieve screen height
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int currentTotalScreenHeight = dm.heightPixels;

                Log.e("Location" , String.valueOf(secondPreviousTouchLocation));
                Log.e("Location" , String.valueOf(previousTouchLocation));

                // slide to bottom
                int panelHeightIn25 = 75;

                // A click on the blur layer collapses the panel the same way back and the strip
                // tap do.
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixelsFor25 = (int) (panelHeightIn25 * scale + 0.5f);

                int yLocation = totalSlideViewHeight - pixelsFor25;

                isSlideViewOpened = false;
                slideView.animate().translationY(yLocation - 20); // y axis
                slideViewHeight = pixelsFor25 + 20;

                blurView.animate().alpha(0f);
                blurView.setVisibility(View.GONE);

                new CountDownTimer(1,0) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        slideView.getLayoutParams().height = pixelsFor25 + 20;
                    }
                }.start();

                slideViewLowerThreshold = yLocation - 20;

                break;
            case R.id.tutorial_button:
                Intent tutorialIntent = new Intent(this , ZebSpkRemoteTutorial.class);
                startActivity(tutorialIntent);
                break;
            case R.id.player_standby_button:
                // The same speaker call toggles standby both ways; only the stored flag and the
                // background change. An enabled standby shows the "off" background.
                if (!UniversalManager.getInstance().getModeEnabled()){
                    UniversalManager.getInstance().universalManagerSwitchStandByMode();
                    UniversalManager.getInstance().setModeEnabled(true);

                    playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                }else {
                    UniversalManager.getInstance().universalManagerSwitchStandByMode();
                    UniversalManager.getInstance().setModeEnabled(false);

                    playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                }
                break;
            case R.id.player_mute_button:
                // Mute sends volume 0. Unmute sends the stored volume doubled, so the default 7
                // becomes 14, the same level sent after connecting.
                if (!VolumeManager.getInstance().getMuteEnabled()){
                    VolumeManager.getInstance().volumeManagerChangeVolume(0);
                    VolumeManager.getInstance().setMuteEnabled(true);

                    playerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                }else {
                    VolumeManager.getInstance().volumeManagerChangeVolume(VolumeManager.getInstance().getUniversalMusicVolume() * 2);
                    VolumeManager.getInstance().setMuteEnabled(false);

                    playerMuteButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                }
                break;
            case R.id.player_led_button:
                // Turning the LED on restores the selected effect, where mode 0 means a plain
                // colour and white is added only when that option is set. Turning it off sends the
                // RGB switch command.
                if (LEDManager.getInstance().getLEDOff()){

                    if (LEDManager.getInstance().getSelectedMode() == 0){
                        if (LEDManager.getInstance().getAddWhite()){
                            LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), LEDManager.getInstance().getWhite());
                        }
                        else {
                            LEDManager.getInstance().LEDManagerChangeColorWith(LEDManager.getInstance().getRed(), LEDManager.getInstance().getGreen(), LEDManager.getInstance().getBlue(), 0);
                        }
                    }else {
                        LEDManager.getInstance().LEDManagerChangeLEDMode(LEDManager.getInstance().getSelectedMode());
                    }

                    LEDManager.getInstance().setLEDOff(false);
                    playerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                }
                else {

                    // switch off
                    LEDManager.getInstance().LEDManagerSwitchRGB();
                    LEDManager.getInstance().setLEDOff(true);
                    playerLEDButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                }
                break;
        }
    }


    // play button actions


    public void playPause(){
        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){

            // The icon is set to the state after the toggle: a running scan shows the scan symbol
            // because it is about to stop.
            if (FMManager.getInstance().getFMIsAutoScanning()){
                main_pause_button.setImageDrawable(getDrawable(R.drawable.scansymbol));
            }else {
                main_pause_button.setImageDrawable(getDrawable(R.drawable.autoscanstopicon));
            }

            FMManager.getInstance().FMManagerSwitchToautoscanningChannel();

        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){

            // The USB icon is not changed here; the next status notification from the speaker sets
            // it.
            MusicManager.getInstance().Usbplaytopause();

        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC && firstActivityCurrentPlayList != null && firstActivityCurrentPlayList.size() != 0){
            // play music
            if (isSongPlaying){
                isSongPlaying = false;
                MusicManager.getInstance().setMusicManagerIsSongPlaying(false);
                MusicManager.getInstance().setSongPlaying(false);
                MusicManager.getInstance().musicManagerPauseMusic();
                main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));

            }
            else {
                isSongPlaying = true;
                MusicManager.getInstance().setMusicManagerIsSongPlaying(true);
                MusicManager.getInstance().setSongPlaying(true);
                MusicManager.getInstance().musicManagerResumeMusic();
                main_pause_button.setImageDrawable(getDrawable(R.drawable.middle));

                // Only resuming, not pausing, records the song as recently played.
                MusicManager.getInstance().updateRecentsListWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));

            }
        }
    }


    /**
     * Steps back one FM channel, one USB track, or one phone song. Phone songs wrap from the first
     * to the last: with 5 songs, index 0 becomes 4. The new index is saved, the song is loaded,
     * and it resumes only if one was playing, so a paused player stays paused on the new song.
     */
    public void playPreviousSong(){
        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){
            FMManager.getInstance().FMManagerSwitchTopreviousChannel();
        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){

            MusicManager.getInstance().UsbMusicpreviouschannel();
        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC && firstActivityCurrentPlayList != null && firstActivityCurrentPlayList.size() != 0){
            if (currentSongIndex == 0){
                currentSongIndex = firstActivityCurrentPlayList.size() - 1;
            }else {
                currentSongIndex = currentSongIndex - 1;
            }

            editor.putInt("currentSongIndex", currentSongIndex).apply();

            MusicManager.getInstance().musicManagerStopMusic();
            MusicManager.getInstance().setMusicWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));

            updatePlayerViewWithMusicInfo(firstActivityCurrentPlayList.get(currentSongIndex));

            if (isSongPlaying){
                MusicManager.getInstance().musicManagerResumeMusic();
                MusicManager.getInstance().updateRecentsListWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));
            }
        }
    }

    /**
     * Mirror of playPreviousSong, wrapping from the last song back to index 0. It also runs when a
     * song finishes, so the playlist keeps going and loops.
     */
    public void playNextSong(){

        if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){
            FMManager.getInstance().FMManagerSwitchToNextChannel();
        }
        else if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){
            MusicManager.getInstance().UsbMusicnextChannel();
        }
        else if (currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC && firstActivityCurrentPlayList != null && firstActivityCurrentPlayList.size() != 0){
            if (currentSongIndex == firstActivityCurrentPlayList.size() - 1){
                currentSongIndex = 0;
            }else {
                currentSongIndex = currentSongIndex + 1;
            }

            editor.putInt("currentSongIndex", currentSongIndex).apply();

            MusicManager.getInstance().musicManagerStopMusic();
            MusicManager.getInstance().setMusicWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));

            updatePlayerViewWithMusicInfo(firstActivityCurrentPlayList.get(currentSongIndex));

            if (isSongPlaying){
                MusicManager.getInstance().musicManagerResumeMusic();

                MusicManager.getInstance().updateRecentsListWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));
            }
        }
    }



    /**
     * Claims only single-tap-up events, so the detector in onTouch reports true just for the
     * release of a tap and leaves drags to the manual handling.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Plays a USB track on the speaker by number, but only when a GATT connection and the music
     * characteristic exist; otherwise the click is silently ignored.
     */
    @Override
    public void onTrackClicked(int trackNumber) {

        // check ble connection
        if(BLEBluetoothManager.getInstance().getmGatt() != null && MusicManager.getInstance().getMusicCharacteristics() != null){
            MusicManager.getInstance().musicManagerplaymusicnumber(trackNumber);
        }


    }

    /**
     * Jumps to a song chosen in the banner list and always starts playing it, unlike previous and
     * next. The position is saved and the song is added to recents.
     */
    @Override
    public void onSongClicked(int songNumber) {

        currentSongIndex = songNumber;

        editor.putInt("currentSongIndex",currentSongIndex).apply();

        MusicManager.getInstance().musicManagerStopMusic();
        MusicManager.getInstance().setMusicWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));

        isSongPlaying = true;

        updatePlayerViewWithMusicInfo(firstActivityCurrentPlayList.get(currentSongIndex));

        MusicManager.getInstance().setMusicManagerIsSongPlaying(true);
        MusicManager.getInstance().musicManagerResumeMusic();

        MusicManager.getInstance().updateRecentsListWithMusicFile(firstActivityCurrentPlayList.get(currentSongIndex));

    }

    @Override
    public void onStationClicked(int stationNumber) {
        // Auto-scan results are stored as strings and parsed back to an int frequency. The channel
        // is changed only when a GATT connection and the FM characteristic exist.
        int currentVisibleStation = Integer.valueOf(FMManager.getInstance().getAutoScanResultsArray().get(stationNumber));

        // check for bt connection
        if(BLEBluetoothManager.getInstance().getmGatt() != null && FMManager.getInstance().getFMCharacteristic() != null){
            FMManager.getInstance().FMChannelChanges(currentVisibleStation);
        }
    }

    /**
     * Shows the BLE manager's state codes. 0 asks for Bluetooth to be enabled, 1 asks for location
     * services, 2 asks for location permission, and 3 shows that a scan is running. Other codes
     * are ignored.
     */
    @Override
    public void bluetoothManagerDidUpdateState(int state) {
        switch (state){
            case 0: // Off
                BLEBluetoothManager.getInstance().setBluetoothEnabled(false);

                // request bluetooth enable

                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),REQUEST_ENABLE_BT);
                bluetoothStatusTextView.setText("Bluetooth Not Enabled");
                bluetoothDescriptionTextView.setText("Please Enable Bluetooth To Continue");

                break;
            case 1:
                BLEBluetoothManager.getInstance().setBluetoothEnabled(false);
                bluetoothStatusTextView.setText("Location Not Enabled Or In Battery Saving Mode");
                bluetoothDescriptionTextView.setText("Please Enable Location To Continue");
                break;

            case 2: // Unauthorized
                BLEBluetoothManager.getInstance().setBluetoothEnabled(false);

                bluetoothStatusTextView.setText("Location Access Not Enabled");
                bluetoothDescriptionTextView.setText("Please Enable Location Access For The Application To Continue");

                // When the system says a rationale is due, an explanation dialog precedes the
                // fine-location request; otherwise coarse location is requested directly. Both use
                // request code 2.
                if (ActivityCompat.shouldShowRequestPermissionRationale(FirstActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)){

                    new AlertDialog.Builder(FirstActivity.this).setTitle("Location Access")
                            .setMessage("Application Needs Location Access To Continue")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(FirstActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},2);
                                }
                            }).create().show();

                }
                else {
                    ActivityCompat.requestPermissions(FirstActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},2);
                }
                break;

            case 3:
                BLEBluetoothManager.getInstance().setBluetoothEnabled(true);
                bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                bluetoothStatusTextView.setText("Scanning");
                bluetoothDescriptionTextView.setText("Scanning For The Peripheral Device Please Wait.");
                break;

            default:
                break;
        }
    }

    /**
     * Connects to the first peripheral the scan reports and shows its name while connecting.
     */
    @Override
    public void bluetoothManagerDidFindDevice(BluetoothDevice peripheral) {

        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

        bluetoothStatusTextView.setText("Connecting");
        bluetoothDescriptionTextView.setText("Connecting To Peripheral " + peripheral.getName());

        BLEBluetoothManager.getInstance().connectToPeripheral(peripheral);
    }

    /**
     * Posted to the main thread because views may only change there, whichever thread the BLE
     * manager calls from. 0 means connected with service discovery under way, and 1 means the
     * connection failed.
     */
    @Override
    public void bluetoothManagerConnectionStateChange(int connectionStateValue) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (connectionStateValue){
                    case 0:        //0 = Connected

                        bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.first_activity_zeb_logo));

                        bluetoothStatusTextView.setText("Connected To The Device");
                        bluetoothDescriptionTextView.setText("Discovering Services");

                        break;

                    case 1:        // 1 = connectionFailed

                        // update server state
                        bluetoothStatusTextView.setText("Could Not Connect To The Device");
                        bluetoothDescriptionTextView.setText("Please Make Sure Speaker Is Switched On Or Not Connected To Any Other Device");
                        break;

                    default:
                        break;
                }
            }
        });


    }


    /**
     * Marks the speaker ready, asks it for its current mode, and then, from the main thread, sends
     * the saved mode after 500 ms and the volume after 1000 ms, so the commands go out in order,
     * spaced apart.
     */
    @Override
    public void bluetoothManagerGattServicesAndCharacteristicsDiscovered(BluetoothGatt connectedGatt) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // set connected State

                bluetoothStatusImageView.setImageDrawable(getDrawable(R.drawable.main_speaker_imageview));
                bluetoothStatusTextView.setText("Connected");
                bluetoothDescriptionTextView.setText("ZEB-JELLYFISH PRO Is Ready To Control");


                // check universal state request static state

                UniversalManager.getInstance().requestUniversalMode();

                // wait for some time and then restore the current mode on the speaker

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Music mode restores Bluetooth or AUX input from the saved source. FM
                        // mode restores FM, and USB mode sends the music-mode command.
                        if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC){
                            Log.e("MusicIntent bt mngr","Music Mode");
                            if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH){
                                Log.e("MusicIntent bt mngr","Music Mode Bluetooth");
                                UniversalManager.getInstance().switchToBluetoothMode();

                            }else if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_AUX){
                                Log.e("MusicIntent bt mngr","Music AUX");
                                UniversalManager.getInstance().switchToAuxMode();
                            }
                        }
                        else if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_FM){
                            UniversalManager.getInstance().switchToFMMode();
                        }
                        else if(currentUniversalMode == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){
                            UniversalManager.getInstance().switchToMusicMode();
                        }
                    }
                },500);

                //update volume

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 14 matches the default stored volume 7 doubled, as the unmute button
                        // sends it.
                        VolumeManager.getInstance().MusicVolumeManagerChangeVolume(14);

                    }
                },1000);

            }
        });

    }

    @Override
    public void bluetoothManagerGattCharacteristicsDiscoveredForService(BluetoothGatt connectedGatt, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * Parses notifications by comparing the characteristic object with those held by
     * UniversalManager, MusicManager and FMManager. Bytes are read unsigned with & 0xFF, and each
     * branch reads fixed offsets, so it expects frames at least as long as the highest index it
     * reads.
     */
    @Override
    public void blueToothManagerUpdateValueForCharacteristic(BluetoothGattCharacteristic characteristicValue) {

        //check for universalCharacteristic

        if(characteristicValue == UniversalManager.getInstance().getUniversalCharacteristic()){
            short myValueHex = (short) (characteristicValue.getValue()[0] & 0xFF);
            short myValueSubcommand = (short) (characteristicValue.getValue()[1] & 0xFF);
            short byte2 = (short) (characteristicValue.getValue()[2] & 0xFF);

            // A frame starting 1, 1 reports standby: byte 2 equal to 5 means enabled and shows the
            // "off" background; any other value clears it.
            if(myValueHex == 0x01 && myValueSubcommand == 0x01){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (byte2 == 0x05){
                            UniversalManager.getInstance().setModeEnabled(true);
                            playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_off));
                        }else {
                            UniversalManager.getInstance().setModeEnabled(false);
                            playerStandByButton.setBackground(getDrawable(R.drawable.universal_button_state_on));
                        }
                    }
                });

            }

        }

        // musicCharacteristic

        else if(characteristicValue == MusicManager.getInstance().getMusicCharacteristics()){
            // Music notifications are parsed only in USB mode; in other modes they are ignored.
            if(currentUniversalMode ==UniversalManager.CURRENT_UNIVERSAL_MODE_USB) {
                short myValueHex = (short) (characteristicValue.getValue()[0] & 0xFF);
                short myValueSubcommand = (short) (characteristicValue.getValue()[1] & 0xFF);
                short secondByte = (short) (characteristicValue.getValue()[2] & 0xFF);
                short LastByte = (short) (characteristicValue.getValue()[10] & 0xFF);

                // A frame starting 2, 1 is a USB status of at least 11 bytes. Bytes 2–3 give the
                // track number, 4–5 the track count, 6–7 the elapsed time and 8–9 the total time,
                // all big-endian. Byte 10 is 1 while playing.
                if (myValueHex == 0x02 && myValueSubcommand == 0x01) {
                    byte dataByte_1 = characteristicValue.getValue()[2];
                    byte dataByte_2 = characteristicValue.getValue()[3];

                    byte dataByte_3 = characteristicValue.getValue()[4];
                    byte dataByte_4 = characteristicValue.getValue()[5];

                    // Masking the shifted byte with 0xFF00 removes sign extension: bytes 0x01 and
                    // 0x2C give 256 + 44 = 300, even though Java bytes are signed.
                    int usbtracklist = (dataByte_3 << 8 & 0xFF00) | (dataByte_4 & 0xFF);

                    dataByte_1 = characteristicValue.getValue()[3];
                    dataByte_2 = characteristicValue.getValue()[2];

                    // Same big-endian form with the bytes fetched in swapped variables: bytes 0x00
                    // and 0x0C give track 12.
                    int playnumber = (dataByte_1 & 0xFF) | (dataByte_2 << 8 & 0xFF00);

                    // get start and end time

                    // 6 - 7   8 - 9
                    int starttime = (short) (characteristicValue.getValue()[7] & 0xFF) | (short) (characteristicValue.getValue()[6] & 0xFF) << 8;

                    int endtime = (short) (characteristicValue.getValue()[9] & 0xFF) | (short) (characteristicValue.getValue()[8] & 0xFF) << 8;

                    currentTime = starttime;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            main_song_title.setText("Track " + playnumber);
                            MusicManager.getInstance().setUSBPlayNumber(playnumber);
                            MusicManager.getInstance().setTotalTrackTime(endtime);
                            MusicManager.getInstance().setCurrentTrackTime(starttime);
                            MusicManager.getInstance().setTotalTrackNumber(usbtracklist);

                            int usbPlayNumber = MusicManager.getInstance().getUSBPlayNumber();

                            int previousTrackNumber = usbPlayNumber - 1;

                            if (MusicManager.getInstance().getUSBPlayNumber() == 1){
                                // Last track
                                bannerPreviousSongTextView.setText("Track " + MusicManager.getInstance().getTotalTrackNumber());
                            }
                            else {
                                bannerPreviousSongTextView.setText("Track " + previousTrackNumber);
                            }

                            int nextTrackNumber = MusicManager.getInstance().getUSBPlayNumber() + 1;

                            if (MusicManager.getInstance().getUSBPlayNumber() == MusicManager.getInstance().getTotalTrackNumber()){
                                // last track
                                bannerNextSongTextView.setText("Track 1");
                            }
                            else { ;
                                bannerNextSongTextView.setText("Track " + nextTrackNumber);
                            }

                            if (LastByte == 1) {
                                MusicManager.getInstance().setIsUSBSongPlaying(true);
                                main_pause_button.setImageDrawable(getDrawable(R.drawable.middle));
                            } else {
                                MusicManager.getInstance().setIsUSBSongPlaying(false);
                                main_pause_button.setImageDrawable(getDrawable(R.drawable.play_button));
                            }

                        }
                    });

                } else if (myValueHex == 0x01 && secondByte == 0x02 && myValueSubcommand != 0x03) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (myValueSubcommand == 0x01) {
                                MusicManager.getInstance().setSDCardInserted(true);
                                main_song_artist.setText("SD Card");
                            } else if (myValueSubcommand == 0x02) {
                                MusicManager.getInstance().setSDCardInserted(false);

                                if (MusicManager.getInstance().isUSBInserted()){
                                    main_song_artist.setText("Pendrive");
                                }else {
                                    main_song_artist.setText("USB Or SD Card Not Inserted");
                                }
                            }

                        }
                    });

                } else if (myValueHex == 0x01 && secondByte == 0x03 && myValueSubcommand != 0x03) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (myValueSubcommand == 0x01) {
                                MusicManager.getInstance().setUSBInserted(true);
                                main_song_artist.setText("Pendrive");
                            } else if (myValueSubcommand == 0x02) {
                                MusicManager.getInstance().setUSBInserted(false);

                                if (MusicManager.getInstance().isSDCardInserted()){
                                    main_song_artist.setText("SD Card");
                                }else {
                                    main_song_artist.setText("USB Or SD Card Not Inserted");
                                }
                            }

                        }
                    });

                }
                else if (myValueHex == 0x01 && myValueSubcommand == 0x03){

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (secondByte == 0x03) { // usb inserted is true
                                MusicManager.getInstance().setUSBInserted(true);
                                MusicManager.getInstance().setCurrentPlaySource(MusicManager.CURRENT_PLAY_SOURCE_USB);
                                main_song_artist.setText("Pendrive");
                            } else if (secondByte == 0x02) { // SdCard
                                MusicManager.getInstance().setSDCardInserted(true);
                                MusicManager.getInstance().setCurrentPlaySource(MusicManager.CURRENT_PLAY_SOURCE_SD_CARD);
                                main_song_artist.setText("SD Card");
                            }

                        }
                    });

                }

            }


        }
        else if(characteristicValue == FMManager.getInstance().getFMCharacteristic()){
            short valueHex = (short) (characteristicValue.getValue()[0] & 0xFF);
            short valueSubHex = (short) (characteristicValue.getValue()[1] & 0xFF);
            short stationStatus = (short) (characteristicValue.getValue()[2] & 0xFF);

            short lowerByteChannelFrequency = (short) (characteristicValue.getValue()[7] & 0xFF);
            short upperByteChannelFrequency = (short) (characteristicValue.getValue()[6] & 0xFF);

            // The frequency is big-endian in bytes 6–7, in tenths: bytes 0x03 and 0xF7 give 1015,
            // shown as "101.5".
            final int frequency = upperByteChannelFrequency << 8 | lowerByteChannelFrequency;

            // A frame starting 1, 2 carries the scan state in byte 2, where 1 means scanning.
            if(valueHex == 0x01 && valueSubHex == 0x02){
                if (stationStatus == 0x01){

                    // station scanning process
                    FMManager.getInstance().setFMIsAutoScanning(true);

                }else {

                    // scanning process fininsed
                    FMManager.getInstance().setFMIsAutoScanning(false);

                }
            }

            // Any FM frame with a non-zero frequency updates the title and saves the frequency, so
            // the FM view shows it the next time it is built.
            if (frequency != 0){

                //update ui for play number

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        main_song_title.setText(String.valueOf(frequency / 10) + "." + String.valueOf(frequency % 10));

                        editor.putInt("ChannelFrequency",frequency).apply();

                        if (FMManager.getInstance().getFMIsAutoScanning()){
                            main_song_artist.setText("AutoScanning");
                            main_pause_button.setImageDrawable(getDrawable(R.drawable.autoscanstopicon));

                        }else {
                            main_song_artist.setText("Channel");
                            main_pause_button.setImageDrawable(getDrawable(R.drawable.scansymbol));

                        }
                    }
                });
            }

        }

    }

    @Override
    public void updatedSongTime(int second) {

    }

    /**
     * Keeps the list and index from MusicManager in their own fields; the player view keeps using
     * firstActivityCurrentPlayList and currentSongIndex.
     */
    @Override
    public void updateCurrentPlayList(ArrayList<MusicFile> playList, int songIndex) {
        musicList = playList;
        this.songIndex = songIndex;
    }

    /**
     * Posted to the main thread because playNextSong changes views.
     */
    @Override
    public void musicManagerSongPlayBackCompleted() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playNextSong();
            }
        });
    }

    @Override
    public void playPauseAction() {

    }

    @Override
    public void playNextSongAction() {

    }


    @Override
    public void playPreviousSongAction() {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Each zoom starts the other when it ends, keeping the banner animating as long as the
     * activity lives.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == animationZoomIn){
            mainBannerImage.startAnimation(animationZoomOut);
        }
        else {
            mainBannerImage.startAnimation(animationZoomIn);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * An open panel is collapsed. Otherwise, a second back press within 2000 ms disconnects the
     * speaker and ends the process with System.exit, and a slower press shows the exit hint. For
     * example, presses at 10,000 and 11,500 ms exit; a second press at 12,500 only shows the hint
     * again and starts a new window.
     */
    @Override
    public void onBackPressed() {

        if (isSlideViewOpened){
            isSlideViewOpened = false;

            // collapse the slide view
            int totalScreenHeight = 75;

            final float scale = context.getResources().getDisplayMetrics().density;
            int pixelsFor25 = (int) (totalScreenHeight * scale + 0.5f);

            int yLocation = totalSlideViewHeight - pixelsFor25;
            slideView.animate().translationY(yLocation - 20); // y axis
            slideViewHeight = pixelsFor25 + 20;
            blurView.animate().alpha(0f);
            blurView.setVisibility(View.GONE);

            new CountDownTimer(1,0) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    slideView.getLayoutParams().height = pixelsFor25 + 20;
                }
            }.start();

            slideViewLowerThreshold = yLocation -20;


        }
        else {
            // back_pressed is updated on every press, including the one that exits, so the window
            // is always measured from the latest press.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                BLEBluetoothManager.getInstance().disConnectBluetoothConnection();
                finish();
                System.exit(0);

            }
            else
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();

            back_pressed = System.currentTimeMillis();
        }
    }

}
