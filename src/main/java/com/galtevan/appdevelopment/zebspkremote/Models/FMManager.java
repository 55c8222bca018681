/*
 * Holds app-wide FM tuner state in one eagerly created singleton and turns tuner commands into
 * byte payloads written to a BLE GATT characteristic. Until setFMCharacteristic supplies that
 * characteristic, each command method does nothing. Each command sets the characteristic's value
 * and then asks the GATT handle held by BLEBluetoothManager to write it.
 */
package com.galtevan.appdevelopment.zebspkremote.Models;

import android.bluetooth.BluetoothGattCharacteristic;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;

import java.util.ArrayList;

public class FMManager {
    private BluetoothGattCharacteristic FMCharacteristic;
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private final static FMManager instance = new FMManager();

    int selectedFrequency;
    Boolean FMIsAutoScanning;
    String selectedStation;
    /**
     * Stays null until setAutoScanResultsArray runs; the setter keeps the caller's list itself, so
     * later changes to that list show up here.
     */
    ArrayList<String> autoScanResultsArray;

    public ArrayList<String> getAutoScanResultsArray() {
        return autoScanResultsArray;
    }

    public void setAutoScanResultsArray(ArrayList<String> autoScanResultsArray) {
        this.autoScanResultsArray = autoScanResultsArray;
    }

    public String getSelectedStation() {
        return selectedStation;
    }

    public void setSelectedStation(String selectedStation) {
        this.selectedStation = selectedStation;
    }

    public Boolean getFMIsAutoScanning() {
        return FMIsAutoScanning;
    }

    public void setFMIsAutoScanning(Boolean FMIsAutoScanning) {
        this.FMIsAutoScanning = FMIsAutoScanning;
    }

    private FMManager(){
        FMIsAutoScanning = false;
        selectedStation = "";
        selectedFrequency = 875;
    }

    public int getSelectedFrequency() {
        return selectedFrequency;
    }

    public void setSelectedFrequency(int selectedFrequency) {
        this.selectedFrequency = selectedFrequency;
    }

    public static FMManager getInstance(){
        return FMManager.instance;

    }

    public BluetoothGattCharacteristic getFMCharacteristic() {
        return FMCharacteristic;
    }

    public void setFMCharacteristic(BluetoothGattCharacteristic FMCharacteristic) {
        this.FMCharacteristic = FMCharacteristic;
    }

    public void FMManagerSwitchToNextChannel() {
        if(FMCharacteristic != null) {
            byte[] data = new byte[]{1, 4};
            FMCharacteristic.setValue(data);
            // writeCharacteristic sends whatever value the characteristic holds at that moment,
            // which is why setValue must come first.
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(FMCharacteristic);
        }
    }

    public void FMManagerSwitchTopreviousChannel() {
        if(FMCharacteristic != null) {
            byte[] data = new byte[]{1, 5};
            FMCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(FMCharacteristic);
        }
    }

    public void FMManagerSwitchToautoscanningChannel() {
        // This command also needs BLEBluetoothManager's GATT handle to be present; if either one
        // is null, nothing is sent.
        if(FMCharacteristic != null && BLEBluetoothManager.getInstance().getmGatt() != null) {
            byte[] data = new byte[]{1,3};
            FMCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(FMCharacteristic);
        }
    }
    public void FMChannelChanges(int SelectedPoint) {
        if(FMCharacteristic != null) {
            // The payload is a 2 followed by the low 16 bits of SelectedPoint, high byte first.
            // For 1005 that gives 2, 3, 237 (0x03, 0xED). Higher bits are dropped, so 65536 sends
            // 2, 0, 0.
            byte[] data = new byte[]{2, (byte) (SelectedPoint >> 8), (byte) SelectedPoint};
            FMCharacteristic.setValue(data);
            BLEBluetoothManager.getInstance().getmGatt().writeCharacteristic(FMCharacteristic);
        }
    }
}
