/*
 * Drives an FM radio screen for a speaker reached over Bluetooth LE. The user picks a frequency
 * from a ruler, a favourites side list, autoscan results, or a country/region/station browser
 * built from a bundled JSON asset. Packets arriving on the FM characteristic update the same
 * display. Frequencies are ints whose last digit is shown after a decimal point, so 985 reads
 * 98.5. Several handlers rewrite the same shared state: mFrequency, the "ChannelFrequency"
 * preference, the favourite button image and the autoscan list. The JSON tree loaded in onCreate
 * is read later by the browser handlers through stationCountry and stationRegion, so a region
 * under the current country must be set before a station lookup works.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fivehundredpx.android.blur.BlurringView;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener;
import com.galtevan.appdevelopment.zebspkremote.Adapters.AutoScanAdapter;
import com.galtevan.appdevelopment.zebspkremote.Adapters.IndiaAdapter;
import com.galtevan.appdevelopment.zebspkremote.Adapters.StationAdapter;
import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Helpers.RecyclerViewChannelAdapter;
import com.galtevan.appdevelopment.zebspkremote.Interfaces.BluetoothManagerCallbackListener;
import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.Croller;
import com.galtevan.appdevelopment.zebspkremote.crollerTest.OnCrollerChangeListener;

import it.beppi.knoblibrary.Knob;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, touches on the dim view, Bluetooth callbacks and item
 * taps from the four adapters, so each interface method below answers one of those sources. Most
 * buttons are routed by view id in onClick. The back button and the station-browser close button
 * get their own anonymous listeners instead.
 */
public class FmController extends AppCompatActivity implements RecyclerViewChannelAdapter.deletechannelFileClickListener, View.OnClickListener, RecyclerViewChannelAdapter.ItemClickListener, View.OnTouchListener, BluetoothManagerCallbackListener, AutoScanAdapter.ItemClickListener, IndiaAdapter.onRegionClickListener, StationAdapter.onStationClickListener {


    BlurringView blurView;
    ImageView btn1;
    private BluetoothGattCharacteristic volumeCharacteristic;
    private BluetoothGatt bluetoothGatt;
    RulerValuePicker rulerValuePicker;
    TextView frequencyTextView;
    /**
     * Frequency on display, in the int form used throughout (for example 1021 for 102.1). It is
     * restored from preferences in onCreate and overwritten by ruler, favourite and autoscan taps.
     * Device packets write the preference and move the ruler but do not assign this field
     * directly.
     */
    int mFrequency;
    Knob volumeKnob;
    Croller croller;
    Button listview_close;
    /**
     * Local copy of the autoscan state. onClick re-reads it from FMManager.getFMIsAutoScanning
     * before using it, and the other handlers consult FMManager directly.
     */
    Boolean isAutoScanning;
    ScrollView scroll_view;
    Button auto_scanning;
    /**
     * Autoscan frequencies as decimal strings of the int form, and onScanItemClick parses the
     * entry at the tapped position. The list is replaced by a new one when a scan is started here,
     * and it is taken from FMManager's saved results in onCreate when any exist.
     */
    ArrayList<String> autoScanResultsList = new ArrayList<>();
    AutoScanAdapter autoScanAdapter;
    RecyclerView autoScanRecyclerView;
    TextView autoScanStatusTextView;
    ImageView volumeBackgroundImage;
    ImageButton favouriteButton;
    RecyclerView favouritesRecyclerView;
    /**
     * Favourite frequencies as strings, reloaded from the database whenever the side menu opens or
     * an entry is removed. The positions passed to onItemClick and onFileRemoveButtonClicked index
     * into this list.
     */
    ArrayList<String> favouritesList;
    /**
     * Whether mFrequency is saved as a favourite. It decides both the favourite button image and
     * whether the next tap on that button adds or removes the frequency.
     */
    Boolean isAddedToFavourite;
    DatabaseHandler db;
    RecyclerViewChannelAdapter favouritesAdapter;
    ImageButton fm_next_song;
    ImageButton previous_song;
    LinearLayout linear_list;
    Croller volumeCroller;
    ImageButton close_menu;
    ImageButton sidechannelclose;
    LinearLayout station_containerview;
    ImageButton fmchannels_list;
    View dimBackgroundView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    RecyclerView country_recyclerview;
    RecyclerView regionList_recyclerview;
    IndiaAdapter regionAdapter;
    ArrayList<String> regionList;
    ArrayList<String> countryList;
    ArrayList<String> stationList;
    ArrayList<String> stationImagesList;
    ArrayList<String> fmstationTrack;
    RecyclerView station_recycler_view;
    StationAdapter stationAdapter;
    IndiaAdapter countryAdapter;
    /**
     * Whole parsed fmstations.json tree, keyed by country, then region, then station. It is set
     * once by loadJSONFromAssets, read by the browser handlers and handed to every StationAdapter.
     */
    JSONObject obj;
    /**
     * Country and region whose lists are on screen. They start as India and TamilNadu in onCreate
     * and change on country and region taps, and onRegionClicked and onStationClicked look up obj
     * under these two keys.
     */
    String stationCountry ;
    String stationName ;
    String stationRegion;
    String stationimages;
    /**
     * Name of the last station tapped, null until the first tap. It is passed to each new
     * StationAdapter and to setSelectedStation.
     */
    String selectedStation;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_controller);

        // Music playback is paused through MusicManager as soon as the layout is set, ahead of the
        // FM mode switch near the end of onCreate.
        MusicManager.getInstance().musicManagerPauseMusic();


        getSupportActionBar().hide();

        // This preferences file is shared with the handlers below: "ChannelFrequency" holds the
        // last frequency and "UniversalMusicVolume" the last croller volume. The editor is kept as
        // a field so each later write can call apply(), which saves in the background.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();

        isAutoScanning = false;
        // With nothing saved, the default 0 is shown as 0.0 and 0 is also the value checked
        // against favourites.
        mFrequency=pref.getInt("ChannelFrequency",0);

        //create a database
        db=new DatabaseHandler(this);

        //initialize the views
        blurView = findViewById(R.id.fm_blur_view);
        // The blur view is given the main content to blur, then kept at alpha 0 and GONE until the
        // station browser opens. The browser's open and close animations fade it between 0 and 1
        // over 100 ms.
        final View view = findViewById(R.id.main_content_view);
        blurView.setBlurredView(view);
        blurView.setAlpha(0);
        blurView.setOnClickListener(this);
        blurView.setVisibility(View.GONE);

        //setup bluetoothManager callback listener
        BLEBluetoothManager.getInstance().setListener(this);

        // reference the views
        favouritesRecyclerView = findViewById(R.id.favourites_recycler_view);
        rulerValuePicker = findViewById(R.id.ruler_picker);
        frequencyTextView = findViewById(R.id.frequency_change);
        volumeKnob = findViewById(R.id.knob);
        volumeBackgroundImage = findViewById(R.id.volume_background);
        // volumeCroller and croller are both looked up by R.id.croller, so they refer to the same
        // widget. The volume listener is attached through volumeCroller.
        volumeCroller = findViewById(R.id.croller);
        btn1 = findViewById(R.id.btn1);
        croller = findViewById(R.id.croller);
        favouriteButton = findViewById(R.id.favourite_button);
        favouriteButton.setOnClickListener(this);
        fm_next_song = findViewById(R.id.fm_next_song);
        previous_song = findViewById(R.id.previous_song);
        auto_scanning = findViewById(R.id.auto_scanning);
        linear_list = findViewById(R.id.linear_list);
        close_menu = findViewById(R.id.close_menu);
        sidechannelclose = findViewById(R.id.sidechannels_close);
        station_containerview = findViewById(R.id.station_containerview);
        fmchannels_list = findViewById(R.id.fm_channels_list);
        country_recyclerview = findViewById(R.id.country_recyclerview);
        regionList_recyclerview = findViewById(R.id.regionList_recyclerview);
        station_recycler_view = findViewById(R.id.station_recycler_view);
        listview_close = findViewById(R.id.listview_close);
        fmchannels_list.setOnClickListener(this);
        listview_close.setOnClickListener(this);
        station_recycler_view.setOnClickListener(this);
        station_containerview.setVisibility(View.GONE);





        //set the frequency for the station
        frequencyTextView.setText((mFrequency/10)+"."+(mFrequency%10));

        //setup the autoscan recycler view
        autoScanRecyclerView = findViewById(R.id.autoscan_recyler_view);
        // Autoscan results scroll horizontally. An adapter is attached only once saved results
        // exist or a scan starts.
        autoScanRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        autoScanStatusTextView = findViewById(R.id.autoscan_status_text_view);

        //setup recycler view country list
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        country_recyclerview.setLayoutManager(layoutManager);

        //setup recycler view region list
        LinearLayoutManager regionLayoutManager = new LinearLayoutManager(getApplicationContext());
        regionList_recyclerview.setLayoutManager(regionLayoutManager);

        //setup recycler view station list
        GridLayoutManager stationLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        // Stations are laid out three per row.
        station_recycler_view.setLayoutManager(stationLayoutManager);

        dimBackgroundView = findViewById(R.id.dim_background_view);

        //listener for buttons
        fm_next_song.setOnClickListener(this);
        previous_song.setOnClickListener(this);
        auto_scanning.setOnClickListener(this);
        croller.setOnClickListener(this);
        close_menu.setOnClickListener(this);
        sidechannelclose.setOnClickListener(this);
        //listener for view
        dimBackgroundView.setOnTouchListener(FmController.this);


        //setup favourite button image
        isAddedToFavourite = db.checkIfChannelExistInFavourites(String.valueOf(mFrequency));
        // The button image follows whether the restored frequency is already a favourite. The same
        // check is repeated after every frequency change from the ruler, favourites, autoscan or a
        // removal.
        if (isAddedToFavourite) {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
        } else {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
        }

        //setup the favourites adapter
        favouritesList = db.getFavouritesList(favouritesList);
        // db.getFavouritesList receives the current field, which is still null here, and its
        // result replaces it. setClickListener then routes item taps to onItemClick.
        favouritesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        favouritesAdapter = new RecyclerViewChannelAdapter(this, favouritesList, null, this,this);
        favouritesAdapter.setClickListener(this);
        favouritesRecyclerView.setAdapter(favouritesAdapter);



        // The back button only finishes the activity. No command is sent to the speaker from here.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }

        });

        // This listener replaces the one set to the activity a few lines earlier, so closing the
        // station browser is handled here rather than in onClick. The panel drops to alpha 0 as
        // the 100 ms blur fade starts, and both views are set GONE when it ends.
        listview_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurView.animate().setDuration(100).alpha(0).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        station_containerview.setAlpha(0);
                    }
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        station_containerview.animate().setDuration(100).alpha(0);
                        station_containerview.setVisibility(View.GONE);
                        blurView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        });
        // Starting selection for the browser. loadJSONFromAssets reads these keys, so they must be
        // set before it runs and must exist in fmstations.json for the region and station lists to
        // fill.
        stationCountry = "India";
        stationName = "India";
        stationRegion = "TamilNadu";
        stationimages = "StationImages";
        countryList = new ArrayList<>();
        stationList = new ArrayList<>();
        regionList = new ArrayList<>();
        stationImagesList = new ArrayList<>();

        loadJSONFromAssets();
        // The same adapter class serves countries (last argument 0) and regions (last argument 1).
        // A tapped country goes to onCountryClicked, a tapped region to onRegionClicked.
        countryAdapter = new IndiaAdapter(this, countryList, new IndiaAdapter.onRegionClickListener() {
            @Override
            public void onRegionClicked(int index) {
                onCountryClicked(index);
            }
        }, stationRegion, stationCountry, 0);
        country_recyclerview.setAdapter(countryAdapter);


        regionAdapter = new IndiaAdapter(this, regionList,this,stationRegion,stationCountry,1);
       regionList_recyclerview.setAdapter(regionAdapter);



        // The first station grid is built over the stationList filled for the starting region.
        // onRegionClicked later replaces this adapter with one over a new list.
        stationAdapter = new StationAdapter(this, stationList,this,obj,stationRegion,stationCountry,selectedStation);
        station_recycler_view.setAdapter(stationAdapter);



        //show the saved frequency on the ruler
        rulerValuePicker.selectValue(mFrequency);

        //listener on ruler value picker
        rulerValuePicker.setValuePickerListener(new RulerValuePickerListener() {
            // Ruler moves update the display, the preference and the favourite image but send no
            // command to the speaker. Only favourite, autoscan and station taps call
            // FMManager.FMChannelChanges.
            @Override
            public void onValueChange(int selectedValue) {

//selectedValue is the current selected value
                mFrequency = selectedValue;
                // For example, 1045 splits into 104 and 5 and shows 104.5.
                frequencyTextView.setText((String.valueOf(selectedValue / 10) + "." + String.valueOf(selectedValue % 10)));
                editor.putInt("ChannelFrequency", selectedValue).apply();

                //check if the current frequency exists in favourites and change the image accordingly
                isAddedToFavourite = db.checkIfChannelExistInFavourites(String.valueOf(mFrequency));

                if(isAddedToFavourite)
                {
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
                }
                else
                {
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
                }
            }

            @Override
            public void onIntermediateValueChange(int selectedValue) {

            }
        });

        //listener on knob volume
        volumeKnob.setOnStateChanged(new Knob.OnStateChanged() {
            @Override
            public void onState(int state) {
                // Knob states 1 to 16 each pick one of the images volume0 to volume15, one step
                // behind the state number. Any other state leaves the image unchanged.
                switch (state) {
                    case 1:
                        // set state -> no volume
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume0));
                        break;
                    case 2:
                        // set state -> very low volume
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume1));
                        break;
                    case 3:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume2));
                        break;
                    case 4:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume3));
                        break;
                    case 5:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume4));
                        break;
                    case 6:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume5));
                        break;
                    case 7:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume6));
                        break;
                    case 8:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume7));
                        break;
                    case 9:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume8));
                        break;case 10:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume9));
                        break;case 11:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume10));
                        break;case 12:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume11));
                        break;case 13:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume12));
                        break;case 14:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume13));
                        break;case 15:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume14));
                        break;case 16:
                        volumeBackgroundImage.setImageDrawable(getDrawable(R.drawable.volume15));
                        break;
                }
            }
        });

        //listener on croller

        volumeCroller.setProgress(VolumeManager.getInstance().getUniversalMusicVolume());

        // Volume is sent only when the finger lifts, not on every progress change, and only if a
        // GATT connection and the volume characteristic exist. Otherwise the new position is
        // neither saved nor sent.
        volumeCroller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int progress) {


            }

            @Override
            public void onStartTrackingTouch(Croller croller) {

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
                if (BLEBluetoothManager.getInstance().getmGatt()!=null && VolumeManager.getInstance().getVolumeCharacteristic()!=null)
                {
                    VolumeManager.getInstance().setMuteEnabled(false);
                    editor.putInt("UniversalMusicVolume", croller.getProgress()).apply();
                    VolumeManager.getInstance().setUniversalMusicVolume(croller.getProgress());
                    // The value written to the device is twice the croller progress; for example,
                    // progress 15 sends 30. The preference and VolumeManager keep the unscaled
                    // progress, which is what onCreate restores onto the croller.
                    VolumeManager.getInstance().volumeManagerChangeVolume(croller.getProgress() * 2);
                }
            }
        });

        // The switch to FM mode is sent only when a GATT connection and the universal
        // characteristic are both present. Without them the screen still opens but sends no mode
        // change.
        if (BLEBluetoothManager.getInstance().getmGatt() != null && UniversalManager.getInstance().getUniversalCharacteristic() != null) {
            UniversalManager.getInstance().switchToFMMode();
        }
        //setup autoscan
        if (FMManager.getInstance().getFMIsAutoScanning()) {
            //create a new array list to store station frequencies
            autoScanResultsList = new ArrayList<>();
            // A scan already running when the screen opens starts from a fresh empty list here.
            // Any results FMManager saved replace it just below.
            isAutoScanning = true;


            auto_scanning.setText("Stop AutoScan");


            autoScanStatusTextView.setVisibility(View.GONE);
            autoScanRecyclerView.setVisibility(View.VISIBLE);

        } else {
            isAutoScanning = false;
            auto_scanning.setText("Start AutoScan");
        }

        // Saved results from an earlier visit are shown again whether or not a scan is still
        // running. With none saved, no adapter is attached here.
        if (FMManager.getInstance().getAutoScanResultsArray() != null && FMManager.getInstance().getAutoScanResultsArray().size() != 0)
        {

            autoScanResultsList = FMManager.getInstance().getAutoScanResultsArray();

            autoScanAdapter = new AutoScanAdapter(FmController.this, autoScanResultsList, null);
            autoScanAdapter.setClickListener(FmController.this);
            autoScanRecyclerView.setAdapter(autoScanAdapter);

            autoScanRecyclerView.setVisibility(View.VISIBLE);


        }


    }
    /**
     * Reads the whole fmstations.json asset into one UTF-8 string, sizing the buffer from
     * available(). Any IOException is printed and null is returned instead.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("fmstations.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Fills countryList with the top-level keys, regionList with the keys under stationCountry, and
     * stationList with the station keys under stationCountry and stationRegion. The expected
     * layout is country, then region, then station, then an object with an int "frequency". A
     * JSONException stops filling at that point and leaves the lists partly filled.
     */
    public void loadJSONFromAssets() {

        try {
            //initialize json object
            obj = new JSONObject(loadJSONFromAsset());

            //Get only the selected country's Data
            JSONObject obj1 = obj.getJSONObject(stationCountry);

            //looping through all the Country
            Iterator<String> iterator = obj.keys();
            String knownstations;

            while (iterator.hasNext())
            {
                knownstations = iterator.next();
                countryList.add(knownstations);
                try
                {
                    Object value = obj.get(knownstations);
                } catch (JSONException e) {
                }
            }

            //loopinf through all the region
            Iterator<String> iterator2 = obj1.keys();
            String knownstations1;

            while (iterator2.hasNext()) {
                knownstations1 = iterator2.next();
                regionList.add(knownstations1 );
                try
                {
                    Object value = obj1.get(knownstations1);
                } catch (JSONException e) {

                }
            }
            JSONObject obj2=  obj.getJSONObject(stationCountry).getJSONObject(stationRegion);
            //looping through all station
            Iterator<String> iterator3 = obj2.keys();

            String knownstations3;
            while (iterator3.hasNext()) {
                knownstations3 = iterator3.next();
                stationList.add(knownstations3 );
                try {
                    Object value = obj2.get(knownstations3);

                } catch (JSONException e) {

                }
            }

            Log.e("","");

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views registered with this listener but lacking a case here, such as the blur view, the
        // station grid and the croller, fall through and do nothing.
        switch (v.getId()) {
            case R.id.favourite_button:
                // The database row, the flag and the image change together, so the button stays in
                // step with the favourites table for mFrequency. The favourites side list is not
                // refreshed until it is opened again.
                if (isAddedToFavourite) {
                    isAddedToFavourite = false;
                    //change the image
                    db.removeFavourite(String.valueOf(mFrequency));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
                } else {
                    isAddedToFavourite = true;
                    db.addChannelToFavourite(String.valueOf(mFrequency));
                    favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
                }
                break;
            case R.id.fm_channels_list:
                blurView.setVisibility(View.VISIBLE);
                // Opening the browser makes the blur visible first so its fade can be seen. The
                // station panel fades in alongside, started from the blur animation's start
                // callback.
                blurView.animate().setDuration(100).alpha(1).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        station_containerview.setAlpha(0);
                        station_containerview.setVisibility(View.VISIBLE);
                        station_containerview.animate().setDuration(100).alpha(1);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                break;
            case R.id.auto_scanning:
                // The toggle decides from FMManager's flag rather than the field. Starting clears
                // the result list and attaches a new adapter over it; stopping only resets the
                // label. Either way the same FMManager call is sent, and within this screen the
                // flag itself is set only from device packets.
                isAutoScanning = FMManager.getInstance().getFMIsAutoScanning();
                if (isAutoScanning) {
                    isAutoScanning = false;
                    auto_scanning.setText("Start AutoScan");

                } else {
                    //setup the autoscan adapter
                    autoScanResultsList = new ArrayList<>();
                    autoScanAdapter = new AutoScanAdapter(this, autoScanResultsList, null);
                    autoScanRecyclerView.setAdapter(autoScanAdapter);
                    autoScanAdapter.setClickListener(this);

                    isAutoScanning = true;

                    auto_scanning.setText("Stop AutoScan");

                    autoScanStatusTextView.setVisibility(View.GONE);
                    autoScanRecyclerView.setVisibility(View.VISIBLE);
                }

                FMManager.getInstance().FMManagerSwitchToautoscanningChannel();


                break;
            // Next and previous are sent without the connection check used by the list taps. The
            // on-screen frequency is not changed here; it is updated when a packet arrives on the
            // FM characteristic.
            case R.id.fm_next_song:
                FMManager.getInstance().FMManagerSwitchToNextChannel();
                break;
            case R.id.previous_song:
                FMManager.getInstance().FMManagerSwitchTopreviousChannel();
                break;
            case R.id.close_menu:
                // The favourites are reloaded from the database each time the side menu opens, so
                // adds and removes made with the favourite button show up.
                favouritesList = db.getFavouritesList(favouritesList);
                favouritesAdapter = new RecyclerViewChannelAdapter(FmController.this, favouritesList, null, this,this);
                favouritesRecyclerView.setAdapter(favouritesAdapter);
                //display dim layout
                dimBackgroundView.setVisibility(View.VISIBLE);
                dimBackgroundView.setAlpha(0f);
                // The dim layer fades to 0.9 over 300 ms, and only after that does the list slide
                // in from one list-width to the right to 0 over 500 ms. setFillAfter holds it at
                // the end position.
                dimBackgroundView.animate().alpha(0.9f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //display list view
                        linear_list.setVisibility(View.VISIBLE);
                        TranslateAnimation animate = new TranslateAnimation(
                                linear_list.getWidth(),
                                0,

                                0,
                                0);
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        linear_list.startAnimation(animate);
                    }
                });
                break;
            case R.id.sidechannels_close:
                // This reverses the opening sequence: the dim layer fades out, then the list
                // slides right by its own width. The list is set GONE right after the slide
                // starts.
                dimBackgroundView.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dimBackgroundView.setAlpha(0.0f);
                        dimBackgroundView.setVisibility(View.GONE);
                        TranslateAnimation animate = new TranslateAnimation(
                                0,
                                linear_list.getWidth(),
                                0,
                                0);
                        animate.setDuration(500);
                        linear_list.startAnimation(animate);
                        linear_list.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {


        //update frequeny text view
        int favouritesFrequency = Integer.valueOf(favouritesList.get(position));
        // Favourite entries are strings of the int form, so "938" becomes 938 and shows 93.8. The
        // preference is written before the speaker is told, and without a connection the command
        // is skipped while the display still changes.
        mFrequency = favouritesFrequency;
        frequencyTextView.setText(String.valueOf(favouritesFrequency / 10) + "." + String.valueOf(favouritesFrequency % 10));
        editor.putInt("ChannelFrequency", favouritesFrequency).apply();

        //check if the channel is a favourite and set image accordingly
        isAddedToFavourite = db.checkIfChannelExistInFavourites(String.valueOf(mFrequency));

        if (isAddedToFavourite) {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
        } else {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
        }

        if (BLEBluetoothManager.getInstance().getmGatt()!=null && FMManager.getInstance().getFMCharacteristic()!=null)
        {
            FMManager.getInstance().FMChannelChanges(favouritesFrequency);
        }
    }

    @Override
    public void onScanItemClick(View view, int position) {

        // Tapping a result while a scan runs first sends the autoscan command again, then tunes to
        // the tapped frequency.
        if (FMManager.getInstance().getFMIsAutoScanning()) {
            FMManager.getInstance().FMManagerSwitchToautoscanningChannel();
        }


        //update frequeny text view
        int autoScanFrequency = Integer.valueOf(autoScanResultsList.get(position));
        // These are the same steps as onItemClick, with the value taken from the scan results at
        // the tapped position.
        mFrequency = autoScanFrequency;
        frequencyTextView.setText(String.valueOf(autoScanFrequency / 10) + "." + String.valueOf(autoScanFrequency % 10));
        editor.putInt("ChannelFrequency", autoScanFrequency).apply();

        //check if the channel is a favourite and set image accordingly
        isAddedToFavourite = db.checkIfChannelExistInFavourites(String.valueOf(mFrequency));

        if (isAddedToFavourite) {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
        } else {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
        }

        if (BLEBluetoothManager.getInstance().getmGatt()!=null && FMManager.getInstance().getFMCharacteristic()!=null)
        {
            FMManager.getInstance().FMChannelChanges(autoScanFrequency);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the dim layer runs the same close sequence as the side-list close button.
        // It runs for each touch event delivered, not just once per tap. Returning false lets the
        // view's own touch handling run as well.
        dimBackgroundView.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dimBackgroundView.setAlpha(0.0f);
                dimBackgroundView.setVisibility(View.GONE);
                TranslateAnimation animate = new TranslateAnimation(
                        0,
                        linear_list.getWidth(),
                        0,
                        0);
                animate.setDuration(500);
                linear_list.startAnimation(animate);
                linear_list.setVisibility(View.GONE);
            }
        });
        return false;
    }

    /**
     * The state, discovery, connection and service callbacks are left empty, so characteristic
     * value updates are the only Bluetooth events this screen reacts to.
     */
    @Override
    public void bluetoothManagerDidUpdateState(int state) {

    }

    @Override
    public void bluetoothManagerDidFindDevice(final BluetoothDevice device) {



    }

    @Override
    public void bluetoothManagerConnectionStateChange(int connectionState) {







    }

    @Override
    public void bluetoothManagerGattServicesAndCharacteristicsDiscovered(BluetoothGatt gatt) {


    }

    @Override
    public void bluetoothManagerGattCharacteristicsDiscoveredForService(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {


    }

    /**
     * View changes below are posted with runOnUiThread, while the preference write and result-list
     * updates run on the thread that delivers the callback.
     */
    @Override
    public void blueToothManagerUpdateValueForCharacteristic(BluetoothGattCharacteristic characteristic) {

        // Compared by reference, so only the exact characteristic object FMManager holds is
        // handled. Each such packet is read at indexes 0, 1, 2, 6 and 7, so it must be at least 8
        // bytes long.
        if (characteristic == FMManager.getInstance().getFMCharacteristic())
        {
            // Masking with 0xff turns each signed byte into 0 to 255; for example, a byte of -1
            // reads as 255.
            int byteOne = (short) (characteristic.getValue()[0] & 0xff);
            int byteTwo = (short) (characteristic.getValue()[1] & 0xff);

            int byteFive = (short) (characteristic.getValue()[2] & 0xff);

            // a packet starting with 1, 2 carries the autoscan state in its third byte
            if (byteOne==1 && byteTwo==2) {
                if (byteFive==1) {
                    FMManager.getInstance().setFMIsAutoScanning(true);
                } else {
                    FMManager.getInstance().setFMIsAutoScanning(false);
                }
            }


            // the frequency is sent high byte first in bytes 6 and 7
            int frequencyOne = (short) (characteristic.getValue()[7] & 0xff);


            // The frequency is read from every packet on this characteristic, whatever its first
            // two bytes are.
            int frequencyTwo = (short) (characteristic.getValue()[6] & 0xff);

            // For example, byte 6 = 0x03 and byte 7 = 0xD9 give 768 + 217 = 985, shown as 98.5.
            final int frequencyTogether = (frequencyTwo << 8) | frequencyOne ;



            // The text and ruler follow the device here. mFrequency and the favourite image are
            // not assigned in this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    frequencyTextView.setText((frequencyTogether/10)+"."+(frequencyTogether%10));
                    rulerValuePicker.selectValue(frequencyTogether);
                }
            });

            // Saving here means that reopening the screen shows the last frequency the device
            // reported.
            editor.putInt("ChannelFrequency", frequencyTogether).apply();

            if (FMManager.getInstance().getFMIsAutoScanning())
            {
                // A zero frequency is never added to the scan results. autoScanResultsList is made
                // anew when a scan is started from this screen, or when onCreate finds a scan
                // running; a scan the speaker starts adds to the list the screen already has.
                if (frequencyTogether != 0) {
                    //add the frequency value to the scan results
                    autoScanResultsList.add(String.valueOf(frequencyTogether));

                    // Each new result builds a fresh adapter over the growing list. It is attached
                    // on the UI thread below, not here.
                    autoScanAdapter = new AutoScanAdapter(this, autoScanResultsList, null);
                    autoScanAdapter.setClickListener(this);

                }
            } else {
                // When a packet reports no scan running, the button label resets, even for a scan
                // started from this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        auto_scanning.setText("Start AutoScan");
                    }
                });
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read again when this runs, so a packet that ends the scan first
                    // leaves the previous adapter in place. Results are handed to FMManager so
                    // onCreate can restore them on the next visit.
                    if (FMManager.getInstance().getFMIsAutoScanning()) {
                        autoScanRecyclerView.setAdapter(autoScanAdapter);

                        FMManager.getInstance().setAutoScanResultsArray(autoScanResultsList);

                    }
                }
            });


        }

    }

    @Override
    public void onFileRemoveButtonClicked(int position) {
        // The entry is read before removal because the list is reloaded afterwards; fileName holds
        // a frequency string from the favourites list.
        String fileName=favouritesList.get(position);

        //delete the channel from favourites
        db.removeFavourite(fileName);

        // A new adapter is built over the reloaded list rather than notifying the old one. The
        // favourite image is rechecked because the removed entry may be the frequency on display.
        favouritesList=db.getFavouritesList(favouritesList);
        favouritesAdapter = new RecyclerViewChannelAdapter(this, favouritesList, null, this,this);
        favouritesAdapter.setClickListener(this);

        favouritesRecyclerView.setAdapter(favouritesAdapter);

        //check if the channel is a favourite and set image accordingly
        isAddedToFavourite = db.checkIfChannelExistInFavourites(String.valueOf(mFrequency));

        if(isAddedToFavourite)
        {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.favouriteicon));
        }
        else
        {
            favouriteButton.setImageDrawable(getDrawable(R.drawable.fav));
        }

    }

    //responsible for getting the country's regions into the region list, and the first region's stations
    public void onCountryClicked(int position) {
        // regionList is refilled in place rather than replaced, so it stays the list object that
        // regionAdapter was constructed with.
        stationCountry = countryList.get(position);
        regionList.clear();
        try {
            // If the country key is missing, the exception is printed and regionList stays empty.
            Iterator<String> regions = obj.getJSONObject(stationCountry).keys();
            while (regions.hasNext()) {
                regionList.add(regions.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        countryAdapter.setSelectedCountry(stationCountry);
        countryAdapter.notifyDataSetChanged();
        // The first region is selected automatically, so the station grid switches to the new
        // country's first region.
        onRegionClicked(0);
    }

    //responsible for getting the region data into station list
    @Override
    public void onRegionClicked(int position) {
        JSONObject obj2 = null;

        // The region name comes from regionList, which onCountryClicked refills for the chosen
        // country.
        stationRegion=regionList.get(position);
        try {
            obj2= obj.getJSONObject(stationCountry).getJSONObject(stationRegion);
        } catch (JSONException e) {

            e.printStackTrace();
        }



        // stationList now refers to a new list, leaving the previous list object unchanged. The
        // adapter built below is given the new one.
        ArrayList<String> stationUpdateList = new ArrayList<String>();
        stationList=stationUpdateList;

        Iterator<String> iterator3 = obj2.keys();

        String knownstations3;
        while (iterator3.hasNext()) {
            knownstations3 = iterator3.next();
            stationUpdateList.add(knownstations3 );
            try {

                Object value = obj2.get(knownstations3);

            } catch (JSONException e)
            {

            }
        }
        // The new adapter receives the current country, region and last tapped station.
        stationAdapter = new StationAdapter(this, stationList,this,obj,stationRegion,stationCountry,selectedStation);
        station_recycler_view.setAdapter(stationAdapter);

        // The region adapter is told the chosen name and redrawn.
        regionAdapter.setSelectedRegion(stationRegion);
        regionAdapter.notifyDataSetChanged();

    }
    @Override
    public void onStationClicked(int position) {


        try
        {  selectedStation=stationList.get(position);
            // The int "frequency" is read from the station object using the names held now. A
            // missing key prints the exception and sends nothing, but the station is still marked
            // selected below because selectedStation was already set.
            int  frequency= obj.getJSONObject(stationCountry).getJSONObject(stationRegion).getJSONObject(stationList.get( position)).getInt("frequency");

            // Unlike favourite and autoscan taps, a station tap leaves the display, mFrequency and
            // the preference unchanged. The display is updated by the FM characteristic handler
            // when a packet arrives.
            if (BLEBluetoothManager.getInstance().getmGatt()!=null && FMManager.getInstance().getFMCharacteristic()!=null)
            {
                FMManager.getInstance().FMChannelChanges(frequency);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        stationAdapter.setSelectedStation(selectedStation);
        stationAdapter.notifyDataSetChanged();

    }
}
