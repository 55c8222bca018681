/*
 * Checks that the speaker buttons and the speaker's reports stay in step with the screens. A
 * speaker object from the base class takes the frames the app writes and sends reports back by
 * characteristic. pressStandbyMuteAndLed taps each of three buttons twice and checks the last
 * frame and the background drawable after each tap; it runs on both the main and library screens.
 * The report tests send raw bytes and read the main screen's texts, drawables, saved preferences
 * and manager singletons. The last test calls manager methods directly and checks each
 * characteristic for repeated frames.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The standby, mute and LED buttons of the main and library screens send their
 * frames and switch their look; the speaker's reports show on the main screen.
 */
public class SpeakerTest extends AppTest {

    /**
     * Gives the drawable resource the button's background was created from, so a look compares
     * directly with R.drawable ids.
     */
    static int look(Activity activity, int button) {
        return shadowOf(activity.findViewById(button).getBackground()).getCreatedFromResId();
    }

    /**
     * Each button is tapped off and then on, so the screen ends as it began and the same round can
     * run on another screen.
     */
    private void pressStandbyMuteAndLed(Activity screen) {
        tap(screen.findViewById(R.id.player_standby_button));
        assertLastFrame(UNIVERSAL, 2, 5);
        assertEquals(R.drawable.universal_button_state_off, look(screen, R.id.player_standby_button));
        tap(screen.findViewById(R.id.player_standby_button));
        // Standby sends the same frame both ways, so only the look tells the two taps apart.
        assertLastFrame(UNIVERSAL, 2, 5);
        assertEquals(R.drawable.universal_button_state_on, look(screen, R.id.player_standby_button));

        tap(screen.findViewById(R.id.player_mute_button));
        assertLastFrame(VOLUME, 1, 0);
        assertEquals(R.drawable.universal_button_state_off, look(screen, R.id.player_mute_button));
        tap(screen.findViewById(R.id.player_mute_button));
        // Mute and unmute differ only in the last byte: 0 for the first tap, 14 for the second.
        assertLastFrame(VOLUME, 1, 14);
        assertEquals(R.drawable.universal_button_state_on, look(screen, R.id.player_mute_button));

        tap(screen.findViewById(R.id.player_led_button));
        assertLastFrame(LED, 4, 0);
        assertEquals(R.drawable.universal_button_state_off, look(screen, R.id.player_led_button));
        tap(screen.findViewById(R.id.player_led_button));
        // Switching the LED back on sends the four colour values saved in the preferences, all 255
        // in this test.
        assertLastFrame(LED, 2, 255, 255, 255, 255);
        assertEquals(R.drawable.universal_button_state_on, look(screen, R.id.player_led_button));
    }

    @Test
    public void standbyMuteAndLedButtonsSendTheirFrames() throws Exception {
        // All four LED colours are saved as 255 before launch, so the LED-on frame in each round
        // is known in advance.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putInt("LEDRed", 255)
                .putInt("LEDGreen", 255).putInt("LEDBlue", 255).putInt("LEDWhite", 255).commit();
        FirstActivity main = launchMain();
        pressStandbyMuteAndLed(main);

        tap(main.findViewById(R.id.music_play));
        MusicActivity music = next(main);
        tap(music.findViewById(R.id.music_play_list));
        MusicOptionActivity library = next(music);
        dragPanel(library, 300); // the library has its speaker buttons in the panel
        pressStandbyMuteAndLed(library);
    }

    @Test
    public void speakerReportsShowOnTheMainScreen() throws Exception {
        FirstActivity main = launchMain();
        // A standby report ending in 5 turns the mode on and shows standby off; the same report
        // ending in 0 shows it on again.
        speaker.send(UNIVERSAL, 1, 1, 5);
        assertTrue(UniversalManager.getInstance().getModeEnabled());
        assertEquals(R.drawable.universal_button_state_off, look(main, R.id.player_standby_button));
        speaker.send(UNIVERSAL, 1, 1, 0);
        assertEquals(R.drawable.universal_button_state_on, look(main, R.id.player_standby_button));

        TextView title = main.findViewById(R.id.main_song_title), artist = main.findViewById(R.id.main_song_artist);
        // The last two bytes carry the frequency in tenths: 0x03D7 is 983, shown as 98.3. A third
        // byte of 1 shows AutoScanning and 0 shows Channel.
        speaker.send(FM, 1, 2, 1, 0, 0, 0, 0x03, 0xD7);
        assertEquals("98.3", title.getText().toString());
        assertEquals("AutoScanning", artist.getText().toString());
        speaker.send(FM, 1, 2, 0, 0, 0, 0, 0x03, 0xD8);
        assertEquals("98.4", title.getText().toString());
        assertEquals("Channel", artist.getText().toString());
        // The last reported frequency, 0x03D8 or 984, is saved as ChannelFrequency.
        assertEquals(984, RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getInt("ChannelFrequency", 0));
    }

    @Test
    public void usbReportsShowOnTheMainScreenInUsbMode() throws Exception {
        // A later run with currentUniversalMode set to 2, so the main screen opens showing the
        // not-connected USB text.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("firstrun", false)
                .putInt("currentUniversalMode", 2).commit();
        FirstActivity main = launchMain();
        TextView title = main.findViewById(R.id.main_song_title), artist = main.findViewById(R.id.main_song_artist);
        assertEquals("USB Or SD Card Not Connected", artist.getText().toString());

        // This report marks the pendrive as inserted. The later report with 2 in place of this 1
        // marks it removed.
        speaker.send(MUSIC, 1, 1, 3, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("Pendrive", artist.getText().toString());
        assertTrue(MusicManager.getInstance().isUSBInserted());
        // Track report: track 3 of 12, with neighbours 2 and 4 on the banners. A last byte of 1
        // puts the middle drawable on the pause button.
        speaker.send(MUSIC, 2, 1, 0, 3, 0, 12, 0, 40, 0, 200, 1);
        assertEquals("Track 3", title.getText().toString());
        assertEquals("Track 2", ((TextView) main.findViewById(R.id.banner_previous_song_textView)).getText().toString());
        assertEquals("Track 4", ((TextView) main.findViewById(R.id.banner_next_song_textView)).getText().toString());
        assertEquals(12, MusicManager.getInstance().getTotalTrackNumber());
        assertEquals(R.drawable.middle, shadowOf(((android.widget.ImageView) main.findViewById(R.id.main_pause_button)).getDrawable()).getCreatedFromResId());
        speaker.send(MUSIC, 1, 2, 3, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("USB Or SD Card Not Inserted", artist.getText().toString());
        assertFalse(MusicManager.getInstance().isUSBInserted());
        // Removal changes only the artist line and keeps the title visible.
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void everyCommandSendsItsOwnFrame() throws Exception {
        launchMain();
        // Frames sent during launch are dropped, so the lists below hold only this test's
        // commands.
        speaker.forgetFrames();
        MusicManager music = MusicManager.getInstance();
        music.musicPlayer();
        music.musicManagerSwitchToUSBMode();
        music.musicManagerSwitchToSDCardMode();
        music.UsbMusicnextChannel();
        music.UsbMusicpreviouschannel();
        music.Usbplaytopause();
        music.switchToAuxCable();
        music.switchToBluetooth();
        // 300 goes out as its high and low bytes, 0x01 0x2C, as the first assertLastFrame checks.
        music.musicManagerplaymusicnumber(300);
        FMManager.getInstance().FMManagerSwitchToNextChannel();
        FMManager.getInstance().FMManagerSwitchTopreviousChannel();
        FMManager.getInstance().FMManagerSwitchToautoscanningChannel();
        // 1080 is sent as 0x04 0x38.
        FMManager.getInstance().FMChannelChanges(1080);
        LEDManager.getInstance().LEDManagerChangeColorWith(1, 2, 3, 4);
        LEDManager.getInstance().LEDManagerSwitchRGB();
        LEDManager.getInstance().LEDManagerSwitchWhite(1, 2, 3);
        LEDManager.getInstance().LEDManagerChangeLEDMode(5);
        // The music frame from musicManagerplaymusicnumber is still the last one after the FM and
        // LED calls, so the last frame is kept separately for each characteristic.
        assertLastFrame(MUSIC, 2, 4, 0x01, 0x2C);
        assertLastFrame(FM, 2, 0x04, 0x38);
        for (UUID characteristic : new UUID[]{MUSIC, FM, LED}) {
            Set<String> frames = new HashSet<>();
            for (byte[] frame : speaker.framesOn(characteristic)) {
                assertTrue(frame.length > 0);
                // Adding to a set fails on a repeated frame, with the frame as the message.
                // Arrays.toString gives content equality, which plain arrays lack.
                assertTrue(Arrays.toString(frame), frames.add(Arrays.toString(frame)));
            }
        }
        // The nine music calls above each left exactly one frame.
        assertEquals(9, speaker.framesOn(MUSIC).size());
    }
}
