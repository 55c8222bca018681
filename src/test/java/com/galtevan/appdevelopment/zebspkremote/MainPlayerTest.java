/*
 * Drives the players on the main, music and library screens against a library of five songs and a
 * ringtone. It checks what the main screen shows at start and after each control. It also covers
 * how the song and position saved in the "MyPref" preferences return after a restart, a turn of
 * the phone and a larger font, and an empty or shorter library. Further tests cover FM mode, the
 * sliding panel with Back-to-exit, and the headset jack's source question on three screens.
 * Several tests write preferences or swap the MediaStore provider before the screen starts,
 * because the player reads them when it starts.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Activities.ArtistInfoActivity;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubs.MusicLibrary;

/**
 * The main screen's player, its sliding panel and Back, a turn of the phone, and the
 * headset jack.
 */
public class MainPlayerTest extends AppTest {

    private static String text(FirstActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void songsLoadInTitleOrderAndTheControlsChangeTheSong() throws Exception {
        FirstActivity main = launchMain();
        // Blue Harbour is first of the five in title order (Blue Harbour, Copper Sky, Evening
        // Raga, Monsoon Drive, Night Market). The banner's previous title therefore wraps to the
        // last one, Night Market.
        assertEquals("Blue Harbour", text(main, R.id.main_song_title));
        assertEquals("Asha Rao", text(main, R.id.main_song_artist));
        assertEquals("Coastline", text(main, R.id.main_song_album));
        assertEquals("Night Market", text(main, R.id.banner_previous_song_textView));
        assertEquals("Copper Sky", text(main, R.id.banner_next_song_textView));
        assertEquals("Up Next", text(main, R.id.player_list_title_txtview));
        assertEquals(5, MusicManager.getInstance().getMusicManagerTotalSongList().size()); // the ringtone is not music
        assertEquals("Blue Harbour", playing());

        // Nothing plays at start, so the first tap starts play.
        tap(main.findViewById(R.id.main_pause_button));
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        tap(main.findViewById(R.id.next_right_button));
        assertEquals("Copper Sky", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        // Two steps back from Copper Sky go to Blue Harbour, then wrap to Night Market.
        tap(main.findViewById(R.id.previous_lift_button));
        tap(main.findViewById(R.id.previous_lift_button));
        assertEquals("Night Market", playing());
        assertEquals("Night Market", text(main, R.id.main_song_title));
        dragPanel(main, 300); // opened, so the banner and the "Up Next" list show
        // The banner's next title wraps forward from Night Market to Blue Harbour, and its
        // previous title wraps back again.
        tap(main.findViewById(R.id.banner_next_song_textView));
        assertEquals("Blue Harbour", playing());
        tap(main.findViewById(R.id.banner_previous_song_textView));
        assertEquals("Night Market", playing());
        tap(main.findViewById(R.id.main_pause_button));
        assertFalse(MusicManager.getInstance().getMp().isPlaying());

        RecyclerView upNext = main.findViewById(R.id.banner_songs_recycler_view);
        tap(main.findViewById(R.id.banner_previous_song_textView)); // Monsoon Drive, 3 of 5
        idle(100);
        // Up Next lists only the titles after the current one. After Monsoon Drive (index 3) only
        // Night Market is left, giving one row.
        assertEquals(1, upNext.getAdapter().getItemCount());
        tap(upNext.getChildAt(0)); // picked while paused: it plays, and the button shows pause
        assertEquals("Night Market", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        // While a song plays, the pause button shows the middle drawable.
        assertEquals(R.drawable.middle, shadowOf(((ImageButton) main.findViewById(R.id.main_pause_button)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFinishedSongMovesOnAndTheSavedSongComesBackAfterARestart() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.main_pause_button));
        // Seeking to 186 s leaves one second, so the song ends on its own and the player has to
        // move on by itself.
        MusicManager.getInstance().musicManagerMusicSeekToPosition(186); // Blue Harbour lasts 187 s
        waitFor(() -> "Copper Sky".equals(playing()));
        assertEquals("Copper Sky", text(main, R.id.main_song_title));

        // At least two seconds of Copper Sky play before the pause, so the position saved in whole
        // seconds is at least one.
        waitFor(() -> MusicManager.getInstance().getCurrentTime() >= 2);
        tap(main.findViewById(R.id.main_pause_button));
        int savedSecond = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("currentDuration", 0);
        assertTrue(savedSecond >= 1);
        // The screen is finished and the process restarted, so the next launch rebuilds the player
        // from the saved preferences alone.
        main.finish();

        restartProcess();
        main = launchMain();
        assertEquals("Copper Sky", text(main, R.id.main_song_title));
        assertEquals("Copper Sky", playing());
        // The saved whole seconds are restored as milliseconds; for example, 2 saved seconds come
        // back as 2000.
        assertEquals(savedSecond * 1000, MusicManager.getInstance().getMp().getCurrentPosition());
    }

    @Test
    public void aTurnOfThePhoneKeepsTheScreenAndItsSong() throws Exception {
        // The controller is kept so the configuration change can be applied to the same screen.
        ActivityController<FirstActivity> screen = launchMainScreen();
        FirstActivity main = screen.get();
        tap(main.findViewById(R.id.main_pause_button));
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        idle(500);
        assertTrue(screen.get() == main); // taken in place, not created again
        assertEquals("Blue Harbour", text(main, R.id.main_song_title));
        tap(main.findViewById(R.id.next_right_button)); // the panel is placed for the turned screen
        assertEquals("Copper Sky", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        tap(main.findViewById(R.id.music_play)); // and leaves the mode buttons free
        assertEquals(MusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewFontSizeBuildsTheScreenAgainWithItsSongs() throws Exception {
        ActivityController<FirstActivity> screen = launchMainScreen();
        // A copy of the current configuration in which only the font scale is raised, to 1.3.
        Configuration larger = new Configuration(screen.get().getResources().getConfiguration());
        larger.fontScale = 1.3f;
        screen.configurationChange(larger); // the screen is created again
        // The new instance is made visible and then taken from the controller again, because the
        // earlier one was replaced.
        screen.visible();
        idle(500);
        FirstActivity main = screen.get();
        tap(main.findViewById(R.id.next_right_button));
        assertEquals("Copper Sky", playing());
        assertEquals("Copper Sky", text(main, R.id.main_song_title));
        dragPanel(main, 300);
        // The rebuilt screen's banner artist button still opens the artist screen.
        tap(main.findViewById(R.id.banner_artist_button));
        assertEquals(ArtistInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void aPanelDraggedHighOpensToTheScreensHeight() throws Exception {
        MusicOptionActivity library = LibraryTest.openLibrary(this);
        int screenHeight = library.getResources().getDisplayMetrics().heightPixels;
        // At xhdpi density, a drag to 70 percent of the screen's height opens the panel to the
        // full height plus 20 pixels.
        dragPanel(library, screenHeight * 0.7f);
        assertEquals(screenHeight + 20, library.findViewById(R.id.slide_view).getLayoutParams().height);
    }

    @Test
    public void withNoSongsOnThePhoneThePlayersOpenEmpty() throws Exception {
        Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY); // a library with no songs
        FirstActivity main = startMainScreen().get();
        dragPanel(main, 300);
        // Each control of the opened panel is tapped with nothing loaded, and the taps must pass
        // without failing the test.
        for (int control : new int[]{R.id.main_pause_button, R.id.next_right_button, R.id.previous_lift_button, R.id.banner_next_song_textView,
                R.id.banner_album_button, R.id.banner_artist_button, R.id.banner_play_list_button}) {
            tap(main.findViewById(control));
        }
        back(main);
        idle(500);
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        // The music screen's controls get the same treatment with no song loaded.
        for (int control : new int[]{R.id.musicplay_pause, R.id.music_next, R.id.music_previous, R.id.add_play_list_btn}) tap(music.findViewById(control));
        tap(music.findViewById(R.id.music_play_list));
        MusicOptionActivity library = next(music);
        dragPanel(library, 300);
        for (int control : new int[]{R.id.main_pause_button, R.id.next_right_button, R.id.previous_lift_button, R.id.second_next_song_textView,
                R.id.second_banner_album_button, R.id.second_artist_button, R.id.second_banner_play_list_button}) {
            tap(library.findViewById(control));
        }
        assertEquals(null, ShadowDialog.getLatestDialog()); // no song to add to a playlist
        assertEquals(null, shadowOf(library).getNextStartedActivity()); // nor an album or artist to show
        back(library);
        idle(500);
        tap(library.findViewById(R.id.music_song));
        idle(100);
        // With no songs, the song tab lists zero rows.
        assertEquals(0, ((RecyclerView) library.findViewById(R.id.song_list_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aSavedSongPastTheEndOfTheLibraryStartsItFromTheFirst() throws Exception {
        // The MediaStore provider is swapped for a stub holding two songs, whose lengths are given
        // in milliseconds (187000 is 187 s).
        MusicLibrary library = Robolectric.setupContentProvider(MusicLibrary.class, MediaStore.AUTHORITY);
        library.addSong("Blue Harbour", "Asha Rao", "Coastline", 11, 187000, true);
        library.addSong("Copper Sky", "Lena Das", "Copper Sky", 14, 198000, true);
        // The saved index 4 points past the two-song list (indices 0 and 1). The player falls back
        // to index 0, Blue Harbour, on all three screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putInt("currentSongIndex", 4).commit(); // of five songs
        FirstActivity main = startMainScreen().get();
        assertEquals("Blue Harbour", text(main, R.id.main_song_title));
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        assertEquals("Blue Harbour", ((TextView) music.findViewById(R.id.music_track)).getText().toString());
        tap(music.findViewById(R.id.music_play_list));
        MusicOptionActivity songs = next(music);
        assertEquals("Blue Harbour", ((TextView) songs.findViewById(R.id.main_song_title)).getText().toString());
    }

    @Test
    public void fmModeShowsTheSavedFrequency() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("firstrun", false)
                .putInt("currentUniversalMode", 1).putInt("ChannelFrequency", 1012).commit();
        FirstActivity main = launchMain();
        assertEquals("101.2", text(main, R.id.main_song_title));
        assertEquals("Channel", text(main, R.id.main_song_artist));
        assertEquals("Stations", text(main, R.id.player_list_title_txtview));
        assertLastFrame(UNIVERSAL, 2, 1);
    }

    @Test
    public void slidingPanelOpensOnADragAndClosesOnATapTheBlurOrBack() throws Exception {
        FirstActivity main = launchMain();
        View panel = main.findViewById(R.id.slide_view), blur = main.findViewById(R.id.blur_view);
        // The closed position is recorded so the panel's return to it can be compared later.
        float closedY = panel.getY();
        dragPanel(main, 60);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertTrue(panel.getY() < closedY);

        tap(panel, 10, 4); // a tap on the header's grip
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());
        assertEquals(closedY, panel.getY(), 1);
        // The same tap on the grip also starts the music screen.
        assertEquals(MusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        dragPanel(main, 60);
        // Back with the panel open only closes the panel; the screen does not finish.
        back(main);
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());
        assertFalse(main.isFinishing());

        dragPanel(main, 60);
        // A tap on the blur closes the panel as well.
        tap(blur);
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());
        back(main); // the panel is closed, so Back goes on to the exit
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second Back ends the process through Runtime exit, which would stop the test run.
        // This security manager turns the exit into a SecurityException, and its empty
        // checkPermission lets every other check pass while it is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            back(main);
            fail("the second Back exits");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
            // By the time of the exit, the screen is finishing and the speaker is disconnected.
            assertFalse(speaker.isConnected());
        } finally {
            // The manager is removed in finally, so later tests run without it even when an
            // assertion fails.
            System.setSecurityManager(null);
        }
    }

    private static void plug(int state) {
        // A state of 1 means plugged and 0 means unplugged, as in ACTION_HEADSET_PLUG. Being
        // sticky, the broadcast also reaches receivers registered after it was sent, and idle lets
        // it be delivered.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle(100);
    }

    /**
     * Answers the source question the jack raised with the button, after checking it and the
     * paused song.
     */
    private void answer(String question, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aux connection changed", shadowOf(dialog).getTitle().toString());
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The jack pauses play before asking, so a song playing beforehand must be paused here.
        assertFalse(MusicManager.getInstance().getMp().isPlaying());
        tap(dialog.getButton(button));
        idle(100);
    }

    private void playThenPlugAndUnplug() {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // Play is resumed first, so the answer can show that the jack paused it.
        MusicManager.getInstance().musicManagerResumeMusic();
        plug(1);
        answer("Do you want to switch to AUX mode", DialogInterface.BUTTON_POSITIVE);
        // The defaults are the opposite values (0 here, 1 below), so an unwritten key fails the
        // check rather than passing by chance.
        assertEquals(1, pref.getInt("currentConnectionSource", 0));
        assertEquals(1, MusicManager.getInstance().getCurrentConnectionSource());
        assertLastFrame(UNIVERSAL, 2, 2);

        MusicManager.getInstance().musicManagerResumeMusic();
        plug(0);
        answer("Do you want to switch to Bluetooth mode", DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, pref.getInt("currentConnectionSource", 1));
        assertLastFrame(UNIVERSAL, 2, 4);
    }

    @Test
    public void theHeadsetJackAsksToSwitchSourceOnTheMainMusicAndLibraryScreens() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.main_pause_button));
        plug(1);
        // Declining leaves the source as it was.
        answer("Do you want to switch to AUX mode", DialogInterface.BUTTON_NEGATIVE);
        tap(main.findViewById(R.id.main_pause_button)); // the song was paused for the question: one tap plays it
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        playThenPlugAndUnplug();

        // The same plug and unplug cycle is repeated with the music screen, then the library, in
        // front.
        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        playThenPlugAndUnplug();

        tap(music.findViewById(R.id.music_play_list));
        next(music);
        playThenPlugAndUnplug();
    }
}
