package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/**
 * Jobs 3 and 6: the main screen's player, its sliding panel and Back, and the headset jack.
 */
public class MainPlayerTest extends AppTest {

    private static String text(FirstActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void songsLoadInTitleOrderAndTheControlsChangeTheSong() throws Exception {
        FirstActivity main = launchMain();
        assertEquals("Blue Harbour", text(main, R.id.main_song_title));
        assertEquals("Asha Rao", text(main, R.id.main_song_artist));
        assertEquals("Coastline", text(main, R.id.main_song_album));
        assertEquals("Night Market", text(main, R.id.banner_previous_song_textView));
        assertEquals("Copper Sky", text(main, R.id.banner_next_song_textView));
        assertEquals("Up Next", text(main, R.id.player_list_title_txtview));
        assertEquals(5, MusicManager.getInstance().getMusicManagerTotalSongList().size()); // the ringtone is not music
        assertEquals("Blue Harbour", playing());

        main.findViewById(R.id.main_pause_button).performClick();
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        main.findViewById(R.id.next_right_button).performClick();
        assertEquals("Copper Sky", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
        main.findViewById(R.id.previous_lift_button).performClick();
        main.findViewById(R.id.previous_lift_button).performClick();
        assertEquals("Night Market", playing());
        assertEquals("Night Market", text(main, R.id.main_song_title));
        main.findViewById(R.id.banner_next_song_textView).performClick();
        assertEquals("Blue Harbour", playing());
        main.findViewById(R.id.banner_previous_song_textView).performClick();
        assertEquals("Night Market", playing());
        main.findViewById(R.id.main_pause_button).performClick();
        assertFalse(MusicManager.getInstance().getMp().isPlaying());

        dragPanel(main, main.findViewById(R.id.slide_view), 400, 300); // opened, so the "Up Next" list has room
        RecyclerView upNext = main.findViewById(R.id.banner_songs_recycler_view);
        main.findViewById(R.id.banner_previous_song_textView).performClick(); // Monsoon Drive, 3 of 5
        idle(100);
        assertEquals(1, upNext.getAdapter().getItemCount());
        upNext.getChildAt(0).performClick();
        assertEquals("Night Market", playing());
        assertTrue(MusicManager.getInstance().getMp().isPlaying());
    }

    @Test
    public void aFinishedSongMovesOnAndTheSavedSongComesBackAfterARestart() throws Exception {
        FirstActivity main = launchMain();
        main.findViewById(R.id.main_pause_button).performClick();
        MusicManager.getInstance().musicManagerMusicSeekToPostion(186); // Blue Harbour lasts 187 s
        waitFor(() -> "Copper Sky".equals(playing()));
        assertEquals("Copper Sky", text(main, R.id.main_song_title));

        waitFor(() -> MusicManager.getInstance().getCurrentTime() >= 2);
        main.findViewById(R.id.main_pause_button).performClick();
        int savedSecond = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("currentDuration", 0);
        assertTrue(savedSecond >= 1);
        main.finish();

        restartProcess();
        main = launchMain();
        assertEquals("Copper Sky", text(main, R.id.main_song_title));
        assertEquals("Copper Sky", playing());
        assertEquals(savedSecond * 1000, MusicManager.getInstance().getMp().getCurrentPosition());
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

    private static void touch(View.OnTouchListener screen, View panel, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
        screen.onTouch(panel, event);
        event.recycle();
    }

    /**
     * Drags the screen's sliding panel up from y by the distance, in two moves, and lets it settle.
     */
    static void dragPanel(View.OnTouchListener screen, View panel, float y, float distance) {
        touch(screen, panel, MotionEvent.ACTION_DOWN, y);
        touch(screen, panel, MotionEvent.ACTION_MOVE, y - distance / 2);
        touch(screen, panel, MotionEvent.ACTION_MOVE, y - distance);
        touch(screen, panel, MotionEvent.ACTION_UP, y - distance);
        idle(500);
    }

    @Test
    public void slidingPanelOpensOnADragAndClosesOnATapTheBlurOrBack() throws Exception {
        FirstActivity main = launchMain();
        View panel = main.findViewById(R.id.slide_view), blur = main.findViewById(R.id.blur_view);
        float closedY = panel.getY();
        dragPanel(main, panel, 400, 60);
        assertEquals(View.VISIBLE, blur.getVisibility());
        assertTrue(panel.getY() < closedY);

        touch(main, panel, MotionEvent.ACTION_DOWN, 10); // a tap on the header
        touch(main, panel, MotionEvent.ACTION_UP, 10);
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());
        assertEquals(closedY, panel.getY(), 1);
        assertEquals(MusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        dragPanel(main, panel, 400, 60);
        blur.performClick();
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());

        dragPanel(main, panel, 400, 60);
        main.onBackPressed();
        idle(500);
        assertEquals(View.GONE, blur.getVisibility());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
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
            main.onBackPressed();
            fail("the second Back exits");
        } catch (SecurityException exit) {
            assertTrue(main.isFinishing());
            assertFalse(speaker.isConnected());
        } finally {
            System.setSecurityManager(null);
        }
    }

    private static void plug(int state) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle(100);
    }

    /**
     * Answers Yes to the source question the jack raised, after checking it and the paused song.
     */
    private void answerYes(String question) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aux connection changed", shadowOf(dialog).getTitle().toString());
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(MusicManager.getInstance().getMp().isPlaying());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    private void playThenPlugAndUnplug() {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        MusicManager.getInstance().musicManagerResumeMusic();
        plug(1);
        answerYes("Do you want to switch to AUX mode");
        assertEquals(1, pref.getInt("currentConnectionSource", 0));
        assertEquals(1, MusicManager.getInstance().getCurrentConnectionSource());
        assertLastFrame(UNIVERSAL, 2, 2);

        MusicManager.getInstance().musicManagerResumeMusic();
        plug(0);
        answerYes("Do you want to switch to Bluetooth mode");
        assertEquals(0, pref.getInt("currentConnectionSource", 1));
        assertLastFrame(UNIVERSAL, 2, 4);
    }

    @Test
    public void theHeadsetJackAsksToSwitchSourceOnTheMainMusicAndLibraryScreens() throws Exception {
        FirstActivity main = launchMain();
        playThenPlugAndUnplug();

        main.findViewById(R.id.music_play).performClick();
        MusicActivity music = next(main);
        playThenPlugAndUnplug();

        music.findViewById(R.id.music_play_list).performClick();
        next(music);
        playThenPlugAndUnplug();
    }
}
