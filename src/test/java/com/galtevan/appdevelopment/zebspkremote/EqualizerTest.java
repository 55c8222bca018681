package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Equalizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.galtevan.appdevelopment.zebspkremote.Activities.EqualizerActivity;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The equalizer screen sets the effects of the player's audio session and shows the same
 * settings when opened again.
 */
public class EqualizerTest extends AppTest {

    private static void slideToEnd(View seekBar) {
        tap(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 2f);
    }

    /**
     * Opens the spinner's list with a tap and taps the item.
     */
    private static void choose(View spinner, int item) {
        tap(spinner);
        idle(100);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(items.getChildAt(item - items.getFirstVisiblePosition()));
        idle(200); // a list takes the tap once its row has shown it pressed
    }

    private static SeekBar band(EqualizerActivity screen, int band) {
        ViewGroup bands = screen.findViewById(R.id.equalizer_bands);
        return (SeekBar) bands.getChildAt(2 * band + 1); // each band is a label and its slider
    }

    @Test
    public void equalizerSetsThePlayersEffectsAndKeepsThem() throws Exception {
        MusicOptionActivity library = LibraryTest.openLibrary(this);
        int session = MusicManager.getInstance().getMp().getAudioSessionId();
        // Robolectric's effects hold no presets and no levels until set: this session's are given
        // two presets and flat levels, as a phone's have
        Settings.equalizerModel = new EqualizerModel(session);
        Equalizer equalizer = Settings.equalizerModel.getEqualizer();
        equalizer.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 2);
        equalizer.setParameter(Equalizer.PARAM_CURRENT_PRESET, (short) 0);
        for (short band = 0; band < 5; band++) equalizer.setBandLevel(band, (short) 0);
        Settings.equalizerModel.getBassBoost().setStrength((short) 0);
        Settings.equalizerModel.getPresetReverb().setPreset((short) 0);

        tap(library.findViewById(R.id.equalizer_button));
        EqualizerActivity screen = next(library);
        assertTrue(Settings.equalizerModel.getEqualizer() == equalizer); // the effects of the player's session
        assertTrue(equalizer.getEnabled());
        tap(screen.findViewById(R.id.equalizer_switch));
        assertFalse(equalizer.getEnabled());
        assertFalse(Settings.equalizerModel.getBassBoost().getEnabled());
        tap(screen.findViewById(R.id.equalizer_switch));
        assertTrue(Settings.equalizerModel.getPresetReverb().getEnabled());

        Spinner presets = screen.findViewById(R.id.equalizer_preset_spinner);
        assertEquals(3, presets.getCount());
        choose(presets, 2);
        assertEquals(1, equalizer.getCurrentPreset());

        slideToEnd(band(screen, 2));
        assertEquals(3000, equalizer.getBandLevel((short) 2));
        assertEquals(0, presets.getSelectedItemPosition()); // moving a band makes it a custom setting
        slideToEnd(screen.findViewById(R.id.equalizer_bass_seekbar));
        assertEquals(1000, Settings.equalizerModel.getBassBoost().getRoundedStrength());
        choose(screen.findViewById(R.id.equalizer_reverb_spinner), 3);
        assertEquals(3, Settings.equalizerModel.getPresetReverb().getPreset());

        back(screen);
        assertTrue(screen.isFinishing());
        tap(library.findViewById(R.id.equalizer_button));
        screen = next(library);
        assertEquals(19, band(screen, 2).getProgress());
        assertEquals(19, ((SeekBar) screen.findViewById(R.id.equalizer_bass_seekbar)).getProgress());
        assertEquals(3, ((Spinner) screen.findViewById(R.id.equalizer_reverb_spinner)).getSelectedItemPosition());
        assertTrue(((Switch) screen.findViewById(R.id.equalizer_switch)).isChecked());
    }
}
