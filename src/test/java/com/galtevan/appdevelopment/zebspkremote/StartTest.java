/*
 * Checks start-up in three cases. On the first run the splash screen leads through the welcome
 * screen and a five-page tutorial to the main screen. On a later run, saved LED values load into
 * LEDManager and the main screen opens directly. When the tutorial is opened from the main screen,
 * its button reads OK and only closes it. Timing comes from idling the main looper: the splash
 * starts its next screen after more than 900 ms and by 1000 ms.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The first run goes from the launcher through the welcome screen and the tutorial to the
 * main screen; later runs restore the LED state and go straight to the main screen.
 */
public class StartTest extends AppTest {

    @Test
    public void firstRunGoesThroughWelcomeAndTutorialToTheMainScreen() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        // A first run writes default LED preferences while the splash is set up: white at 255 and
        // the LED on.
        assertEquals(255, pref.getInt("LEDWhite", 0));
        assertFalse(pref.getBoolean("LEDOff", true));
        idle(900);
        // Nothing has started after 900 ms; another 100 ms brings up the welcome screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        WelcomeScreen welcome = next(splash);

        tap(welcome.findViewById(R.id.continue_image_button));
        ZebSpkRemoteTutorial tutorial = next(welcome);
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        TabLayout dots = tutorial.findViewById(R.id.tabDots);
        Button button = tutorial.findViewById(R.id.skip_button);
        assertEquals(5, pager.getAdapter().getCount());
        // Three swipes reach page 3 of pages 0 to 4, and the dots follow the pager.
        for (int page = 1; page <= 3; page++) swipeLeft(pager);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, dots.getSelectedTabPosition());
        assertEquals("Skip", button.getText().toString());
        swipeLeft(pager);
        // The button reads Skip until the last page, where it reads Start.
        assertEquals("Start", button.getText().toString());

        tap(button);
        FirstActivity main = next(tutorial);
        assertTrue(tutorial.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void laterRunRestoresTheLedStateAndOpensTheMainScreen() throws Exception {
        // applicationfirstrun set to false marks a later run. Each LED value differs, so each
        // getter can be told apart.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("applicationfirstrun", false)
                .putInt("LEDSelectedMode", 3).putBoolean("LEDOff", true).putBoolean("LEDAddWhite", false)
                .putInt("LEDRed", 10).putInt("LEDGreen", 20).putInt("LEDBlue", 30).putInt("LEDWhite", 40).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(3, LEDManager.getInstance().getSelectedMode());
        assertTrue(LEDManager.getInstance().getLEDOff());
        assertFalse(LEDManager.getInstance().getAddWhite());
        assertEquals(20, LEDManager.getInstance().getGreen());
        assertEquals(40, LEDManager.getInstance().getWhite());
        idle(1000);
        // A later run skips the welcome screen: after a second the splash starts FirstActivity.
        assertEquals(FirstActivity.class, next(splash).getClass());
    }

    @Test
    public void tutorialOpenedFromTheMainScreenReadsOkAndCloses() throws Exception {
        FirstActivity main = launchMain();
        tap(main.findViewById(R.id.tutorial_button));
        ZebSpkRemoteTutorial tutorial = next(main);
        Button button = tutorial.findViewById(R.id.skip_button);
        // Four swipes reach the last of the five pages.
        for (int page = 1; page <= 4; page++) swipeLeft(tutorial.findViewById(R.id.viewpager));
        assertEquals("OK", button.getText().toString());
        tap(button);
        assertTrue(tutorial.isFinishing());
        // Opened from the main screen, the button only closes the tutorial and starts nothing.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
