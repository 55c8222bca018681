/*
 * Callback contract for Bluetooth LE events: found devices, adapter and connection state changes,
 * discovered GATT services and characteristics, and updated characteristic values. It also
 * declares a touch handler with the same signature as View.OnTouchListener.
 */
package com.galtevan.appdevelopment.zebspkremote.Interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.view.MotionEvent;
import android.view.View;

public interface BluetoothManagerCallbackListener {
    void bluetoothManagerDidFindDevice(BluetoothDevice device);
    void bluetoothManagerDidUpdateState(int state);
    void bluetoothManagerConnectionStateChange(int newState);
    void bluetoothManagerGattServicesAndCharacteristicsDiscovered(BluetoothGatt gatt);
    void bluetoothManagerGattCharacteristicsDiscoveredForService(BluetoothGatt gatt, BluetoothGattCharacteristic service);
    void blueToothManagerUpdateValueForCharacteristic(BluetoothGattCharacteristic characteristic);
    boolean onTouch(View v, MotionEvent event);
}
