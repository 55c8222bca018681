package com.galtevan.appdevelopment.zebspkremote;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

/**
 * The audio effects EqualizerFragment sets on one audio session. They are kept (in Settings) after
 * the screen closes, so the sound stays as set. Priority 1 puts them above the effects MusicManager
 * makes at priority 0 for each song.
 */
public class EqualizerModel {
    private final int audioSessionId;
    private final Equalizer equalizer;
    private final BassBoost bassBoost;
    private final PresetReverb presetReverb;

    public EqualizerModel(int audioSessionId) {
        this.audioSessionId = audioSessionId;
        equalizer = new Equalizer(1, audioSessionId);
        bassBoost = new BassBoost(1, audioSessionId);
        presetReverb = new PresetReverb(1, audioSessionId);
    }

    public int getAudioSessionId() {
        return audioSessionId;
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public BassBoost getBassBoost() {
        return bassBoost;
    }

    public PresetReverb getPresetReverb() {
        return presetReverb;
    }

    public void setEnabled(boolean enabled) {
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        presetReverb.setEnabled(enabled);
    }
}
