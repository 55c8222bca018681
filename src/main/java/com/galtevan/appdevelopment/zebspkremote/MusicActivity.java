/*
 * Runs a music player screen. It loads the device's audio from the media store into a playlist
 * that it shares through the MusicManager singleton, and it shows the current track in a
 * cover-flow carousel with title, artist, album art and a seek bar. Play, pause, skip and seek
 * commands go to MusicManager, which calls back with playlist changes, elapsed time and track
 * completion; those callbacks reuse the same next, previous and play/pause methods as the buttons.
 * The selected track and its position survive restarts through SharedPreferences keys, which are
 * written before the new track loads. Receivers registered in onResume and removed in onPause
 * follow headset plugging and Bluetooth links, and they ask the user before switching the output
 * between AUX and Bluetooth, while a rotary dial sends the volume over BLE through VolumeManager.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.galtevan.appdevelopment.zebspkremote.Adapters.CoverFlowAdapter;
import com.galtevan.appdevelopment.zebspkremote.CustomViews.ColorSeekBar;
import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Interfaces.BluetoothManagerCallbackListener;
import com.galtevan.appdevelopment.zebspkremote.Models.CarouselModel;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.Croller;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.OnCrollerChangeListener;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.utilities.Utils;

import it.beppi.knoblibrary.Knob;
import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * Listens to its own views, to MusicManager data changes and to BLE manager events; onResume
 * registers the BLE callbacks through BLEBluetoothManager.setListener. Fields are declared both
 * here and near the end of the class, and the playback fields are shared by the UI thread, the
 * broadcast receivers and the background playlist task.
 */
@SuppressWarnings({"all","ALL"})
public class MusicActivity extends AppCompatActivity implements View.OnClickListener, MusicManager.onMusicManagerDataChangedListener,BluetoothManagerCallbackListener {

    ImageButton close;
    LinearLayout auxLinearLayout, bluetoothLinearLayout;
    Context mContext;
    // Local copy of the playing state. Most paths that change it also push the new value to
    // MusicManager with setSongPlaying, and onResume and prepareMusicPlayList reload it from
    // MusicManager.
    boolean isSongPlaying;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;
    // Set when the user refuses the storage request; after that, onResume stops asking and only
    // keeps the warning visible. Nothing in this class clears it, so it lasts as long as this
    // activity instance.
    boolean isStoragePermissionDenied = false;

    ImageButton musicplay, musicplay_pause,addToPlayListButton ;
    TextView music_track;
    ImageButton aux, music_bluetooth;
    ColorSeekBar music_colorSlider;
    TextView music_start, music_end,musicArtistTextView,Movienametextlabel;
    ImageButton music_previous, music_next, music_play_list;
    ImageView musicImageView;
    Knob musicknob;
    MusicManager musicManager;
    private static final String TAG = "MainActivity";


    // Headset plug receiver; it is created once in onCreate, registered in each onResume and
    // unregistered in each onPause.
    private MusicIntentReceiver myReceiver;

    public static final int ARTIST = 0;

    private ArrayList<MusicSongs> arrayList;

    MediaPlayer mp;

    private Handler mHandler = new Handler();


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.top_to_bottom_exit, R.anim.empty_animation);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        getSupportActionBar().hide();

        // One builder serves every headset dialog, so each dialog built from it replaces the
        // message and buttons set by the one before.
        builder = new AlertDialog.Builder(MusicActivity.this);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        editor = pref.edit();

        // Backing store for playlists; favouriteList maps each saved playlist name to its songs,
        // and its key set feeds the add-to-playlist dialog.
        db = new DatabaseHandler(this);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        // Replaces the listener set just above, so a tap on close finishes with the right-to-left
        // animation instead of reaching onClick.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicActivity.this.finish();
                overridePendingTransition(R.anim.right_toleft_enter, R.anim.left_toright_exit);
            }
        });


        // Kept for the dialogs built inside listeners, where this refers to the listener object
        // rather than the activity.
        mContext = this;
        // Saved playlists are loaded once here, and again only after the user creates a new
        // playlist.
        favouriteList = db.getPlayList();
        playListNamesList = favouriteList.keySet();


        musicplay = findViewById(R.id.music_play);
        addToPlayListButton = findViewById(R.id.add_play_list_btn);
        musicplay_pause = findViewById(R.id.musicplay_pause);
        music_track = findViewById(R.id.music_track);
        aux = findViewById(R.id.aux);
        music_bluetooth = findViewById(R.id.music_bluetooth);
        close = findViewById(R.id.close);
        music_colorSlider = findViewById(R.id.music_colorSlider);
        music_start = findViewById(R.id.music_start);
        music_end = findViewById(R.id.music_end);
        music_previous = findViewById(R.id.music_previous);
        music_next = findViewById(R.id.music_next);
        music_play_list = findViewById(R.id.music_play_list);
        musicImageView = findViewById(R.id.track_image_view);
        musicArtistTextView = findViewById(R.id.music_artist);
        Movienametextlabel = findViewById(R.id.Moviename_textlabel);
        music_croller = findViewById(R.id.music_croller);
        music_background = findViewById(R.id.music_background);
        warningLayout = findViewById(R.id.warning_layout);

        bluetoothLinearLayout = findViewById(R.id.bluetooth_button_linear_layout);
        auxLinearLayout = findViewById(R.id.aux_button_linear_layout);

        bluetoothLinearLayout.setOnClickListener(this);
        auxLinearLayout.setOnClickListener(this);




        // These point to the same two layouts as auxLinearLayout and bluetoothLinearLayout.
        auxButton = findViewById(R.id.aux_button_linear_layout);
        bluetoothButton = findViewById(R.id.bluetooth_button_linear_layout);

        // Runs for every motion event of a touch, so a single tap repeats these steps on the down
        // and up events; the steps set fixed values, so running them again changes nothing.
        // Returning false leaves the event to the layout's click handling, which ends in onClick's
        // default case.
        auxLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches the speaker mode first. It then saves AUX as the source in preferences
                // and in MusicManager, and it dims the Bluetooth icon to alpha 100 while AUX gets
                // the full 255.
                UniversalManager.getInstance().switchToAuxMode();
                editor.putInt("currentConnectionSource",MusicManager.CURRENT_CONNECTION_SOURCE_AUX).apply();
                MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_AUX);
                music_bluetooth.setImageAlpha(100);
                aux.setImageAlpha(255);
                // A source change pauses local playback and puts the play icon back, because the
                // speaker is now on the other input.
                if(isSongPlaying) {
                    isSongPlaying = false;
                    MusicManager.getInstance().setSongPlaying(isSongPlaying);
                    MusicManager.getInstance().musicManagerPauseMusic();
                    musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                }
                return false;
            }
        });

        // Same steps as the AUX handler in reverse; here the icons and the saved source are set
        // before the speaker mode switch.
        bluetoothLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                music_bluetooth.setImageAlpha(255);
                aux.setImageAlpha(100);
                editor.putInt("currentConnectionSource",MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();
                MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
                UniversalManager.getInstance().switchToBluetoothMode();

                if(isSongPlaying) {
                    isSongPlaying = false;
                    MusicManager.getInstance().setSongPlaying(isSongPlaying);
                    MusicManager.getInstance().musicManagerPauseMusic();
                    musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                }

                return false;
            }
        });

        musicplay_pause.setOnClickListener(this);

        music_start.setOnClickListener(this);
        music_end.setOnClickListener(this);
        music_track.setOnClickListener(this);
        music_next.setOnClickListener(this);
        music_previous.setOnClickListener(this);
        music_play_list.setOnClickListener(this);
        music_croller.setOnClickListener(this);
        music_background.setOnClickListener(this);
        music_bluetooth.setOnClickListener(this);
        aux.setOnClickListener(this);
        addToPlayListButton.setOnClickListener(this);

        music_bluetooth.setImageAlpha(100); // for default the blu is not connected
        aux.setImageAlpha(100);

        // Bluetooth is shown as present when a bonded (paired) device carries the hard-coded
        // speaker name. The check looks at the pairing list, not at a live link.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        Boolean myBtDevice = false;


        List pairedDeviceslist;
        pairedDeviceslist = new ArrayList();


        for (BluetoothDevice device : pairedDevices) {

            if (device.getName().equals("ZEB-JELLYFISH PRO")) {
                isA2DPConnected = true;
                music_bluetooth.setImageAlpha(255);

            }
        }


        int currentProgress = VolumeManager.getInstance().getUniversalMusicVolume();

        // Opacity 0 hides the mirrored image under each cover.
        coverFlow = findViewById(R.id.coverflow);
        coverFlow.setReflectionOpacity(0);

        // The adapter takes MusicManager's current list as it is now; onResume builds a new
        // adapter if the activity already holds a non-empty list by then.
        adapter = new CoverFlowAdapter(this, MusicManager.getInstance().getMusicManagerCurrentPlayList());

        coverFlow.setAdapter(adapter);


        // A tap on a cover starts that track from the start. The index is saved and the stored
        // position set to zero before the old track stops, so a later restart resumes the new song
        // at 0:00.
        coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Null until onResume, prepareMusicPlayList or updateCurrentPlayList assigns it,
                // for example while storage permission is still missing.
                if(musicActivityCurrentPlayList == null)
                    return;

                currentSongIndex = i;
                editor.putInt("currentSongIndex", currentSongIndex).apply();
                currentTime =0 ;
                editor.putInt("currentDuration", currentTime).apply();


                // The new file is loaded between stop and resume, and the playing flag is set true
                // before resuming so MusicManager's state matches the icon.
                MusicManager.getInstance().musicManagerStopMusic();
                MusicManager.getInstance().setMusicWithMusicFile(musicActivityCurrentPlayList.get(currentSongIndex));
                isSongPlaying = true;
                MusicManager.getInstance().setSongPlaying(isSongPlaying);
                MusicManager.getInstance().musicManagerResumeMusic();
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
                // updatePlayerViewWithMusicInfo also scrolls the carousel to currentSongIndex, and
                // it sets isCoverFlowAutoScroll so the scroll listener skips that move.
                updatePlayerViewWithMusicInfo(musicActivityCurrentPlayList.get(currentSongIndex));



            }
        });

        // Settling on a cover after a swipe selects and plays that track, just as a tap does.
        coverFlow.setOnScrollPositionListener(new FeatureCoverFlow.OnScrollPositionListener() {
            @Override
            public void onScrolledToPosition(int position) {

                // A scroll started by updatePlayerViewWithMusicInfo arrives here with the flag
                // set. The flag is cleared and the position ignored, so a scroll made by code does
                // not restart the track; only the next settled position uses up the flag.
                if (isCoverFlowAutoScroll) {
                    isCoverFlowAutoScroll = false;
                    return;
                }

                if (musicActivityCurrentPlayList == null)
                    return;
                currentSongIndex = position;
                editor.putInt("currentSongIndex", currentSongIndex).apply();
                currentTime = 0;
                editor.putInt("currentDuration", currentTime).apply();


                MusicManager.getInstance().musicManagerStopMusic();
                MusicManager.getInstance().setMusicWithMusicFile(musicActivityCurrentPlayList.get(currentSongIndex));
                isSongPlaying = true;
                MusicManager.getInstance().setSongPlaying(isSongPlaying);
                MusicManager.getInstance().musicManagerResumeMusic();
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));

                // The views are filled inline here instead of through
                // updatePlayerViewWithMusicInfo, which would call scrollToPosition again and set
                // the skip flag; this way the carousel stays where the user left it.
                MusicFile musicFile = musicActivityCurrentPlayList.get(currentSongIndex);

                // Album art comes from the media store's album-art content URI with the song's
                // album id appended; Picasso shows the bundled music image while it loads.
                Uri sArtworkUri = Uri
                        .parse("content://media/external/audio/albumart");

                Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, musicFile.getAlbumID());

                Picasso.get().load(albumArtUri.toString())
                        .placeholder(mContext.getDrawable(R.drawable.musicimage))
                        .into(musicImageView);

                music_track.setText(musicFile.getAlbumSongName());
                musicArtistTextView.setText(musicFile.getAlbumArtist());
                Movienametextlabel.setText(musicFile.getAlbumMovieName()); // setting moviename
                // MediaStore gives the duration in milliseconds. The cast to int and the 0.001
                // factor turn it into whole seconds with the fraction cut off: 245678 ms becomes
                // 245.678 and then 245.
                Double millis =  ((int) musicFile.getSongDuration()) * 0.001;
                totalDuration = millis.intValue();
                music_start.setText("0:00");

                // Shows seconds as two-digit minutes and seconds: 245 gives 04:05. Minutes have no
                // cap, so 3725 gives 62:05.
                music_end.setText(String.format("%02d", totalDuration / 60) + ":" +
                        String.format("%02d", totalDuration % 60));

                // The seek bar's range is the track length in seconds, so bar positions and
                // currentTime use the same unit.
                music_colorSlider.setMaxPosition(totalDuration);
                music_colorSlider.setColorBarPosition(currentTime,false);

                if(MusicManager.getInstance().getMusicManagerIsSongPlaying()) {
                    musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
                }
                else {
                    musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                }

            }

            @Override
            public void onScrolling() {

            }
        });


        musicplay_pause.setOnClickListener(this);



        // Dragging the seek bar seeks playback to that second and keeps currentTime in step; the
        // position is not saved to preferences here.
        music_colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {

                 currentTime = colorBarPosition;
                 MusicManager.getInstance().musicManagerMusicSeekToPosition(currentTime);
            }
        });


        // Registered only in onResume, so every resume registers this one instance again after
        // onPause has removed it.
        myReceiver = new MusicIntentReceiver();
    }

    // Registers everything that onPause unregisters, and brings the screen back in line with
    // MusicManager, whose playlist or state may have changed while another screen was in front.
    @Override
    public void onResume() {
        super.onResume();
        // Makes this activity the target of MusicManager's playlist, time and completion
        // callbacks.
        MusicManager.getInstance().setMusicManagerDataChangedListener(this);

        // The dial starts at the stored universal volume, in the dial's own units, before the
        // doubling applied when the value is sent.
        music_croller.setProgress(VolumeManager.getInstance().getUniversalMusicVolume());

        music_croller.setProgressPrimaryStrokeWidth(2.0f);
        music_croller.setProgressSecondaryStrokeWidth(2.0f);

        music_croller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int progress) {

            }

            @Override
            public void onStartTrackingTouch(Croller croller) {
                Log.e("", "");

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {

                // Volume goes out only when the touch ends, and only with a GATT connection and a
                // known volume characteristic; otherwise the dial moves but nothing is saved or
                // sent.
                if (BLEBluetoothManager.getInstance().getmGatt() == null) {
                    return;
                }
                if (VolumeManager.getInstance().getVolumeCharacteristic() != null) {
                    VolumeManager.getInstance().setMuteEnabled(false);
                    editor.putInt("UniversalMusicVolume", croller.getProgress()).apply();
                    VolumeManager.getInstance().setUniversalMusicVolume(croller.getProgress());
                    // The speaker gets twice the dial value, so progress 15 is sent as 30, while
                    // preferences and VolumeManager keep the undoubled 15.
                    VolumeManager.getInstance().MusicVolumeManagerChangeVolume(croller.getProgress()*2);
                }

            }
        });


        // Marks the next headset broadcast as the first one. ACTION_HEADSET_PLUG is a sticky
        // broadcast, so registering the receiver below delivers the current plug state at once;
        // this flag keeps that delivery from prompting a source switch.
        isActivityFirstStart = true;

        currentUniversalMode = pref.getInt("currentUniversalMode", UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC);

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(myReceiver, filter);

        // Music manager
        MusicManager.getInstance().getCurrentScreen();

        if(MusicManager.getInstance().getCurrentScreen() != MusicManager.CURRENT_SCREEN_MUSIC_MAIN)
            music_play_list.setVisibility(View.GONE);


        BLEBluetoothManager.getInstance().setListener(this);

        // UI Update
        if (isAuxConnected) {
            aux.setImageAlpha(255);
            music_bluetooth.setImageAlpha(100);

        } else {
            aux.setImageAlpha(100);
            if(isA2DPConnected)
                music_bluetooth.setImageAlpha(255);
            else
                music_bluetooth.setImageAlpha(100);
        }

        // Link-level connect and disconnect broadcasts drive the Bluetooth icon. The
        // disconnect-requested action is registered too, but BTReceiver has no branch for it.
        IntentFilter filterAuxConnect = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter filterAuxConnect1 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        IntentFilter filterAuxConnect2 = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        registerReceiver(BTReceiver, filterAuxConnect);
        registerReceiver(BTReceiver, filterAuxConnect1);
        registerReceiver(BTReceiver, filterAuxConnect2);


        // A2DP connection and playing-state changes reach only mmReceiver's logging.
        registerReceiver(mmReceiver, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
        registerReceiver(mmReceiver, new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED));


        // On resume update the adapter
        if(musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0) {

            // Rebuilds the carousel from MusicManager's current list, which another screen may
            // have replaced; the condition looks at the list the activity kept from its previous
            // visit.
            adapter = new CoverFlowAdapter(this, MusicManager.getInstance().getMusicManagerCurrentPlayList());

            coverFlow.setAdapter(adapter);
        }


        /*Display a dialog warning message */
        int result = ContextCompat.checkSelfPermission(MusicActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With read permission, the first visit after app start builds the playlist, and later
        // visits reuse MusicManager's list together with the saved index and position.
        if(result == PackageManager.PERMISSION_GRANTED){

            warningLayout.setVisibility(View.GONE);

            boolean appStartUp = MusicManager.getInstance().getApplicationStartUp();

            // prepareMusicPlayList scans the media store while this flag is true and no songs are
            // loaded, and the scan clears the flag.
            if(appStartUp == true) {
                isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();
                prepareMusicPlayList();
            }

            else {

                currentSongIndex = pref.getInt("currentSongIndex",0);
                currentTime = pref.getInt("currentDuration",0);
                musicActivityCurrentPlayList = MusicManager.getInstance().getMusicManagerCurrentPlayList();
                isSongPlaying  = MusicManager.getInstance().getMusicManagerIsSongPlaying();

                // The views are filled only when there is a song to show; with an empty list they
                // keep their layout defaults.
                if(musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0)
                updatePlayerViewWithMusicInfo(musicActivityCurrentPlayList.get(currentSongIndex));
            }
        }
        else{

            // Without permission, the warning covers the player and the playlist button is hidden.
            // The system prompt appears only until the user has refused once in this activity
            // instance.
            warningLayout.setVisibility(View.VISIBLE);
            music_play_list.setVisibility(View.GONE
            );
            if(!isStoragePermissionDenied) {
                checkForStoragePermission();
            } else {
                    warningLayout.setVisibility(View.VISIBLE);
                    music_play_list.setVisibility(View.GONE);
            }

        }
    }

    // Removes the three receivers that onResume registered, so each resume and pause pair
    // registers and unregisters them exactly once.
    @Override
    public void onPause(){
        unregisterReceiver(myReceiver);
        unregisterReceiver(mmReceiver);
        unregisterReceiver(BTReceiver);
        super.onPause();
    }


    // Requests read access with request code 33, the code that onRequestPermissionsResult handles.
    // If access is already granted, it shows the player and builds the playlist on a background
    // thread, which keeps the media-store query and database reads off the UI thread.
    public void checkForStoragePermission(){
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MusicActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},33);
        }
        else {
            warningLayout.setVisibility(View.GONE);
            music_play_list.setVisibility(View.VISIBLE
            );

            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    prepareMusicPlayList();
                }
            });
        }
    }

    // Handles the answer to request code 33. A grant builds the playlist off the UI thread, and
    // prepareMusicPlayList posts its own view update back. A refusal sets the flag that onResume
    // checks, so the next resume shows the warning without asking again.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissionArrays[], int readStorageAndroid9Permission[]) {

        if(requestCode == 33) {

            // Only one permission is requested under this code, so index 0 holds its result.
            if (readStorageAndroid9Permission[0] == PackageManager.PERMISSION_GRANTED) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        prepareMusicPlayList();
                    }
                });

            } else {

                isStoragePermissionDenied = true;

            }

        }
    }

    // Fills the player from one song and, when the activity holds a list, scrolls the carousel to
    // currentSongIndex. It touches views, so callers on other threads reach it through
    // runOnUiThread.
    public void updatePlayerViewWithMusicInfo(MusicFile musicFile) {

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, musicFile.getAlbumID());

        Picasso.get().load(albumArtUri.toString())
                .placeholder(mContext.getDrawable(R.drawable.musicimage))
                .into(musicImageView);

        music_track.setText(musicFile.getAlbumSongName());
        musicArtistTextView.setText(musicFile.getAlbumArtist());
        Movienametextlabel.setText(musicFile.getAlbumMovieName());// setting moviename

        Double millis =  ((int) musicFile.getSongDuration()) * 0.001;
        totalDuration = millis.intValue();

        music_start.setText("0:00");

        music_end.setText(String.format("%02d", totalDuration / 60) + ":" +
                String.format("%02d", totalDuration % 60));

        music_colorSlider.setMaxPosition(totalDuration);
        // The bar is placed at currentTime, the saved or current position in seconds, while the
        // start label reads 0:00 until the next time update arrives.
        music_colorSlider.setColorBarPosition(currentTime,false);

        // The icon follows MusicManager's flag, not the local isSongPlaying.
        if(MusicManager.getInstance().getMusicManagerIsSongPlaying()) {
            musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
        }
        else {
            musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
        }

        if(musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0 ) {

            // Set before scrolling so the scroll listener ignores the position this scroll lands
            // on instead of restarting the track.
            isCoverFlowAutoScroll = true;
            coverFlow.scrollToPosition(currentSongIndex);
        }
    }

    // Picks the list to play from three sources in order: MusicManager's current list, then the
    // current list stored in the database, then every scanned song. Only the last fallback resets
    // the saved index and position to 0. It may run on a background thread, so the view update is
    // posted to the UI thread.
    public void prepareMusicPlayList() {

        boolean isApplicationStartUp = MusicManager.getInstance().getApplicationStartUp();
        // The scan runs only while the startup flag is true and MusicManager holds no songs;
        // onStartUpLoad clears the flag.
        if(isApplicationStartUp == true && MusicManager.getInstance().getMusicManagerTotalSongList().size() == 0) {
            onStartUpLoad();
        }
        musicActivityCurrentPlayList = MusicManager.getInstance().getMusicManagerCurrentPlayList();

        if (musicActivityCurrentPlayList.size() == 0)
            musicActivityCurrentPlayList = db.getCurrentPlayList();

        if (musicActivityCurrentPlayList.size() == 0) {
            musicActivityCurrentPlayList = MusicManager.getInstance().getMusicManagerTotalSongList();
            currentSongIndex = 0;
            currentTime = 0;
            editor.putInt("currentSongIndex", currentSongIndex).apply();
            editor.putInt("currentDuration", currentTime).apply();
        }
        // apply updates the in-memory preferences at once, so reading back here returns the zeros
        // just written in the fallback case, and the stored values otherwise.
        currentSongIndex = pref.getInt("currentSongIndex", 0);
        currentTime = pref.getInt("currentDuration", 0);

        // Publishes the chosen list, so later reads of MusicManager's current list, such as the
        // adapter rebuild in onResume, get this list.
        MusicManager.getInstance().setMusicManagerCurrentPlayList(musicActivityCurrentPlayList);

        isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();

        Log.e("","");
        // runOnUiThread runs the update at once when already on the UI thread, as when called from
        // onResume, and posts it when called from the background task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0)
                updatePlayerViewWithMusicInfo(musicActivityCurrentPlayList.get(currentSongIndex));
            }
        });

        Log.e("","");

        // When nothing is playing, the saved track is loaded and set to the saved second without
        // starting it, so play resumes where the last session stopped. A track that is already
        // playing is left alone.
        if (!isSongPlaying && musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0) {
            MusicManager.getInstance().setMusicWithMusicFile(musicActivityCurrentPlayList.get(currentSongIndex));
            MusicManager.getInstance().musicManagerMusicSeekToPosition(currentTime);
            MusicManager.getInstance().setCurrentTime(currentTime);
        }
    }

    // Builds MusicManager's total song list from the media store: one MusicFile for each row whose
    // IS_MUSIC value is non-zero, sorted by title in ascending order. The startup and playing
    // flags are cleared before the query.
    public void onStartUpLoad()
    {
        MusicManager.getInstance().setApplicationStartUp(false);
        MusicManager.getInstance().setMusicManagerIsSongPlaying(false);
        ArrayList<MusicFile> mTotalSongList = new ArrayList<>();
        //retrieve song info
        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        //Query to filter only getting the music files
        Cursor musicCursor = musicResolver.query(musicUri, null, MediaStore.Audio.Media.IS_MUSIC+"!= 0", null, MediaStore.Audio.Media.TITLE+" ASC");
        musicList = new ArrayList<MusicFile>();
        //iterate over results if valid
        if (musicCursor != null && musicCursor.getCount() > 0) {
            while (musicCursor.moveToNext()) {
                MusicFile song = new MusicFile();
                song.setAlbumArtist(musicCursor.getString(musicCursor
                        .getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                song.setAlbumID(musicCursor.getInt(musicCursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                song.setAlbumMovieName(musicCursor.getString(musicCursor
                        .getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                song.setAlbumSongName(musicCursor.getString(musicCursor
                        .getColumnIndex(MediaStore.Audio.Media.TITLE)));
                //For play song we need file path its stroing in DATA column
                song.setSongPath(musicCursor.getString(musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                song.setSongDuration(musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                // After the loop, albumID holds the album id of the last row read.
                albumID = musicCursor.getInt(musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

                Log.e("","");
                mTotalSongList.add(song);

            }


        }
        musicCursor.close();
        // MusicManager receives the list only after it is fully built.
        MusicManager.getInstance().setMusicManagerTotalSongList(mTotalSongList);
    }

    /**
     * check whether the required permissions are already granted
     */
    protected void checkPermissions() {
        // Gathers the permissions still missing. For each one already granted, the warning is
        // hidden and the playlist built on the calling thread.
        final List<String> missingPermissions = new ArrayList<String>();
        // check all required dynamic permissions
        for (final String permission : REQUIRED_SDK_PERMISSIONS) {
            final int result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                warningLayout.setVisibility(View.VISIBLE
                );
            }
            else {

                warningLayout.setVisibility(View.GONE
                );

                prepareMusicPlayList();
            }
        }
        // When something is missing, the explanation dialog appears if the system says a rationale
        // is due, and otherwise the system prompt appears directly; both use request code 1.
        if (!missingPermissions.isEmpty()) {
            // request the missing permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                int permissionCheckRead = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                if(permissionCheckRead != PackageManager.PERMISSION_GRANTED){
                    showExplanation("Permission Needed", "Need Storage Permission To Access Local Music",
                            Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_ASK_PERMISSIONS);
                }
            }
            else {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_ASK_PERMISSIONS);
            }
        }
        else {
            // With nothing missing, it builds a result array with one granted entry per required
            // permission and passes it to onRequestPermissionsResult.
            final int[] grantResults = new int[REQUIRED_SDK_PERMISSIONS.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS, REQUIRED_SDK_PERMISSIONS,
                    grantResults);
        }
    }

    // Shows the title and message with an OK button that then sends the permission request. The
    // dialog has no cancel button, though it stays cancelable with back by default.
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


    // Moves forward and wraps around: with 5 songs, index 4 goes to 0 and index 2 goes to 3. The
    // new index and a zero position are saved before the track loads. The track starts only if
    // something was playing, so a skip while paused stays paused.
    public void playNextSong() {

        if (musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0) {
            if (currentSongIndex == musicActivityCurrentPlayList.size() - 1){
                currentSongIndex = 0;
            }
            else {
                currentSongIndex = currentSongIndex + 1;
            }

            editor.putInt("currentSongIndex", currentSongIndex).apply();

            currentTime = 0;
            editor.putInt("currentDuration", currentTime).apply();
            MusicManager.getInstance().musicManagerStopMusic();

            MusicManager.getInstance().setMusicWithMusicFile(musicActivityCurrentPlayList.get(currentSongIndex));
            if(isSongPlaying) {
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
                MusicManager.getInstance().musicManagerResumeMusic();
            }
            else
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));

            updatePlayerViewWithMusicInfo(musicActivityCurrentPlayList.get(currentSongIndex));
        }
    }

    // Moves back and wraps around: with 5 songs, index 0 goes to 4. Saving and the choice to start
    // playback follow the same rules as playNextSong.
    public void playPreviousSong () {

        if (musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0) {
            if (currentSongIndex == 0) {
                currentSongIndex = musicActivityCurrentPlayList.size() - 1;
            } else {
                currentSongIndex = currentSongIndex-1;
            }

            editor.putInt("currentSongIndex", currentSongIndex).apply();
            currentTime = 0;
            editor.putInt("currentDuration", currentTime).apply();
            MusicManager.getInstance().musicManagerStopMusic();

            MusicManager.getInstance().setMusicWithMusicFile(musicActivityCurrentPlayList.get(currentSongIndex));
            if(isSongPlaying) {
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
                MusicManager.getInstance().musicManagerResumeMusic();
            }
            else
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));

            updatePlayerViewWithMusicInfo(musicActivityCurrentPlayList.get(currentSongIndex));
        }

    }

    // Toggles playback and keeps the local flag, MusicManager's flag and the button icon in step;
    // with no list it does nothing.
    public void playPauseSong () {
        if (musicActivityCurrentPlayList != null && musicActivityCurrentPlayList.size() != 0)  {

             if (isSongPlaying) {
                isSongPlaying = false;
                MusicManager.getInstance().setSongPlaying(isSongPlaying);
                MusicManager.getInstance().musicManagerPauseMusic();
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
            } else {
                isSongPlaying = true;
                MusicManager.getInstance().setSongPlaying(isSongPlaying);
                MusicManager.getInstance().musicManagerResumeMusic();
                musicplay_pause.setImageDrawable(getDrawable(R.drawable.middle));
            }
        }
    }
    // Routes taps on views wired to this listener. Views with no matching case, such as the time
    // labels, the dial and the source layouts, fall to default and do nothing.
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.add_play_list_btn :
            {
                // Without the storage permission, or with no songs on the phone, there is no song
                // to add.
                if (musicActivityCurrentPlayList == null || musicActivityCurrentPlayList.size() == 0) break;
                // The first dialog lists the saved playlist names. Tapping one adds the current
                // song to it, while Create opens a second dialog that asks for a new name.
                final AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setIcon(R.drawable.ic_launcher);
                alert.setTitle("Create or select playList");
                // Single choice list of the existing playlist names
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        this, android.R.layout.select_dialog_singlechoice);

                // Names come from playListNamesList, the key set of favouriteList, which is
                // refreshed after each create so the next dialog shows the new name.
                for (String string : playListNamesList) {
                    arrayAdapter.add(string);
                }

                alert.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                alert.setPositiveButton("Create", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setIcon(R.drawable.add_playlisticon);
                        alertDialogBuilder.setTitle("Enter the playList Name");

                        // set dialog message
                        final EditText input = new EditText(mContext);
                        input.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        alertDialogBuilder.setView(input);
                        alertDialogBuilder
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                        alertDialogBuilder
                                .setPositiveButton("Create",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {


                                                // Adds the current song under the typed name, then
                                                // reloads all playlists so the name set matches the
                                                // database. The name is passed on exactly as typed,
                                                // even if empty.
                                                db.addMusicToThePlayList(musicActivityCurrentPlayList.get(currentSongIndex), input.getText().toString());
                                                favouriteList = db.getPlayList();
                                                playListNamesList = favouriteList.keySet();
                                            }

                                        });

                        alertDialogBuilder.show();
                    }
                });
                alert.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("", "");

                                // which is the tapped row in the adapter's order of names. Only
                                // this path shows a confirmation toast.
                                db.addMusicToThePlayList(musicActivityCurrentPlayList.get(currentSongIndex), arrayAdapter.getItem(which));
                                Toast.makeText(getBaseContext(), "PlayList Successfully Added!", Toast.LENGTH_SHORT).show();

                            }
                        });
                alert.show();
                break;
            }
            case R.id.musicplay_pause:
            {
                playPauseSong();
                break;
            }

            case R.id.music_previous:
            {
                // The previous button uses the same entry point as MusicManager's callback, which
                // leads to playPreviousSong.
                playPreviousSongAction();

                break;
            }
            case R.id.music_next:
            {
                playNextSong();
                break;
            }

            // Opens the playlist option screen; when the user comes back, onResume re-reads
            // MusicManager's state.
            case R.id.music_play_list:
                Intent intent = new Intent(this, MusicOptionActivity.class);

                MusicActivity.this.startActivity(intent);

                break;


            default:
                break;


        }
    }


    @Override
    public void updateMusicUI() {

        // Requires updateCurrentPlayList to have been called first, because this reads
        // currentPlayList, the list handed in there.
        currentSongIndex = pref.getInt("currentSongIndex", 0);
        // The index and position come from preferences, not from the index that
        // updateCurrentPlayList received.
        currentTime = pref.getInt("currentDuration", 0);
        updatePlayerViewWithMusicInfo(currentPlayList.get(currentSongIndex));
    }

    @Override
    public void updateCurrentPlayList(ArrayList<MusicFile> playList, int index) {
        // next, previous and play/pause go on with the list handed in, in MusicManager's play state
        currentPlayList = musicActivityCurrentPlayList = playList;
        // Replaced by the saved index when updateMusicUI runs.
        currentSongIndex = index;
        isSongPlaying = MusicManager.getInstance().getMusicManagerIsSongPlaying();
    }

    // These three callbacks let MusicManager drive the same play/pause, next and previous logic as
    // the on-screen buttons.
    @Override
    public void playPauseAction() {

        playPauseSong();
    }

    @Override
    public void playNextSongAction() {

        playNextSong();
    }

    @Override
    public void playPreviousSongAction() {


        playPreviousSong();
    }

    // Receives the elapsed time in seconds, possibly off the UI thread, so both views are updated
    // through runOnUiThread; 125 shows as 02:05 and moves the bar to 125. currentTime is not
    // changed here.
    @Override
    public void updatedSongTime(int currentDuration) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                music_start.setText(""+String.format("%02d", currentDuration / 60) + ":" +
                        String.format("%02d", currentDuration % 60));

                music_colorSlider.setColorBarPosition(currentDuration,false);
            }
        });
    }

    // When a track ends, the next one loads on the UI thread. It keeps playing if isSongPlaying is
    // still true, and after the last song it wraps to the first.
    @Override
    public void musicManagerSongPlayBackCompleted() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playNextSong();
            }
        });
    }

    // commit writes synchronously, so the index is stored before the activity goes away.
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        editor.putInt("currentSongIndex", currentSongIndex).commit();
    }

    // AUX Implenetation

    ImageView music_background;
    boolean isAuxConnected = false;
    // Set by the bonded-device check in onCreate and by BTReceiver's link broadcasts; onResume
    // uses it to choose the Bluetooth icon's alpha.
    boolean isA2DPConnected = false;
    Croller music_croller;

    BluetoothAdapter mBtAdapter;
    private Timer timer;

    AlertDialog.Builder builder;

    private Utils utils;
    // Position of the current song in musicActivityCurrentPlayList, saved under currentSongIndex
    // each time a track is chosen.
    private int currentSongIndex = 0;
    boolean seekSong;
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    boolean isDatabaseProcessing = false;
    BluetoothA2dp mA2dpService;

    RelativeLayout warningLayout;
    LinearLayout bluetoothButton, auxButton;


    // One-shot flag: set before the carousel is scrolled by code, and cleared by the scroll
    // listener at the next settled position.
    private Boolean isCoverFlowAutoScroll = false;


    ArrayList<MusicFile> musicList;
    ArrayList<MusicFile> currentPlayList;
    private ArrayList<CarouselModel> modelsArr;

    private CoverFlowAdapter adapter;

    // The permissions that checkPermissions goes through; the only one is read access to external
    // storage.
    private static final String[] REQUIRED_SDK_PERMISSIONS =new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private FeatureCoverFlow coverFlow;

    //********************************** DATABASE MANAGEMENT *****************************************
    // Database Helper
    DatabaseHandler db; // Database
    HashMap <String, ArrayList<MusicFile>> favouriteList; // List of all playlists
    ArrayList<MusicFile> musicActivityCurrentPlayList; // current playlist
    ArrayList<MusicFile> totalSongList;

    // Key-set view of favouriteList, assigned again each time the map is reloaded.
    Set<String> playListNamesList;

    // Length of the current track in whole seconds.
    int totalDuration;
    int currentUniversalMode;
    // Playback position in seconds, saved under the currentDuration key.
    int currentTime;
    int musicSessionID;
    int albumID;
    // Reacts to a link with any remote device, not only the speaker, and updates the icons and the
    // connection flag on the UI thread.
    private final BroadcastReceiver BTReceiver = new BroadcastReceiver() {

        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

                        aux.setImageAlpha(100);

                        music_bluetooth.setImageAlpha(255);

                        isA2DPConnected = true;

                        Toast.makeText(getApplicationContext(), "BT Connected", Toast.LENGTH_SHORT).show();

                    }
                    else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {


                        // A disconnect leaves the AUX icon as it was.
                        music_bluetooth.setImageAlpha(100);

                        isA2DPConnected = false;

                        Toast.makeText(getApplicationContext(), "BT Disconnected", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }
    };
    // The BLE callbacks are required by BluetoothManagerCallbackListener, and this screen does
    // nothing in any of them.
    @Override
    public void blueToothManagerUpdateValueForCharacteristic(BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void bluetoothManagerDidFindDevice(BluetoothDevice device) {

    }

    @Override
    public void bluetoothManagerDidUpdateState(int state) {

    }

    @Override
    public void bluetoothManagerGattCharacteristicsDiscoveredForService(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void bluetoothManagerGattServicesAndCharacteristicsDiscovered(BluetoothGatt gatt) {

    }

    @Override
    public void bluetoothManagerConnectionStateChange(int value) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    // Reacts to wired headset changes, where state 0 means unplugged, 1 means plugged and -1 means
    // the extra is missing. Plugging in offers AUX, and unplugging offers Bluetooth when the
    // speaker is paired.
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals(
                    Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:


                        // Unplugging matters only if a bonded device carries the speaker name; if
                        // several devices match, the block runs once for each.
                        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

                        List pairedDeviceslist = new ArrayList();




                        for (BluetoothDevice device : pairedDevices) {

                            if (device.getName().equals("ZEB-JELLYFISH PRO")) {

                                // When the source is AUX, unplugging asks whether to move to
                                // Bluetooth, except for the sticky delivery right after
                                // registration. Playback pauses as soon as the dialog shows,
                                // whatever the answer.
                                if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_AUX) {
                                    if(!isActivityFirstStart) {

                                        isActivityFirstStart = false;


                                        builder.setMessage("Do you want to switch to Bluetooth mode")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, int id) {

                                                        // Records that the user agreed, then saves and
                                                        // applies Bluetooth as the source the same way the
                                                        // Bluetooth button does.
                                                        MusicManager.getInstance().setAskForSourceChange(true);
                                                        editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();
                                                        MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
                                                        UniversalManager.getInstance().switchToBluetoothMode();
                                                        music_bluetooth.setImageAlpha(255);
                                                        aux.setImageAlpha(100);
                                                    }
                                                })
                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(final DialogInterface dialog, int id) {
                                                        MusicManager.getInstance().setAskForSourceChange(false);
                                                        dialog.cancel();
                                                    }
                                                });
                                        final AlertDialog alert = builder.create();
                                        alert.setTitle("Aux connection changed");
                                        alert.show();
                                        MusicManager.getInstance().musicManagerPauseMusic();
                                        isSongPlaying = false;
                                        musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));

                                    }
                                    else {
                                        isActivityFirstStart = false;
                                    }
                                }
                                else if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH){
                                    // Already on Bluetooth, so the source is applied again without
                                    // asking.
                                    editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH).apply();
                                    MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH);
                                    UniversalManager.getInstance().switchToBluetoothMode();
                                    music_bluetooth.setImageAlpha(255);
                                    aux.setImageAlpha(100);
                                }
                                isActivityFirstStart = false;
                            }
                        }

                        Log.d(TAG, "Headset is unplugged");

                        // Cleared too when no bonded device matches, so the next plug-in prompts.
                        isActivityFirstStart = false;
                        break;
                    case 1:


                        // When the source is Bluetooth, plugging in asks whether to move to AUX,
                        // again not on the first delivery; playback pauses as the dialog appears.
                        if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_BLUETOOTH){
                            if(!isActivityFirstStart) {

                                isActivityFirstStart = false;


                                builder.setMessage("Do you want to switch to AUX mode").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {

                                                MusicManager.getInstance().setAskForSourceChange(true);
                                                UniversalManager.getInstance().switchToAuxMode();
                                                editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_AUX).apply();
                                                MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_AUX);
                                                aux.setImageAlpha(255);
                                                music_bluetooth.setImageAlpha(100);
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {
                                                MusicManager.getInstance().setAskForSourceChange(false);
                                                dialog.cancel();

                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.setTitle("Aux connection changed");
                                alert.show();
                                MusicManager.getInstance().musicManagerPauseMusic();
                                isSongPlaying = false;
                                musicplay_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                            }
                            else {
                                isActivityFirstStart = false;
                            }
                        }

                        // Cleared so every later broadcast counts as a real change.
                        isActivityFirstStart = false;


                        // The dialog answer arrives later, so this check still sees the source
                        // from before the prompt; it applies AUX again only when AUX was already
                        // the source.
                        if (MusicManager.getInstance().getCurrentConnectionSource() == MusicManager.CURRENT_CONNECTION_SOURCE_AUX) {
                            UniversalManager.getInstance().switchToAuxMode();
                            editor.putInt("currentConnectionSource", MusicManager.CURRENT_CONNECTION_SOURCE_AUX).apply();
                            MusicManager.getInstance().setCurrentConnectionSource(MusicManager.CURRENT_CONNECTION_SOURCE_AUX);
                            aux.setImageAlpha(255);
                            music_bluetooth.setImageAlpha(100);
                        }

                        Log.d(TAG, "Headset is plugged");


                        break;
                    default:
                        Log.d(TAG, "I have no idea what the headset state is");
                }
            }
        }
    }


    // CHeck the value and it was first time comes

    boolean isActivityFirstStart = true;

    // Logs A2DP connection and playing-state changes; a missing state extra counts as disconnected
    // or not playing.
    BroadcastReceiver mmReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d(TAG, "receive intent for action : " + action);
            if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {

                int newState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothProfile.STATE_DISCONNECTED);

                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.e("", "");

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.e("", "");

                }
            } else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothA2dp.STATE_NOT_PLAYING);

                if (state == BluetoothA2dp.STATE_PLAYING) {
                    Log.d(TAG, "A2DP start playing");

                } else {
                    Log.d(TAG, "A2DP stop playing");

                }
            }

        }
    };

    // Keeps the A2DP proxy once the profile service connects; a disconnect is only logged.
    private BluetoothProfile.ServiceListener mProfileListener
            = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                mA2dpService = (BluetoothA2dp) proxy;
            }
        }

        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                Log.e("", "");
            }
        }
    };

    // Equilizer element

    BassBoost mbassBoost;
    int songIndex;

}
