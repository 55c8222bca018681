/*
 * Holds one app-wide record of the speaker's input mode and sends mode commands over a single BLE
 * characteristic. A caller first stores the characteristic with setUniversalCharacteristic. Each
 * command method then puts a two-byte value on it and writes it through the GATT connection held
 * by BLEBluetoothManager. No command updates currentUniversalMode or isModeEnabled, so other code
 * must set them.
 */
package com.galtevan.appdevelopment.zebspkremote.Models;

import android.bluetooth.BluetoothGattCharacteristic;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;

public class UniversalManager {
    /**
     * Boxed, so setModeEnabled accepts null, and getModeEnabled then returns null instead of
     * false.
     */
    Boolean isModeEnabled= false;
    public Boolean getModeEnabled() {
        return isModeEnabled;
    }
    public void setModeEnabled(Boolean modeEnabled) {
        isModeEnabled = modeEnabled;
    }
    /**
     * Starts at 0, which equals CURRENT_UNIVERSAL_MODE_MUSIC until a setter runs;
     * setCurrentUniversalMode stores any int, not only the four constants.
     */
    int currentUniversalMode;

    public static final int CURRENT_UNIVERSAL_MODE_MUSIC = 0;
    public static final int CURRENT_UNIVERSAL_MODE_FM = 1;
    public static final int CURRENT_UNIVERSAL_MODE_USB = 2;
    public static final int CURRENT_UNIVERSAL_MODE_AUX = 3;
    public int getCurrentUniversalMode() {
        return currentUniversalMode;
    }
    /**
     * Returns the same int as getCurrentUniversalMode.
     */
    public int isCurrentUniversalMode()
    {
        return currentUniversalMode;
    }
    public void setCurrentUniversalMode(int currentUniversalMode) {
        this.currentUniversalMode = currentUniversalMode;
    }
    int universalMusicmanager;
    /**
     * Created eagerly when the class loads, so every getInstance caller shares the same mode state
     * and characteristic.
     */
    private static final UniversalManager instance = new UniversalManager();
    private BluetoothGattCharacteristic UniversalCharacteristic;
    private UniversalManager() {
    }
    public static UniversalManager getInstance() {
        return instance;
    }

    public BluetoothGattCharacteristic getUniversalCharacteristic() {
        return UniversalCharacteristic;
    }

    public void setUniversalCharacteristic(BluetoothGattCharacteristic universalCharacteristic) {
        UniversalCharacteristic = universalCharacteristic;
    }

    // Universal Manager - Functions Definition
    public void switchToFMMode() {
        // Without a stored characteristic the call does nothing, and no error reaches the caller.
        if (UniversalCharacteristic != null) {
            // setValue must come first because writeCharacteristic sends the value the
            // characteristic currently holds; that value stays on the shared object until the next
            // command overwrites it.
            UniversalCharacteristic.setValue(new byte[]{2, 1});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }
    /**
     * Writes the two-byte request {1, 1}; the mode comes back by another path.
     */
    public void requestUniversalMode() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{1, 1});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }
    public void switchToMusicMode() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{2, 3});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }

    public void switchToAuxMode() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{2, 2});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }
    public void switchToBluetoothMode() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{2, 4});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }

    public void switchToSdcard() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{2,2});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }
    public void universalManagerSwitchStandByMode() {
        if (UniversalCharacteristic != null) {
            UniversalCharacteristic.setValue(new byte[]{2,5});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(UniversalCharacteristic);
        }
    }
}
