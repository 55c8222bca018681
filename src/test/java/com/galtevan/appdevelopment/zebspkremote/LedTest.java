/*
 * Starts the app from SplashScreen with saved LED values, then drives the Personalize screen by
 * dragging, tapping and choosing modes. It checks the LED frames the speaker receives, the preview
 * colour and LEDManager's values. Finally it resumes the main screen, removes the task, restarts
 * the process and checks that SplashScreen brings back the last colour, white and mode.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtevan.appdevelopment.zebspkremote.Helpers.AppTrackingService;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The LED screen picks the colour, switches the LEDs, adds white, sets the white level and
 * the mode; the main screen and SplashScreen bring the choice back.
 */
public class LedTest extends AppTest {

    /**
     * The preview's background must be a ColorDrawable for this cast to hold.
     */
    private static int preview(Personalize led) {
        return ((ColorDrawable) led.findViewById(R.id.speaker_background_image).getBackground()).getColor();
    }

    @Test
    public void theColourPickerWhiteAndModesSetTheLeds() throws Exception {
        // A later run with white stored for every channel, so the white level 255 appears in the
        // frames below.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("applicationfirstrun", false)
                .putInt("LEDRed", 255).putInt("LEDGreen", 255).putInt("LEDBlue", 255).putInt("LEDWhite", 255).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The service SplashScreen started is built from its intent, so its task can be removed at
        // the end.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        AppTrackingService service = Robolectric.buildService(AppTrackingService.class, started).create().startCommand(0, 1).get();
        ActivityController<FirstActivity> mainScreen = Robolectric.buildActivity(FirstActivity.class).setup();
        waitFor(speaker::isConnected);
        idle(1500);
        tap(mainScreen.get().findViewById(R.id.personalize));
        // Paused, so the resume below runs as on a return to the main screen.
        mainScreen.pause();
        Personalize led = next(mainScreen.get());

        View picker = led.findViewById(R.id.ColorPickerView);
        drag(picker, picker.getWidth() / 2f, picker.getHeight() / 2f, picker.getWidth(), 0); // beyond the palette's right edge: pure red
        assertEquals(Color.rgb(255, 0, 0), preview(led));
        assertEquals(0, LEDManager.getInstance().getGreen());
        assertLastFrame(LED, 2, 255, 0, 0, 255); // with the white level kept

        // Switching the LEDs off sends frame 4 0, turns the preview black and disables the mode
        // button; switching them on brings back the colour with its white.
        tap(led.findViewById(R.id.led_off_button));
        assertLastFrame(LED, 4, 0);
        assertEquals(Color.BLACK, preview(led));
        assertFalse(led.findViewById(R.id.filter_button).isEnabled());
        tap(led.findViewById(R.id.led_on_button));
        assertLastFrame(LED, 2, 255, 0, 0, 255);
        assertEquals(Color.rgb(255, 0, 0), preview(led));

        // Without white, the colour goes out as frame 3 with three bytes, and the white overlay
        // becomes fully transparent.
        tap(led.findViewById(R.id.add_white_no));
        assertLastFrame(LED, 3, 255, 0, 0);
        assertEquals(0f, led.findViewById(R.id.speaker_background_alpha_image).getAlpha(), 0);
        tap(led.findViewById(R.id.add_white_yes));
        assertLastFrame(LED, 2, 255, 0, 0, 255);
        View whiteSlider = led.findViewById(R.id.colorSlider);
        // The middle of the slider sets white to 128, about half of 255.
        tap(whiteSlider, whiteSlider.getWidth() / 2f, whiteSlider.getHeight() / 2f);
        assertLastFrame(LED, 2, 255, 0, 0, 128);
        assertEquals(128, LEDManager.getInstance().getWhite());

        tap(led.findViewById(R.id.filter_button));
        idle(1000);
        RecyclerView modes = led.findViewById(R.id.recycler_view);
        assertEquals(10, modes.getAdapter().getItemCount());
        // Row 0 resends the colour; row 3 then sets mode 3 with frame 1 3.
        tap(modes.getLayoutManager().findViewByPosition(0));
        assertLastFrame(LED, 2, 255, 0, 0, 128);
        idle(100); // the list is drawn again with the new mode marked
        tap(modes.getLayoutManager().findViewByPosition(3));
        assertLastFrame(LED, 1, 3);
        assertEquals(3, LEDManager.getInstance().getSelectedMode());

        led.finish();
        // Frames are forgotten first, so the mode frame seen next can only come from the resume.
        speaker.forgetFrames();
        mainScreen.resume();
        assertLastFrame(LED, 1, 3);
        // The main screen's LED button toggles between off and the chosen mode.
        tap(mainScreen.get().findViewById(R.id.player_led_button));
        assertLastFrame(LED, 4, 0);
        tap(mainScreen.get().findViewById(R.id.player_led_button));
        assertLastFrame(LED, 1, 3);

        // The task is removed and the process restarted, so the values below must come from what
        // was stored.
        service.onTaskRemoved(started);
        restartProcess();
        splash.finish();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(3, LEDManager.getInstance().getSelectedMode());
        assertEquals(255, LEDManager.getInstance().getRed());
        assertEquals(0, LEDManager.getInstance().getBlue());
        assertEquals(128, LEDManager.getInstance().getWhite());
        assertTrue(LEDManager.getInstance().getAddWhite());
    }
}
