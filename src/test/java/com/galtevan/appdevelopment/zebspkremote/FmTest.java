package com.galtevan.appdevelopment.zebspkremote;

import static com.galtevan.appdevelopment.zebspkremote.MusicScreenTest.turnDial;
import static com.galtevan.appdevelopment.zebspkremote.PlaylistTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 11: the FM screen switches the speaker to FM, tunes by ruler, favourites, autoscan,
 * next/previous and the station directory, and sets the volume.
 */
public class FmTest extends AppTest {

    private FmController openFm() throws Exception {
        FirstActivity main = launchMain();
        main.findViewById(R.id.fmclick).performClick();
        return next(main);
    }

    private static String frequency(FmController fm) {
        return ((TextView) fm.findViewById(R.id.frequency_change)).getText().toString();
    }

    private static int favouriteIcon(FmController fm) {
        return shadowOf(((ImageButton) fm.findViewById(R.id.favourite_button)).getDrawable()).getCreatedFromResId();
    }

    private static void tapRow(FmController fm, int list, int row) {
        ((RecyclerView) fm.findViewById(list)).getLayoutManager().findViewByPosition(row).performClick();
    }

    @Test
    public void theRulerTunesAndFavouritesAreKept() throws Exception {
        FmController fm = openFm();
        assertLastFrame(UNIVERSAL, 2, 1);
        assertEquals("87.5", frequency(fm));

        View ruler = fm.findViewById(R.id.ruler_picker); // 8 px a step: 108 steps left from 87.5 is 98.3
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 300 - 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 300 - 864, 10, 0));
        assertEquals("98.3", frequency(fm));
        assertEquals(983, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("ChannelFrequency", 0));
        assertEquals(R.drawable.fav, favouriteIcon(fm));

        fm.findViewById(R.id.favourite_button).performClick();
        assertEquals(R.drawable.favouriteicon, favouriteIcon(fm));
        fm.findViewById(R.id.favourite_button).performClick();
        assertEquals(R.drawable.fav, favouriteIcon(fm));
        fm.findViewById(R.id.favourite_button).performClick();

        fm.findViewById(R.id.close_menu).performClick();
        idle(1000);
        RecyclerView favourites = fm.findViewById(R.id.favourites_recycler_view);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.linear_list).getVisibility());
        assertEquals("98.3", rowText(favourites, 0, R.id.channel_list));
        tapRow(fm, R.id.favourites_recycler_view, 0);
        assertLastFrame(FM, 2, 0x03, 0xD7);
        favourites.getLayoutManager().findViewByPosition(0).findViewById(R.id.channel_delete).performClick();
        assertEquals(0, ((RecyclerView) fm.findViewById(R.id.favourites_recycler_view)).getAdapter().getItemCount());
        assertEquals(R.drawable.fav, favouriteIcon(fm));
    }

    @Test
    public void autoscanListsTheReportedStations() throws Exception {
        FmController fm = openFm();
        Button autoscan = fm.findViewById(R.id.auto_scanning);
        assertEquals("Start AutoScan", autoscan.getText().toString());
        autoscan.performClick();
        assertEquals("Stop AutoScan", autoscan.getText().toString());
        assertLastFrame(FM, 1, 3);

        speaker.send(FM, 1, 2, 1, 0, 0, 0, 0x03, 0xA7);
        speaker.send(FM, 1, 2, 1, 0, 0, 0, 0x04, 0x0C);
        assertEquals("103.6", frequency(fm));
        speaker.send(FM, 1, 2, 0, 0, 0, 0, 0x04, 0x0C);
        idle(100);
        assertEquals("Start AutoScan", autoscan.getText().toString());
        RecyclerView results = fm.findViewById(R.id.autoscan_recyler_view);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("93.5", rowText(results, 0, R.id.autoscan_text_view));
        tapRow(fm, R.id.autoscan_recyler_view, 0);
        assertEquals("93.5", frequency(fm));
        assertLastFrame(FM, 2, 0x03, 0xA7);

        fm.findViewById(R.id.fm_next_song).performClick();
        assertLastFrame(FM, 1, 4);
        fm.findViewById(R.id.previous_song).performClick();
        assertLastFrame(FM, 1, 5);
    }

    @Test
    public void aStationFromTheDirectoryIsTunedAndTheDialSetsTheVolume() throws Exception {
        FmController fm = openFm();
        fm.findViewById(R.id.fm_channels_list).performClick();
        idle(500);
        assertEquals(View.VISIBLE, fm.findViewById(R.id.station_containerview).getVisibility());
        RecyclerView regions = fm.findViewById(R.id.regionList_recyclerview), stations = fm.findViewById(R.id.station_recycler_view);
        assertEquals("TamilNadu", rowText(regions, 0, R.id.country_name_txtview));
        assertEquals(4, stations.getAdapter().getItemCount());

        tapRow(fm, R.id.regionList_recyclerview, 1);
        idle(100);
        stations = fm.findViewById(R.id.station_recycler_view);
        assertEquals("Big FM", rowText(stations, 0, R.id.stations_namelist));
        assertEquals("AIR Rainbow", rowText(stations, 1, R.id.stations_namelist));
        tapRow(fm, R.id.station_recycler_view, 1);
        assertLastFrame(FM, 2, 0x03, 0xF6);

        turnDial(fm.findViewById(R.id.croller), 12);
        assertLastFrame(VOLUME, 1, 24);
        MusicScreenTest.tap(fm.findViewById(R.id.knob), 10, 10);
        assertEquals(R.drawable.volume0, shadowOf(((ImageView) fm.findViewById(R.id.volume_background)).getDrawable()).getCreatedFromResId());
    }
}
