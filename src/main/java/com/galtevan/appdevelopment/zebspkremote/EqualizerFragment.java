/*
 * Builds the equalizer screen and ties each control to both an audio effect and the matching value
 * in Settings. The effects live in the EqualizerModel held in Settings, which is reused while the
 * audio session id stays the same, so a rebuilt screen keeps the sound. Saved values are put into
 * the views before or alongside guards, so restoring the views writes nothing back. Moving a band
 * slider switches the preset to Custom. Choosing a preset refreshes the band sliders from the
 * equalizer. The preset spinner's position 0 is Custom and position k is the equalizer's preset
 * k-1.
 */
package com.galtevan.appdevelopment.zebspkremote;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Equalizer screen for one audio session: effects on/off, a preset ("Custom" or one of the
 * equalizer's own), a slider per band (up to five), bass strength and a reverb preset. The band and
 * bass sliders have 20 steps, as elsewhere in the app: a band step is 3000/19 mB above the band's
 * lowest level and a bass step is 1000/19 of full strength. What is set is kept in Settings.
 */
public class EqualizerFragment extends Fragment {
    private static final String ARG_ACCENT_COLOR = "accentColor", ARG_AUDIO_SESSION_ID = "audioSessionId";
    /**
     * The order of these names matches the PresetReverb preset numbers 0 to 6, so a spinner
     * position is passed to setPreset as it is.
     */
    private static final String[] REVERB_PRESETS = {"None", "Small Room", "Medium Room", "Large Room", "Medium Hall", "Large Hall", "Plate"};

    private EqualizerModel model;
    private Spinner presetSpinner;
    /**
     * One slider per shown band, in band order. showBandLevels uses a slider's index as the band
     * number.
     */
    private final ArrayList<SeekBar> bandSeekBars = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Bundle arguments = new Bundle();

        public Builder setAccentColor(int accentColor) {
            arguments.putInt(ARG_ACCENT_COLOR, accentColor);
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            arguments.putInt(ARG_AUDIO_SESSION_ID, audioSessionId);
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_equalizer, container, false);
        int audioSessionId = getArguments().getInt(ARG_AUDIO_SESSION_ID);
        ColorStateList accent = ColorStateList.valueOf(getArguments().getInt(ARG_ACCENT_COLOR));

        // A new model is made only for a different session. Otherwise the existing effects, with
        // their levels, are kept.
        if (Settings.equalizerModel == null || Settings.equalizerModel.getAudioSessionId() != audioSessionId) {
            Settings.equalizerModel = new EqualizerModel(audioSessionId);
        }
        model = Settings.equalizerModel;
        final Equalizer equalizer = model.getEqualizer();
        model.setEnabled(Settings.isEqualizerEnabled);

        Switch equalizerSwitch = rootView.findViewById(R.id.equalizer_switch);
        equalizerSwitch.setChecked(Settings.isEqualizerEnabled);
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.isEqualizerEnabled = isChecked;
                model.setEnabled(isChecked);
            }
        });

        ArrayList<String> presets = new ArrayList<>();
        presets.add("Custom");
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presets.add(equalizer.getPresetName(i));
        }
        presetSpinner = rootView.findViewById(R.id.equalizer_preset_spinner);
        presetSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, presets));
        // A saved position past the end of this device's preset list falls back to Custom.
        presetSpinner.setSelection(Settings.presetPos < presets.size() ? Settings.presetPos : 0);
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also calls back for selections made in code and on layout. Skipping
                // the position already saved keeps those from reapplying a preset, and also the
                // Custom selection the band sliders make.
                if (position == Settings.presetPos) return;
                Settings.presetPos = position;
                // Custom (0) changes nothing. The band levels stay as they are.
                if (position > 0) {
                    equalizer.usePreset((short) (position - 1));
                    showBandLevels();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        LinearLayout bandsLayout = rootView.findViewById(R.id.equalizer_bands);
        final short minimumLevel = equalizer.getBandLevelRange()[0];
        // No more bands are shown than Settings.seekbarpos can hold, so the index written below
        // always fits.
        for (short band = 0; band < Math.min(equalizer.getNumberOfBands(), Settings.seekbarpos.length); band++) {
            TextView label = new TextView(getActivity());
            // getCenterFreq gives milliHertz, hence the division by 1000.
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            bandsLayout.addView(label);
            SeekBar seekBar = new SeekBar(getActivity());
            seekBar.setMax(19);
            seekBar.setProgressTintList(accent);
            final short bandIndex = band;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setProgress from showBandLevels reaches here too and must not write back to
                    // the equalizer or reset the preset.
                    if (!fromUser) return;
                    // Integer step of 3000/19 mB over the lowest level. With a lowest level of
                    // -1500 and progress 10: 30000 / 19 = 1578, so 78 mB. Progress 19 gives
                    // exactly 3000 above the lowest level.
                    equalizer.setBandLevel(bandIndex, (short) (minimumLevel + progress * 3000 / 19));
                    Settings.seekbarpos[bandIndex] = progress;
                    // presetPos is saved before the spinner moves, so the spinner's callback for
                    // position 0 returns early and the bands are left as set.
                    Settings.presetPos = 0;
                    presetSpinner.setSelection(0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bandsLayout.addView(seekBar);
            bandSeekBars.add(seekBar);
        }
        // Runs after every slider is listed. It sets the sliders from the equalizer's current
        // levels, not from Settings.seekbarpos.
        showBandLevels();

        SeekBar bassSeekBar = rootView.findViewById(R.id.equalizer_bass_seekbar);
        bassSeekBar.setProgressTintList(accent);
        // A negative saved strength means none saved yet, so the effect's current strength is
        // shown.
        short bassStrength = Settings.bassStrength >= 0 ? Settings.bassStrength : model.getBassBoost().getRoundedStrength();
        // 52.63158 is 1000/19. A strength of 526 gives round(9.99) = 10, the inverse of the
        // listener below, where progress 10 gives 526.3 and is truncated to 526.
        bassSeekBar.setProgress(Math.round(bassStrength / 52.63158f));
        bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                Settings.bassStrength = (short) (progress * 52.63158f);
                model.getBassBoost().setStrength(Settings.bassStrength);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Spinner reverbSpinner = rootView.findViewById(R.id.equalizer_reverb_spinner);
        reverbSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, REVERB_PRESETS));
        reverbSpinner.setSelection(Settings.reverbPreset >= 0 ? Settings.reverbPreset : model.getPresetReverb().getPreset());
        reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compared with the effect's current preset rather than Settings, so the callback
                // for the initial selection does nothing when it already matches.
                if (position == model.getPresetReverb().getPreset()) return;
                Settings.reverbPreset = (short) position;
                model.getPresetReverb().setPreset(Settings.reverbPreset);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }

    /**
     * Moves each band's slider to the level the equalizer has now.
     */
    private void showBandLevels() {
        Equalizer equalizer = model.getEqualizer();
        // Inverse of the band listener: (level - lowest) * 19 / 3000, rounded. Level 78 with
        // lowest -1500 gives 1578 * 19 / 3000 = 9.99, so 10.
        short minimumLevel = equalizer.getBandLevelRange()[0];
        for (short band = 0; band < bandSeekBars.size(); band++) {
            bandSeekBars.get(band).setProgress(Math.round((equalizer.getBandLevel(band) - minimumLevel) * 19 / 3000f));
        }
    }

    /**
     * Back always leaves the screen; the settings are already kept.
     */
    public boolean onBackPress() {
        return true;
    }
}
