/*
 * Callback for picked colours. ColorPickerView passes fromUser true for touches and false from
 * selectCenter.
 */
package com.galtevan.appdevelopment.zebspkremote.listeners;

import com.galtevan.appdevelopment.zebspkremote.ColorEnvelope;

/**
 * Receives each colour ColorPickerView picks.
 */
public interface ColorEnvelopeListener {
    void onColorSelected(ColorEnvelope envelope, boolean fromUser);
}
