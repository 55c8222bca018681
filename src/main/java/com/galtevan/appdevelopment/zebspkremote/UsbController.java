/*
 * Runs the screen that plays music from a USB drive or SD card in the speaker over Bluetooth LE,
 * using shared singletons for playback, volume, mode and connection state. onCreate binds the
 * views, registers this activity as the Bluetooth listener, and then shows either a warning panel
 * or the current player state, depending on the connection, the stored mode preference and which
 * media are present. Speaker notifications arrive in blueToothManagerUpdateValueForCharacteristic,
 * are decoded by byte position, and are applied to MusicManager and the views on the UI thread.
 * While a track plays, a Timer adds one second to currentTime each tick; packets and onCreate
 * start it, and packets and onDestroy stop it.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.galtevan.appdevelopment.zebspkremote.Adapters.USBTrackListAdapter;
import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Interfaces.BluetoothManagerCallbackListener;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.Croller;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.OnCrollerChangeListener;

import info.hoang8f.android.segmented.SegmentedGroup;

import it.beppi.knoblibrary.Knob;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click, touch, radio group, Bluetooth manager and track list item listener for its
 * own views, so each callback below gets events from several sources and tells them apart by view
 * id or packet bytes.
 */
public class UsbController extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, BluetoothManagerCallbackListener, USBTrackListAdapter.ItemClickListener {


    RadioButton usbdrive;
    RadioButton sdcard;
    SegmentedGroup segmented2;
    ImageButton usb_previous;
    ImageButton usb_next;
    ImageButton usbthreedotbutton;
    View usb_dim_background_view;
    LinearLayout usbslideView;
    ImageButton usbsideclosebutton;
    USBTrackListAdapter usbTrackListAdapter;
    RecyclerView usb_recycler_view;
    LinearLayoutManager trackListLayoutManager;
    ImageButton usb_play_pause;
    Context context;
    ColorSeekBar song_time_slider;
    TextView start_time;
    TextView end_time;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private Timer timer;
    /**
     * Playback position in seconds. The timer thread and the notification callback both write it,
     * and the UI thread reads it when formatting the label and seek bar.
     */
    int currentTime;
    AVLoadingIndicatorView usbLoadingIndicatorView;
    ImageView usbWarningImageView;
    TextView usbWarningTextView;
    RelativeLayout usbwarningLayout;
    ImageButton SDCardImageButton;
    ImageButton USBImageButton;
    Croller usbvolumeCroller;
    Knob usbvolumeKnob;
    ImageView usbvolume_background;
    TextView Track_list_change;
    Croller usb_croller;
    /**
     * Set to the total track count in onCreate, then overwritten with the clicked row position in
     * itemClickListener; the notification handler declares a local of the same name instead of
     * using this field.
     */
    int usbtracklist;
    ImageView cancel;
    boolean seekSong;
    ColorSeekBar songTimeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_controller);
        // Entering the screen pauses playback and puts the speaker in music mode before anything
        // else is read; the USB branch below may switch back to music mode again.
        MusicManager.getInstance().musicManagerPauseMusic();
        UniversalManager.getInstance().switchToMusicMode();
        getSupportActionBar().hide();

        // The preferences hold the "currentUniversalMode" key read below and the
        // "UniversalMusicVolume" key written when the volume dial is released.
        pref = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        editor = pref.edit();
        currentTime = 0;

        USBImageButton = findViewById(R.id.pendrive_image_btn);
        SDCardImageButton = findViewById(R.id.sd_card_image_btn);

        USBImageButton.setOnClickListener(this);
        SDCardImageButton.setOnClickListener(this);
        // From here on, characteristic notifications for this connection are delivered to this
        // activity's blueToothManagerUpdateValueForCharacteristic.
        BLEBluetoothManager.getInstance().setListener(this);
        songTimeSeekBar = findViewById(R.id.song_time_slider);
        cancel = findViewById(R.id.close);
        usbdrive = findViewById(R.id.usb_drive);
        sdcard = findViewById(R.id.sd_card);
        segmented2 = findViewById(R.id.segmented2);
        usb_previous = findViewById(R.id.usb_previous);
        usb_next = findViewById(R.id.usb_next);
        usbthreedotbutton = findViewById(R.id.usb_three_dot_button);
        usbsideclosebutton = findViewById(R.id.usb_slide_close_button);
        usb_dim_background_view = findViewById(R.id.usb_dim_background_view);
        usbslideView = findViewById(R.id.usbslideView);
        // Both fields are bound to the same view id, so they refer to one Croller; a listener set
        // through either one replaces the other's.
        usb_croller = findViewById(R.id.usb_croller);
        usbvolumeCroller = findViewById(R.id.usb_croller);
        usbvolumeKnob = findViewById(R.id.usbknob);
        usbvolume_background = findViewById(R.id.usbvolume_background);
        usb_recycler_view = findViewById(R.id.usb_recycler_view);
        Track_list_change = findViewById(R.id.Track_list_change);
        usb_play_pause = findViewById(R.id.usb_play_pause);
        end_time = findViewById(R.id.end_time);
        start_time = findViewById(R.id.start_time);
        usbwarningLayout = findViewById(R.id.usb_warning_layout);
        usbLoadingIndicatorView = findViewById(R.id.usb_activity_indicator);
        usbWarningTextView = findViewById(R.id.usb_warning_text_view);
        usbWarningImageView = findViewById(R.id.usb_warning_imageview);
        // Kept in a field so later code can scroll the track list to the current play number with
        // scrollToPositionWithOffset.
        trackListLayoutManager = new LinearLayoutManager(this);
        usb_recycler_view.setLayoutManager(trackListLayoutManager);
        usbdrive.setOnClickListener(this);
        usb_previous.setOnClickListener(this);
        usb_next.setOnClickListener(this);
        sdcard.setOnClickListener(this);
        usbthreedotbutton.setOnClickListener(this);
        segmented2.setOnCheckedChangeListener(this);
        usb_dim_background_view.setOnTouchListener(this);
        usbsideclosebutton.setOnClickListener(this);
        // Many of these views send clicks to onClick, but the switch there handles only the
        // source, panel, segment and transport ids; clicks on the rest do nothing.
        usb_croller.setOnClickListener(this);
        usbvolumeCroller.setOnClickListener(this);
        usbvolumeKnob.setOnClickListener(this);
        usbvolume_background.setOnClickListener(this);
        usbvolume_background.setOnClickListener(this);
        usb_recycler_view.setOnClickListener(this);
        Track_list_change.setOnClickListener(this);
        usb_play_pause.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);

        // Closing ends the activity, and onDestroy then stops the play timer.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Knob states 1 to 16 map to drawables volume0 to volume15, so state n shows volume(n-1);
        // state 5, for example, shows volume4. Any other state leaves the image unchanged, and
        // nothing is sent to the speaker from here.
        usbvolumeKnob.setOnStateChanged(new Knob.OnStateChanged() {
            @Override
            public void onState(int state) {
                switch (state){
                    case 1:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume0));
                        break;
                    case 2:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume1));
                        break;
                    case 3:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume2));
                        break;
                    case 4:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume3));
                        break;
                    case 5:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume4));
                        break;
                    case 6:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume5));
                        break;
                    case 7:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume6));
                        break;
                    case 8:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume7));
                        break;
                    case 9:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume8));
                        break;
                    case 10:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume9));
                        break;
                    case 11:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume10));
                        break;
                    case 12:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume11));
                        break;
                    case 13:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume12));
                        break;
                    case 14:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume13));
                        break;
                    case 15:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume14));
                        break;
                    case 16:
                        usbvolume_background.setImageDrawable(getDrawable(R.drawable.volume15));
                        break;
                }
            }
        });
        // The dial starts at the volume last stored in VolumeManager, not at a value read from the
        // speaker.
        usb_croller.setProgress(VolumeManager.getInstance().getUniversalMusicVolume());
        usb_croller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int i) {

            }
            @Override
            public void onStartTrackingTouch(Croller croller) {

            }
            // Volume is sent only when the finger lifts, not on every progress change, so one drag
            // produces one write.
            @Override
            public void onStopTrackingTouch(Croller croller) {

                // With no GATT connection or no volume characteristic the dial still moves, but
                // nothing is stored or sent, so the stored volume and the dial can differ.
                if (BLEBluetoothManager.getInstance().getmGatt() != null && VolumeManager.getInstance().getVolumeCharacteristic() != null) {
                    VolumeManager.getInstance().setMuteEnabled(false);
                    // The preference and VolumeManager keep the dial value, while the speaker
                    // receives twice that value; progress 25, for example, is sent as 50.
                    editor.putInt("UniversalMusicVolume", croller.getProgress()).apply();
                    VolumeManager.getInstance().setUniversalMusicVolume(croller.getProgress());
                    VolumeManager.getInstance().UsbVolumeManagerChangeVolume(croller.getProgress() * 2);
                }
            }
        });



        // Picks one of five states. No music characteristic shows the combined warning. A missing
        // or disabled adapter shows the not-enabled warning. A disconnected speaker shows the
        // not-connected warning. Connected in USB mode shows either the waiting indicator or the
        // player. Connected in any other mode switches to music mode.
        if (MusicManager.getInstance().getMusicCharacteristics() != null){
            if (BLEBluetoothManager.getInstance().getmBluetoothAdapter() == null || !BLEBluetoothManager.getInstance().getmBluetoothAdapter().isEnabled()) {
                usbWarningImageView.setImageDrawable(getDrawable(R.drawable.bluetooth_icon));
                usbWarningImageView.setVisibility(View.VISIBLE);
                usbLoadingIndicatorView.setVisibility(View.GONE);
                usbWarningTextView.setText("Bluetooth Not Enabled");
                usbwarningLayout.setVisibility(View.VISIBLE);

            } else {
                if (BLEBluetoothManager.getInstance().getBluetoothConnected()){
                    usbwarningLayout.setVisibility(View.GONE);
                    // mode 2 is the USB / SD card mode
                    if (pref.getInt("currentUniversalMode",UniversalManager.CURRENT_UNIVERSAL_MODE_MUSIC) == UniversalManager.CURRENT_UNIVERSAL_MODE_USB){
                        // With neither medium present, the loading indicator replaces the warning
                        // image while waiting for a card or drive, and the speaker is returned to
                        // music mode.
                        if (! MusicManager.getInstance().isUSBInserted() && ! MusicManager.getInstance().isSDCardInserted() ){
                            usbWarningImageView.setVisibility(View.GONE);
                            usbLoadingIndicatorView.setVisibility(View.VISIBLE);
                            usbWarningTextView.setText("Please Make Sure USB Or SD Card Is Connected To The Speaker");
                            usbwarningLayout.setVisibility(View.VISIBLE);
                            UniversalManager.getInstance().switchToMusicMode();
                        } else {

                            // With both media present, both buttons stay enabled, and the current
                            // source is marked by full alpha against 100. If the source matches
                            // neither constant, both alphas keep their layout values.
                            if ( MusicManager.getInstance().isUSBInserted() && MusicManager.getInstance().isSDCardInserted()){

                                if ( MusicManager.getInstance().getCurrentPlaySource() == MusicManager.CURRENT_PLAY_SOURCE_USB ){
                                    USBImageButton.setImageAlpha(255);
                                    SDCardImageButton.setImageAlpha(100);
                                }  else if ( MusicManager.getInstance().getCurrentPlaySource() == MusicManager.CURRENT_PLAY_SOURCE_SD_CARD){
                                    SDCardImageButton.setImageAlpha(255);
                                    USBImageButton.setImageAlpha(100);
                                }
                            } else if ( MusicManager.getInstance().isUSBInserted() ){

                                // Only the USB drive is present, so the SD card button is disabled
                                // and dimmed; a later insertion packet turns it on again.
                                SDCardImageButton.setEnabled(false);
                                SDCardImageButton.setImageAlpha(100);
                                USBImageButton.setImageAlpha(255);

                            } else if ( MusicManager.getInstance().isSDCardInserted() ){

                                USBImageButton.setEnabled(false);
                                USBImageButton.setImageAlpha(100);
                                SDCardImageButton.setImageAlpha(255);
                            }
                            // No space separates the word and the number, so play number 3 shows
                            // as "Track3".
                            Track_list_change.setText("Track" + (MusicManager.getInstance().getUSBPlayNumber()));

                            // Seconds become minutes and seconds with no zero padding: 125 seconds
                            // shows as "2:5".
                            start_time.setText((MusicManager.getInstance().getCurrentTrackTime())/60 + ":" + (MusicManager.getInstance().getCurrentTrackTime()%60));
                            // The seek bar's maximum is the track length in seconds, so positions
                            // set from currentTime map one to one onto it.
                            songTimeSeekBar.setMaxPosition(MusicManager.getInstance().getTotalTrackTime());
                            end_time.setText((MusicManager.getInstance().getTotalTrackTime())/60 + ":" + (MusicManager.getInstance().getTotalTrackTime()%60));
                            // Seeding currentTime from the stored position makes the timer
                            // continue from there instead of from zero.
                            currentTime = MusicManager.getInstance().getCurrentTrackTime();
                            usbtracklist = MusicManager.getInstance().getTotalTrackNumber();

                            usbTrackListAdapter = new USBTrackListAdapter(this, usbtracklist);
                            usbTrackListAdapter.setmClickListener(this);
                            usb_recycler_view.setAdapter(usbTrackListAdapter);
                            // Play numbers start at 1 and list rows at 0, so play number 4 puts
                            // row 3 at the top of the list.
                            trackListLayoutManager.scrollToPositionWithOffset(MusicManager.getInstance().getUSBPlayNumber() - 1, 0);

                            // The stored playing flag decides whether the clock ticks at once and
                            // which icon the play button shows.
                            if ( MusicManager.getInstance().getIsUSBSongPlaying() ){
                                startPlayTimer();
                                usb_play_pause.setImageDrawable(getDrawable(R.drawable.middle));
                            } else {
                                usb_play_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                            }
                        }

                    } else {
                        UniversalManager.getInstance().switchToMusicMode();
                    }
                } else {
                    usbWarningImageView.setImageDrawable(getDrawable(R.drawable.bluetooth_icon));
                    usbWarningTextView.setText("Bluetooth Not Connected With Device");
                    usbLoadingIndicatorView.setVisibility(View.GONE);
                    usbwarningLayout.setVisibility(View.VISIBLE);
                }
            }
        }else {
            usbWarningImageView.setImageDrawable(getDrawable(R.drawable.bluetooth_icon));
            usbWarningImageView.setVisibility(View.VISIBLE);
            usbLoadingIndicatorView.setVisibility(View.GONE);
            usbWarningTextView.setText("Bluetooth Not Enabled Or Connected With Device");
            usbwarningLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onResume(){
        super.onResume();


    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stopping the timer here keeps its task from posting further updates to this activity's
        // views once it is destroyed.
        stopPlayTimer();
    }
    /**
     * Any earlier timer is cancelled first, so only one ticker ever advances currentTime. The
     * first tick runs at once and then repeats every 1000 ms at a fixed rate. Each tick adds one
     * second on the timer thread and posts the label, stored track time, seek bar position and
     * seek bar enabling to the UI thread. The ticker stops when the screen is destroyed.
     */
    public void startPlayTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                currentTime = currentTime + 1;
                // The posted Runnable reads currentTime when it runs on the UI thread, so it shows
                // the field's value at that moment rather than a copy taken at the tick.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        start_time.setText((currentTime / 60) + ":" + (currentTime % 60));
                        // The ticking position is written back to MusicManager so a new instance
                        // of this screen starts from it.
                        MusicManager.getInstance().setCurrentTrackTime(currentTime);
                        songTimeSeekBar.setColorBarPosition(currentTime);
                        songTimeSeekBar.setEnabled(true);
                    }
                });

            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, 1000);
    }
    /**
     * Does nothing when no timer exists. Clearing the field matters because a cancelled
     * java.util.Timer cannot schedule again, so startPlayTimer must build a new one.
     */
    public void stopPlayTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The source buttons only send a switch command; their highlight changes later, when the
     * speaker's source packet is handled in the notification callback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pendrive_image_btn:
                MusicManager.getInstance().musicManagerSwitchToUSBMode();
                break;
            case R.id.sd_card_image_btn:
                MusicManager.getInstance().musicManagerSwitchToSDCardMode();
                break;
            case R.id.usb_slide_close_button:
                // Closing fades the dim layer out over 300 ms, then slides the panel right by its
                // own width over 500 ms and marks it gone as the slide starts.
                usb_dim_background_view.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        usb_dim_background_view.setAlpha(0.0f);
                        usb_dim_background_view.setVisibility(View.GONE);
                        TranslateAnimation animate = new TranslateAnimation(
                                0,
                                usbslideView.getWidth(),
                                0,
                                0);
                        animate.setDuration(500);
                        usbslideView.startAnimation(animate);
                        usbslideView.setVisibility(View.GONE);
                    }
                });
                break;

            // Opening shows the dim layer at alpha 0 and fades it to 0.9, then slides the panel in
            // from its width to 0. setFillAfter keeps it at its final position after the animation
            // ends.
            case R.id.usb_three_dot_button:
                usb_dim_background_view.setVisibility(View.VISIBLE);
                usb_dim_background_view.setAlpha(0.0f);
                usb_dim_background_view.animate().alpha(0.9f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        usbslideView.setVisibility(View.VISIBLE);
                        TranslateAnimation animate = new TranslateAnimation(
                                usbslideView.getWidth(),
                                0,
                                0,
                                0);
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        usbslideView.startAnimation(animate);
                    }
                });
                break;

            // These two cases only restyle the segmented buttons; no command goes to the speaker.
            case R.id.sd_card:
                sdcard.setBackground(getDrawable(R.drawable.left_fill_margin_button));
                sdcard.setTextColor(getResources().getColor(R.color.black));
                usbdrive.setBackground(getDrawable(R.drawable.right_margin_button));
                usbdrive.setTextColor(getResources().getColor(R.color.WhiteColor));
            break;

            case R.id.usb_drive:
                usbdrive.setBackground(getDrawable(R.drawable.right_fill_margin_button));
                usbdrive.setTextColor(getResources().getColor(R.color.black));
                sdcard.setBackground(getDrawable(R.drawable.left_margin_button));
                sdcard.setTextColor(getResources().getColor(R.color.WhiteColor));
                break;

            // Transport buttons only send commands. The play icon, track label and timer change
            // when the speaker's status packet comes back.
            case R.id.usb_play_pause:
                MusicManager.getInstance().Usbplaytopause();
                break;

            case R.id.usb_next:
                MusicManager.getInstance().UsbMusicnextChannel();
                break;

            case R.id.usb_previous:
                MusicManager.getInstance().UsbMusicpreviouschannel();
                break;
        }
    }

    /**
     * Any touch event on the dim layer, not only a tap, restarts the close animation. Returning
     * false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        usb_dim_background_view.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                usb_dim_background_view.setAlpha(0.0f);
                usb_dim_background_view.setVisibility(View.GONE);
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        usbslideView.getWidth(),
                        0,
                        0);
                animate.setDuration(500);
                usbslideView.startAnimation(animate);
                usbslideView.setVisibility(View.GONE);
            }
        });
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {


    }

    @Override
    public void bluetoothManagerConnectionStateChange(int state) {

    }

    @Override
    public void bluetoothManagerDidFindDevice(BluetoothDevice bluetoothDevice) {

    }

    @Override
    public void blueToothManagerUpdateValueForCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Compares by reference, so only notifications on the exact characteristic object held by
        // MusicManager are handled.
        if (characteristic == MusicManager.getInstance().getMusicCharacteristics()) {
            // Masking with 0xff turns each signed byte into 0 to 255 before the comparisons below.
            short indx = (short) (characteristic.getValue()[0] & 0xff);
            final short indx1 = (short) (characteristic.getValue()[1] & 0xff);
            final short indx2 = (short) (characteristic.getValue()[2] & 0xff);
            // Byte 10 is read before the packet type is checked, so every packet on this
            // characteristic must carry at least 11 bytes, or this line throws
            // ArrayIndexOutOfBoundsException.
            final short indx10 = (short) (characteristic.getValue()[10] & 0xff);

            // A status packet starts 0x02 0x01 and carries big-endian 16-bit fields: bytes 2 and 3
            // are the play number, 4 and 5 the track count, 6 and 7 the elapsed seconds, and 8 and
            // 9 the track length. Byte 10 is the playing flag.
            if ( indx == 0x02 && indx1 == 0x01) {

                // Shift binds tighter than |, so each value is low | (high << 8); bytes 4 = 0x01
                // and 5 = 0x2C give 0x2C | 0x100 = 300 tracks.
                final int usbtracklist = (short) (characteristic.getValue()[5] & 0xff) | (short) (characteristic.getValue()[4] & 0xff) << 8;
                final int playnumber = (short) (characteristic.getValue()[3] & 0xff) | (short) (characteristic.getValue()[2] & 0xff) << 8;
                // currentTime is set here on the callback thread, before the track count check, so
                // even a packet that reports zero tracks moves the running timer to the reported
                // position.
                final int starttime = currentTime = (short) (characteristic.getValue()[7] & 0xff) | (short) (characteristic.getValue()[6] & 0xff) << 8;
                final int endtime = (short) (characteristic.getValue()[9] & 0xff) | (short) (characteristic.getValue()[8] & 0xff) << 8;

                // A track count of zero drops the rest of the packet: labels, times, play state
                // and list all stay as they were.
                if (usbtracklist != 0){

                    // The adapter is built on the callback thread but attached only inside the UI
                    // Runnable below.
                    usbTrackListAdapter = new USBTrackListAdapter(this, usbtracklist);
                    usbTrackListAdapter.setmClickListener(this);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MusicManager.getInstance().setTotalTrackNumber(usbtracklist);
                            Track_list_change.setText("Track" + playnumber);
                            MusicManager.getInstance().setUSBPlayNumber(playnumber);

                            start_time.setText(starttime/60 + ":" + starttime%60 );
                            MusicManager.getInstance().setCurrentTrackTime(starttime);

                            songTimeSeekBar.setMaxPosition(endtime);
                            MusicManager.getInstance().setTotalTrackTime(endtime);

                            // Byte 10 equal to 1 means playing. startPlayTimer cancels any running
                            // timer first, so repeated status packets never stack tickers.
                            if ( indx10 == 0x01 ){
                                startPlayTimer();
                                MusicManager.getInstance().setIsUSBSongPlaying(true);
                                usb_play_pause.setImageDrawable(getDrawable(R.drawable.middle));
                            } else {
                                stopPlayTimer();
                                MusicManager.getInstance().setIsUSBSongPlaying(false);
                                usb_play_pause.setImageDrawable(getDrawable(R.drawable.play_button));
                            }

                            end_time.setText(endtime/60 + ":" + endtime%60);
                            usb_recycler_view.setAdapter(usbTrackListAdapter);
                            // Scrolls using the play number stored a few lines above, so the list
                            // follows the track the speaker reports.
                            trackListLayoutManager.scrollToPositionWithOffset(MusicManager.getInstance().getUSBPlayNumber() - 1, 0);
                        }
                    });


                }
            } else if ( indx == 0x01 && indx2 == 0x02 && indx1 != 3) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ( indx1 == 0x01 ){
                            MusicManager.getInstance().setSDCardInserted(true);
                            SDCardImageButton.setEnabled(true);
                            usbwarningLayout.setVisibility(View.GONE);
                        } else if ( indx1 == 0x02 ){
                            // After an SD card removal, the USB button's enablement follows
                            // whether a drive is still present, and the warning panel shows only
                            // when none is.
                            MusicManager.getInstance().setSDCardInserted(false);
                            if ( MusicManager.getInstance().isUSBInserted() ){
                                USBImageButton.setEnabled(true);
                                usbwarningLayout.setVisibility(View.GONE);
                            } else {
                                USBImageButton.setEnabled(false);
                                usbwarningLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            } else if ( indx == 0x01 && indx2 == 0x03 && indx1 != 3) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ( indx1 == 0x01 ){
                            MusicManager.getInstance().setUSBInserted(true);
                            USBImageButton.setEnabled(true);
                            usbwarningLayout.setVisibility(View.GONE);
                        } else if ( indx1 == 0x02 ){
                            MusicManager.getInstance().setUSBInserted(false);
                            if ( MusicManager.getInstance().isSDCardInserted() ){
                                SDCardImageButton.setEnabled(true);
                                usbwarningLayout.setVisibility(View.GONE);
                            } else {
                                SDCardImageButton.setEnabled(false);
                                usbwarningLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

            } else if ( indx == 0x01 && indx1 == 0x03 ) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ( indx2 == 0x03 ){
                            MusicManager.getInstance().setCurrentPlaySource(MusicManager.CURRENT_PLAY_SOURCE_USB);
                            MusicManager.getInstance().setUSBInserted(true);
                            USBImageButton.setImageAlpha(255);
                            SDCardImageButton.setImageAlpha(100);
                            usbwarningLayout.setVisibility(View.GONE);
                        } else if ( indx2 == 0x02 ){
                            MusicManager.getInstance().setCurrentPlaySource(MusicManager.CURRENT_PLAY_SOURCE_SD_CARD);
                            MusicManager.getInstance().setSDCardInserted(true);
                            SDCardImageButton.setImageAlpha(255);
                            USBImageButton.setImageAlpha(100);
                            usbwarningLayout.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }
    }

    @Override
    public void bluetoothManagerDidUpdateState(int state) {

    }

    @Override
    public void bluetoothManagerGattServicesAndCharacteristicsDiscovered(BluetoothGatt gatt) {

    }

    @Override
    public void bluetoothManagerGattCharacteristicsDiscoveredForService(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * The position comes from the track list adapter and is passed unchanged both to the label, as
     * "Track " with a space, and to the play command.
     */
    @Override
    public void itemClickListener(View view, int position) {
        usbtracklist = position;
        Track_list_change.setText("Track " + position);
        // The play command is sent only with a GATT connection and music characteristic; otherwise
        // only the label changes.
        if (BLEBluetoothManager.getInstance().getmGatt() != null && MusicManager.getInstance().getMusicCharacteristics() != null){
            MusicManager.getInstance().musicManagerplaymusicnumber(position);
        }
        // Scrolls to the play number MusicManager holds at this point, which the status packet
        // handler updates once the speaker reports the new track.
        trackListLayoutManager.scrollToPositionWithOffset(MusicManager.getInstance().getUSBPlayNumber() - 1, 0);
    }
}
