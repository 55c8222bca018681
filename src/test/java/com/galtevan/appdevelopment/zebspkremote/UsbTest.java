/*
 * Drives the USB and SD screen from the main screen and checks its frames and track display
 * against reports sent as the speaker. openUsb builds the started screen with an
 * ActivityController the test keeps. close then runs that controller through pause, stop and
 * destroy after the close button finishes the screen. The single test goes through the warning,
 * the medium and player buttons, a track report, the track list, removal and the volume dial. It
 * then reopens the screen twice to check three things: the elapsed time waits for a playing
 * report, it carries on across a reopen, and it stops once the screen is gone.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static com.galtevan.appdevelopment.zebspkremote.MusicScreenTest.turnDial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The USB and SD screen switches the speaker to music mode, waits for a medium, sends the
 * player's frames and shows the speaker's track reports.
 */
public class UsbTest extends AppTest {

    private static String text(UsbController usb, int id) {
        return ((TextView) usb.findViewById(id)).getText().toString();
    }

    private static ActivityController<UsbController> openUsb(FirstActivity main) {
        tap(main.findViewById(R.id.usbmode));
        // The intent the main screen started is read from its shadow and built and set up into the
        // screen.
        ActivityController<UsbController> screen = Robolectric.buildActivity(UsbController.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(100);
        return screen;
    }

    /**
     * The screen's close button, and the phone ending the screen it finished.
     */
    private static void close(ActivityController<UsbController> screen) {
        tap(screen.get().findViewById(R.id.close));
        assertTrue(screen.get().isFinishing());
        // Pause, stop and destroy stand for the phone ending the finished screen, and the final
        // check on the ticker depends on them.
        screen.pause().stop().destroy();
    }

    @Test
    public void usbScreenSendsThePlayersFramesAndShowsTheTracks() throws Exception {
        FirstActivity main = launchMain();
        speaker.forgetFrames();
        ActivityController<UsbController> screen = openUsb(main);
        UsbController usb = screen.get();
        // Opening the screen alone sends this universal frame, with no tap.
        assertLastFrame(UNIVERSAL, 2, 3);
        assertEquals(View.VISIBLE, usb.findViewById(R.id.usb_warning_layout).getVisibility());
        assertEquals(View.VISIBLE, usb.findViewById(R.id.usb_activity_indicator).getVisibility());
        assertEquals("Please Make Sure USB Or SD Card Is Connected To The Speaker", text(usb, R.id.usb_warning_text_view));

        // A pendrive-inserted report hides the warning and enables the pendrive button.
        speaker.send(MUSIC, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(View.GONE, usb.findViewById(R.id.usb_warning_layout).getVisibility());
        assertTrue(usb.findViewById(R.id.pendrive_image_btn).isEnabled());

        tap(usb.findViewById(R.id.pendrive_image_btn));
        assertLastFrame(MUSIC, 1, 3);
        tap(usb.findViewById(R.id.sd_card_image_btn));
        assertLastFrame(MUSIC, 1, 2);
        tap(usb.findViewById(R.id.usb_play_pause));
        // The three player buttons all send a leading 2 and differ only in the last byte: 1, 2 or
        // 3.
        assertLastFrame(MUSIC, 2, 1);
        tap(usb.findViewById(R.id.usb_next));
        assertLastFrame(MUSIC, 2, 2);
        tap(usb.findViewById(R.id.usb_previous));
        assertLastFrame(MUSIC, 2, 3);

        // 40 seconds shows as 0:40 and 200 as 3:20. A last byte of 1 puts the middle drawable on
        // play/pause.
        speaker.send(MUSIC, 2, 1, 0, 3, 0, 12, 0, 40, 0, 200, 1);
        assertEquals("Track3", text(usb, R.id.Track_list_change));
        assertEquals("0:40", text(usb, R.id.start_time));
        assertEquals("3:20", text(usb, R.id.end_time));
        assertEquals(R.drawable.middle, shadowOf(((ImageButton) usb.findViewById(R.id.usb_play_pause)).getDrawable()).getCreatedFromResId());
        // With the track playing, the start time moves on by itself until it reaches 0:42.
        waitFor(() -> text(usb, R.id.start_time).equals("0:42"));

        tap(usb.findViewById(R.id.usb_three_dot_button));
        idle(1000);
        RecyclerView tracks = usb.findViewById(R.id.usb_recycler_view);
        // One row for each of the 12 tracks in the report.
        assertEquals(12, tracks.getAdapter().getItemCount());
        tap(tracks.getLayoutManager().findViewByPosition(4));
        // Row 4 is track 5, so the frame carries 0, 5, and the title changes before any report
        // confirms it.
        assertLastFrame(MUSIC, 2, 4, 0, 5);
        assertEquals("Track 5", text(usb, R.id.Track_list_change));

        speaker.send(MUSIC, 2, 1, 0, 5, 0, 12, 0, 0, 0, 180, 0);
        // The same report with a last byte of 0 brings back the play drawable.
        assertEquals(R.drawable.play_button, shadowOf(((ImageButton) usb.findViewById(R.id.usb_play_pause)).getDrawable()).getCreatedFromResId());
        speaker.send(MUSIC, 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals(View.VISIBLE, usb.findViewById(R.id.usb_warning_layout).getVisibility());
        // Removal shows the warning again and disables the SD card button.
        assertFalse(usb.findViewById(R.id.sd_card_image_btn).isEnabled());

        tap(usb.findViewById(R.id.usb_slide_close_button));
        idle(1000);
        turnDial(usb.findViewById(R.id.usb_croller), 5);
        // Turning the dial five steps ends in a volume frame whose last byte is 10.
        assertLastFrame(VOLUME, 1, 10);

        // Reopened while the speaker holds a track paused, the time stands still until it plays.
        speaker.send(MUSIC, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0);
        speaker.send(MUSIC, 2, 1, 0, 3, 0, 12, 0, 40, 0, 200, 0);
        close(screen);
        screen = openUsb(main);
        UsbController reopened = screen.get();
        assertEquals(R.drawable.play_button, shadowOf(((ImageButton) reopened.findViewById(R.id.usb_play_pause)).getDrawable()).getCreatedFromResId());
        // Real time passes, so a running ticker would have moved the time during this wait.
        Thread.sleep(3000);
        idle(100);
        assertEquals("0:40", text(reopened, R.id.start_time));
        // A playing report starts the time again from 0:40.
        speaker.send(MUSIC, 2, 1, 0, 3, 0, 12, 0, 40, 0, 200, 1);
        waitFor(() -> text(reopened, R.id.start_time).equals("0:42"));

        close(screen);
        screen = openUsb(main);
        UsbController playing = screen.get();
        waitFor(() -> text(playing, R.id.start_time).equals("0:44")); // on from where it was

        close(screen); // its ticker ends with it
        // The manager holds the running time, so it can be read after the screen is destroyed; two
        // seconds later it must be the same.
        int closedAt = MusicManager.getInstance().getCurrentTrackTime();
        Thread.sleep(2000);
        idle(100);
        assertEquals(closedAt, MusicManager.getInstance().getCurrentTrackTime());
    }
}
