/*
 * Keeps one shared volume record and writes volume levels to the speaker over a single BLE
 * characteristic. Callers must first pass in the characteristic with setVolumeCharacteristic. The
 * three change methods all write the same payload {1, volume} through BLEBluetoothManager's GATT
 * connection, and none of them updates universalMusicVolume or the mute flag.
 */
package com.galtevan.appdevelopment.zebspkremote.Models;

import android.bluetooth.BluetoothGattCharacteristic;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;

public class VolumeManager {
    Boolean isMuteEnabled = false;
    public Boolean getMuteEnabled() {
        return isMuteEnabled;
    }
    public void setMuteEnabled(Boolean muteEnabled) {
        isMuteEnabled = muteEnabled;
    }

    int universalMusicVolume;

    public int getUniversalMusicVolume() {
        return universalMusicVolume;
    }

    public void setUniversalMusicVolume(int universalMusicVolume) {
        this.universalMusicVolume = universalMusicVolume;
    }

    private static final VolumeManager instance = new VolumeManager();
    private BluetoothGattCharacteristic VolumeCharacteristic;
    private VolumeManager(){}
    public static VolumeManager getInstance(){
        return  instance;
    }

    public BluetoothGattCharacteristic getVolumeCharacteristic() {
        return VolumeCharacteristic;
    }

    public void setVolumeCharacteristic(BluetoothGattCharacteristic characteristic) {
        VolumeCharacteristic = characteristic;
    }

        // volume manager FM

    public void volumeManagerChangeVolume(int volume) {
        // Returns without writing when no characteristic has been set.
        if (VolumeCharacteristic != null) {
            // The cast keeps only the low eight bits of the int, so 100 is sent as 100, 300 is
            // sent as 44, and 200 becomes the Java byte -56.
            VolumeCharacteristic.setValue(new byte[]{1,(byte) volume});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(VolumeCharacteristic);
        }
    }


          //  volume manager Usb

    public void UsbVolumeManagerChangeVolume(int volume) {
        if (VolumeCharacteristic != null) {
            VolumeCharacteristic.setValue(new byte[]{1,(byte) volume});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(VolumeCharacteristic);
        }
    }
                    //  volume manager Music

    public void MusicVolumeManagerChangeVolume(int volume) {
        if (VolumeCharacteristic != null) {
            VolumeCharacteristic.setValue(new byte[]{1,(byte) volume});
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(VolumeCharacteristic);
        }
    }
}
