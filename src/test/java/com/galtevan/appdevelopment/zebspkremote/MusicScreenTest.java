/*
 * Opens the music screen from the main screen's music button. It checks the cover flow, play
 * controls, seek bar, time labels, volume dial and source buttons against the five songs in title
 * order. It then covers three storage permission paths: allowed late on the music screen, allowed
 * on a phone with no songs, and refused. turnDial is left package-visible, so other tests in the
 * package can set the volume the same way.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.MusicLibrary;

/**
 * The music screen shows the current song in its cover flow, plays, seeks, counts the time,
 * sets the volume and switches between AUX and Bluetooth.
 */
public class MusicScreenTest extends AppTest {

    /**
     * Touches the volume dial where it shows the step, and lets go.
     */
    static void turnDial(View dial, int step) {
        // For step 9 the angle is 120 + 300 × 9 / 15 = 300°. With y growing downward, cos 0.5 and
        // sin −0.866 put the touch 20 px right of and about 35 px above the centre, at radius 40.
        double angle = Math.toRadians(120 + 300 * step / 15.0); // clockwise from 120 degrees, 15 steps over 300
        tap(dial, dial.getWidth() / 2f + (float) Math.cos(angle) * 40, dial.getHeight() / 2f + (float) Math.sin(angle) * 40);
    }

    private static String text(MusicActivity music, int id) {
        return ((TextView) music.findViewById(id)).getText().toString();
    }

    private MusicActivity openMusicScreen() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.music_play));
        return next(main);
    }

    @Test
    public void musicScreenPlaysSeeksCountsAndSetsTheVolume() throws Exception {
        MusicActivity music = openMusicScreen();
        FeatureCoverFlow coverFlow = music.findViewById(R.id.coverflow);
        // There is one cover for each of the five songs, and one of them is selected.
        assertEquals(5, coverFlow.getAdapter().getCount());
        assertTrue(coverFlow.getSelectedView() != null);
        assertEquals("Blue Harbour", text(music, R.id.music_track));
        assertEquals("Asha Rao", text(music, R.id.music_artist));
        assertEquals("Coastline", text(music, R.id.Moviename_textlabel));
        // 03:07 is 187 s, Blue Harbour's length, written as mm:ss.
        assertEquals("03:07", text(music, R.id.music_end));

        assertFalse(MusicManager.getInstance().getMp().isPlaying());
        drag(coverFlow, 200, 50, -100, 0); // a swipe to the left on the cover flow plays the next song
        assertEquals("Copper Sky", playing());
        assertEquals("Copper Sky", text(music, R.id.music_track));
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        // While a song plays, the play button shows the middle drawable.
        assertEquals(R.drawable.middle, shadowOf(((ImageButton) music.findViewById(R.id.musicplay_pause)).getDrawable()).getCreatedFromResId());
        tap(music.findViewById(R.id.musicplay_pause));
        assertFalse(MusicManager.getInstance().getMp().isPlaying());

        // A second swipe goes on from Copper Sky to Evening Raga.
        drag(coverFlow, 200, 50, -100, 0);
        assertEquals("Evening Raga", playing());
        tap(music.findViewById(R.id.music_next));
        assertEquals("Monsoon Drive", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());

        tap(music.findViewById(R.id.musicplay_pause));
        tap(coverFlow, coverFlow.getWidth() / 2f, 50); // a tap on the middle cover plays it from the start
        assertEquals("Monsoon Drive", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        tap(music.findViewById(R.id.musicplay_pause));
        assertFalse(MusicManager.getInstance().getMp().isPlaying());

        // Play is resumed, then previous and next step between Evening Raga and Monsoon Drive.
        tap(music.findViewById(R.id.musicplay_pause));
        tap(music.findViewById(R.id.music_previous));
        assertEquals("Evening Raga", playing());
        assertEquals("Evening Raga", text(music, R.id.music_track));
        tap(music.findViewById(R.id.music_next));
        assertEquals("Monsoon Drive", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());

        View slider = music.findViewById(R.id.music_colorSlider);
        tap(slider, slider.getWidth() / 2f, slider.getHeight() / 2f);
        idle(100);
        // A tap at the slider's centre seeks to half of Monsoon Drive's 215 s. That is 107.5,
        // which rounds to 108 s, or 108000 ms with a 1000 ms tolerance. The start label then reads
        // 01:4x, as 108 s is 01:48.
        assertEquals(Math.round(215 / 2f) * 1000, MusicManager.getInstance().getMp().getCurrentPosition(), 1000);
        waitFor(() -> text(music, R.id.music_start).startsWith("01:4"));

        // Step 9 on the dial is kept both in VolumeManager and under "UniversalMusicVolume" in the
        // preferences.
        turnDial(music.findViewById(R.id.music_croller), 9);
        assertLastFrame(VOLUME, 1, 18);
        assertEquals(9, VolumeManager.getInstance().getUniversalMusicVolume());
        assertEquals(9, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("UniversalMusicVolume", 0));

        tap(music.findViewById(R.id.musicplay_pause));
        assertFalse(MusicManager.getInstance().getMp().isPlaying());
    }

    @Test
    public void auxAndBluetoothButtonsSwitchTheSource() throws Exception {
        MusicActivity music = openMusicScreen();
        // This tap starts play, and switching the source afterwards leaves the song paused.
        tap(music.findViewById(R.id.musicplay_pause));
        tap(music.findViewById(R.id.aux)); // the icon
        assertLastFrame(UNIVERSAL, 2, 2);
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("currentConnectionSource", 0));
        // The chosen source's button is shown at full alpha, 255, and the other is dimmed to 100.
        assertEquals(255, ((ImageButton) music.findViewById(R.id.aux)).getImageAlpha());
        assertFalse(MusicManager.getInstance().getMp().isPlaying());

        tap(music.findViewById(R.id.music_bluetooth));
        assertLastFrame(UNIVERSAL, 2, 4);
        assertEquals(0, MusicManager.getInstance().getCurrentConnectionSource());
        assertEquals(100, ((ImageButton) music.findViewById(R.id.aux)).getImageAlpha());
        assertEquals(255, ((ImageButton) music.findViewById(R.id.music_bluetooth)).getImageAlpha());

        // The first child of the AUX layout is the word beside the icon, and a tap on it switches
        // the source too.
        View auxWord = ((ViewGroup) music.findViewById(R.id.aux_button_linear_layout)).getChildAt(0);
        tap(auxWord); // the word
        assertLastFrame(UNIVERSAL, 2, 2);
        assertEquals(1, MusicManager.getInstance().getCurrentConnectionSource());
    }

    /**
     * Opens the music screen with the storage permission refused at the start, then allows it there.
     */
    private MusicActivity allowStorageOnTheMusicScreen() throws Exception {
        // Storage is refused before the main screen starts and granted only once the music screen
        // is open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirstActivity main = startMainScreen().get();
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant result is passed to the screen by hand, with request code 33, the code the
        // screen asks with.
        music.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The start-up flag clears once the library has been read. The sleep and idle add a
        // further wait before the screen is read.
        waitFor(() -> !MusicManager.getInstance().getApplicationStartUp()); // the library is looked through
        Thread.sleep(500);
        idle(100);
        return music;
    }

    @Test
    public void storageAllowedOnTheMusicScreenLoadsTheSongs() throws Exception {
        MusicActivity music = allowStorageOnTheMusicScreen();
        assertEquals("Blue Harbour", ((TextView) music.findViewById(R.id.music_track)).getText().toString());
        assertEquals(5, MusicManager.getInstance().getMusicManagerCurrentPlayList().size());
        tap(music.findViewById(R.id.musicplay_pause));
        assertEquals("Blue Harbour", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
    }

    @Test
    public void storageAllowedOnAPhoneWithNoSongsLeavesThePlayerEmpty() throws Exception {
        Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY); // a library with no songs
        allowStorageOnTheMusicScreen();
        assertEquals(0, MusicManager.getInstance().getMusicManagerCurrentPlayList().size());
    }

    @Test
    public void withoutStoragePermissionTheWarningShows() throws Exception {
        // The permission is refused only after the main screen has loaded, so the check happens
        // when the music screen opens.
        FirstActivity main = launchMain();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        assertEquals(View.VISIBLE, music.findViewById(R.id.warning_layout).getVisibility());
        assertEquals(33, shadowOf(music).getLastRequestedPermission().requestCode);
        // The refusal is passed to the screen by hand; afterwards the add-to-playlist button has
        // no song to offer.
        music.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(music.findViewById(R.id.add_play_list_btn));
        assertEquals(null, ShadowDialog.getLatestDialog()); // no song to add
    }
}
