/*
 * Opens the FM screen from the main screen and checks two things: which frames the app writes to
 * the FM, universal and volume characteristics, and what the screen shows. It drives the screen
 * through taps and drags on its views and through frames sent by the stubbed speaker. A station
 * travels as tenths of a megahertz in two bytes, high byte first, so 98.3 is 983, which is 0x03
 * 0xD7. The favourites, autoscan and directory lists are read back through their RecyclerView
 * rows.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static com.galtevan.appdevelopment.zebspkremote.MusicScreenTest.turnDial;
import static com.galtevan.appdevelopment.zebspkremote.PlaylistTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The FM screen switches the speaker to FM, tunes by ruler, favourites, autoscan,
 * next/previous and the station directory, and sets the volume.
 */
public class FmTest extends AppTest {

    /**
     * Launches a connected main screen, taps its FM entry and returns the activity that opens.
     */
    private FmController openFm() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.fmclick));
        return next(main);
    }

    private static String frequency(FmController fm) {
        return ((TextView) fm.findViewById(R.id.frequency_change)).getText().toString();
    }

    /**
     * Returns the resource the favourite button's icon was made from: fav when the shown station
     * is not a favourite, favouriteicon when it is.
     */
    private static int favouriteIcon(FmController fm) {
        return shadowOf(((ImageButton) fm.findViewById(R.id.favourite_button)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the row's view as it is laid out, so the row must be on screen.
     */
    private static void tapRow(FmController fm, int list, int row) {
        tap(((RecyclerView) fm.findViewById(list)).getLayoutManager().findViewByPosition(row));
    }

    @Test
    public void theRulerTunesAndFavouritesAreKept() throws Exception {
        FmController fm = openFm();
        // Opening the screen sends universal frame 2 1 and starts at 87.5.
        assertLastFrame(UNIVERSAL, 2, 1);
        assertEquals("87.5", frequency(fm));

        View ruler = fm.findViewById(R.id.ruler_picker);
        drag(ruler, 300, 10, -864, 0); // 8 px a step: 108 steps left from 87.5 is 98.3
        assertEquals("98.3", frequency(fm));
        // The tuned station is also saved in tenths: 983.
        assertEquals(983, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("ChannelFrequency", 0));
        assertEquals(R.drawable.fav, favouriteIcon(fm));

        tap(fm.findViewById(R.id.favourite_button));
        assertEquals(R.drawable.favouriteicon, favouriteIcon(fm));
        tap(fm.findViewById(R.id.favourite_button));
        assertEquals(R.drawable.fav, favouriteIcon(fm));
        // 98.3 is marked a favourite again, so 98.3 and then 99.3 end up as the two favourites.
        tap(fm.findViewById(R.id.favourite_button));
        // 80 px is 10 steps of 0.1 up.
        drag(ruler, 300, 10, -80, 0); // 99.3, a favourite too
        tap(fm.findViewById(R.id.favourite_button));
        drag(ruler, 300, 10, 80, 0); // back at 98.3

        // Opens the side list; 1000 ms let it slide in.
        tap(fm.findViewById(R.id.close_menu));
        idle(1000);
        RecyclerView favourites = fm.findViewById(R.id.favourites_recycler_view);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.linear_list).getVisibility());
        assertEquals("99.3", rowText(favourites, 1, R.id.channel_list));
        tapRow(fm, R.id.favourites_recycler_view, 1); // the tapped favourite is the one the button takes off
        assertEquals("99.3", frequency(fm));
        // Tuning from the list sends frame 2 with 0x03E1, which is 993.
        assertLastFrame(FM, 2, 0x03, 0xE1);
        assertEquals(R.drawable.favouriteicon, favouriteIcon(fm));
        tap(fm.findViewById(R.id.sidechannels_close));
        idle(1000);
        // With the list closed, the button takes 99.3 off and leaves only 98.3.
        tap(fm.findViewById(R.id.favourite_button));
        assertEquals(R.drawable.fav, favouriteIcon(fm));

        tap(fm.findViewById(R.id.close_menu));
        idle(1000);
        favourites = fm.findViewById(R.id.favourites_recycler_view);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("98.3", rowText(favourites, 0, R.id.channel_list));
        tapRow(fm, R.id.favourites_recycler_view, 0);
        // Row 0 is now 98.3, and tapping it tunes that station: 0x03D7 is 983.
        assertLastFrame(FM, 2, 0x03, 0xD7);
        // The row's delete control removes the last favourite, and because 98.3 is the shown
        // station, the button's icon goes back to fav.
        tap(favourites.getLayoutManager().findViewByPosition(0).findViewById(R.id.channel_delete));
        assertEquals(0, ((RecyclerView) fm.findViewById(R.id.favourites_recycler_view)).getAdapter().getItemCount());
        assertEquals(R.drawable.fav, favouriteIcon(fm));
    }

    @Test
    public void autoscanListsTheReportedStations() throws Exception {
        FmController fm = openFm();
        Button autoscan = fm.findViewById(R.id.auto_scanning);
        assertEquals("Start AutoScan", autoscan.getText().toString());
        tap(autoscan);
        assertEquals("Stop AutoScan", autoscan.getText().toString());
        assertLastFrame(FM, 1, 3);

        // Each frame reports a station in its last two bytes: 0x03A7 is 935 and 0x040C is 1036. A
        // 1 in the third byte means the scan is running, so both stations are listed and the
        // screen follows the latest one.
        speaker.send(FM, 1, 2, 1, 0, 0, 0, 0x03, 0xA7);
        speaker.send(FM, 1, 2, 1, 0, 0, 0, 0x04, 0x0C);
        assertEquals("103.6", frequency(fm));
        // A 0 in the third byte ends the scan; its station, 103.6 again, leaves the list at two
        // rows.
        speaker.send(FM, 1, 2, 0, 0, 0, 0, 0x04, 0x0C);
        idle(100);
        assertEquals("Start AutoScan", autoscan.getText().toString());
        RecyclerView results = fm.findViewById(R.id.autoscan_recyler_view);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("93.5", rowText(results, 0, R.id.autoscan_text_view));
        tapRow(fm, R.id.autoscan_recyler_view, 0);
        assertEquals("93.5", frequency(fm));
        assertLastFrame(FM, 2, 0x03, 0xA7);

        // Next and previous each send a one-byte command on the FM characteristic: 4 and 5.
        tap(fm.findViewById(R.id.fm_next_song));
        assertLastFrame(FM, 1, 4);
        tap(fm.findViewById(R.id.previous_song));
        assertLastFrame(FM, 1, 5);

        tap(fm.findViewById(R.id.favourite_button)); // the tapped result is the screen's station
        tap(fm.findViewById(R.id.close_menu));
        idle(1000);
        assertEquals("93.5", rowText(fm.findViewById(R.id.favourites_recycler_view), 0, R.id.channel_list));
    }

    @Test
    public void aScanStartedOnTheSpeakerIsListed() throws Exception {
        FmController fm = openFm(); // no scan, and no results kept
        // A frame with 0 in the third byte only tunes the screen, and no scan is shown as started.
        sendFromBinderThread(FM, 1, 2, 0, 0, 0, 0, 0x03, 0xD7);
        assertEquals("98.3", frequency(fm));
        assertEquals("Start AutoScan", ((Button) fm.findViewById(R.id.auto_scanning)).getText().toString());
        // A 1 in the third byte from the speaker lists the station even though the app started no
        // scan, and the result is kept as text in tenths.
        sendFromBinderThread(FM, 1, 2, 1, 0, 0, 0, 0x03, 0xA7);
        assertEquals("93.5", frequency(fm));
        assertEquals(Collections.singletonList("935"), FMManager.getInstance().getAutoScanResultsArray());
    }

    @Test
    public void aStationFromTheDirectoryIsTunedAndTheDialSetsTheVolume() throws Exception {
        FmController fm = openFm();
        // Opens the station directory, which shows its first region with four stations.
        tap(fm.findViewById(R.id.fm_channels_list));
        idle(500);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.station_containerview).getVisibility());
        RecyclerView regions = fm.findViewById(R.id.regionList_recyclerview), stations = fm.findViewById(R.id.station_recycler_view);
        assertEquals("TamilNadu", rowText(regions, 0, R.id.country_name_txtview));
        assertEquals(4, stations.getAdapter().getItemCount());

        // Choosing the second region fills the same station list, which is read again through
        // findViewById.
        tapRow(fm, R.id.regionList_recyclerview, 1);
        idle(100);
        stations = fm.findViewById(R.id.station_recycler_view);
        assertEquals("Big FM", rowText(stations, 0, R.id.stations_namelist));
        assertEquals("AIR Rainbow", rowText(stations, 1, R.id.stations_namelist));
        tapRow(fm, R.id.station_recycler_view, 1);
        // Tuning from the directory sends frame 2 with the station's two bytes.
        assertLastFrame(FM, 2, 0x03, 0xF6);

        tapRow(fm, R.id.country_recyclerview, 1); // the tests' second country lists its own regions
        idle(100);
        assertEquals(View.VISIBLE, ((RecyclerView) fm.findViewById(R.id.country_recyclerview)).getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.indicator_view).getVisibility());
        // The region list object read earlier now holds the new country's single region.
        assertEquals(1, regions.getAdapter().getItemCount());
        assertEquals("Colombo", rowText(regions, 0, R.id.country_name_txtview));
        stations = fm.findViewById(R.id.station_recycler_view);
        assertEquals("Sooriyan FM", rowText(stations, 0, R.id.stations_namelist));
        tapRow(fm, R.id.station_recycler_view, 0);
        assertLastFrame(FM, 2, 0x04, 0x0C);

        tap(fm.findViewById(R.id.listview_close));
        idle(500);
        // Dial position 12 goes out as 24 in the volume frame.
        turnDial(fm.findViewById(R.id.croller), 12);
        assertLastFrame(VOLUME, 1, 24);
        tap(fm.findViewById(R.id.knob), 10, 10);
        assertEquals(R.drawable.volume0, shadowOf(((ImageView) fm.findViewById(R.id.volume_background)).getDrawable()).getCreatedFromResId());
    }
}
