/*
 * Runs the speaker connection in a fixed order. startBLEScan checks Bluetooth, location permission
 * and location, then scans, and the first device with the speaker's name goes to the listener.
 * connectToPeripheral opens a connection to a given device. A successful connection starts service
 * discovery, which hands the five characteristics to their managers and turns notifications on one
 * descriptor write at a time. mGatt is the handle of the live connection: the GATT callbacks
 * compare their gatt with it, so a replaced or closed connection reports nothing more to the
 * listener. The context and listener must be set before scanning, since both are used without null
 * checks.
 */
package com.galtevan.appdevelopment.zebspkremote.Helpers;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.galtevan.appdevelopment.zebspkremote.Interfaces.BluetoothManagerCallbackListener;
import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Process-wide link to the speaker over Bluetooth LE: scans for it by name, connects, discovers
 * its service, hands each characteristic to its manager with notifications on, and passes the
 * speaker's notifications to the current listener (the screen in front).
 * State codes for bluetoothManagerDidUpdateState: 0 Bluetooth off, 1 location off, 2 location
 * permission missing, 3 scanning. Codes for bluetoothManagerConnectionStateChange: 0 connected,
 * 1 connection failed or lost.
 */
public class BLEBluetoothManager {
    public static final String PERIPHERAL_NAME = "ZEB-JELLYFISH PRO";
    /**
     * One service holds the five characteristics below. 00002902 is the standard Client
     * Characteristic Configuration descriptor, written to turn notifications on.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID UNIVERSAL_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID MUSIC_CHARACTERISTIC_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID FM_CHARACTERISTIC_UUID = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    public static final UUID LED_CHARACTERISTIC_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    public static final UUID VOLUME_CHARACTERISTIC_UUID = UUID.fromString("0000fff5-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final BLEBluetoothManager instance = new BLEBluetoothManager();

    private Context context;
    /**
     * Only one listener at a time. setListener replaces it, and all scan and GATT reports go to
     * whichever is set.
     */
    private BluetoothManagerCallbackListener listener;
    private BluetoothGatt mGatt;
    private boolean isScanning;
    private Boolean isBluetoothEnabled = false;
    private Boolean isBluetoothConnected = false;
    // A GATT client runs one write at a time, so the notification switches are written in turn.
    private final Queue<BluetoothGattDescriptor> descriptorWrites = new LinkedList<>();

    private BLEBluetoothManager() {
    }

    public static BLEBluetoothManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // The application context is kept, so the singleton holds on to no screen.
        this.context = context.getApplicationContext();
    }

    public void setListener(BluetoothManagerCallbackListener listener) {
        this.listener = listener;
    }

    public BluetoothGatt getmGatt() {
        return mGatt;
    }

    public BluetoothAdapter getmBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean checkBluetoothEnabled() {
        return getmBluetoothAdapter() != null && getmBluetoothAdapter().isEnabled();
    }

    public void setBluetoothEnabled(Boolean bluetoothEnabled) {
        isBluetoothEnabled = bluetoothEnabled;
    }

    public void setBluetoothConnected(Boolean bluetoothConnected) {
        isBluetoothConnected = bluetoothConnected;
    }

    public Boolean getBluetoothConnected() {
        return isBluetoothConnected;
    }

    /**
     * Scans for the speaker when Bluetooth, location access and location are all on; otherwise
     * reports which one is missing.
     */
    public void startBLEScan() {
        // Checked in this order, so only the first missing condition is reported.
        if (!checkBluetoothEnabled()) {
            listener.bluetoothManagerDidUpdateState(0);
        } else if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Either location permission is enough. Code 2 is sent only when both are missing.
            listener.bluetoothManagerDidUpdateState(2);
        } else if (!isLocationEnabled()) {
            listener.bluetoothManagerDidUpdateState(1);
        } else {
            if (isScanning) {
                // A scan already running with the same callback is stopped first, so the scan
                // restarts rather than being started twice.
                getmBluetoothAdapter().getBluetoothLeScanner().stopScan(scanCallback);
            }
            isScanning = true;
            listener.bluetoothManagerDidUpdateState(3);
            getmBluetoothAdapter().getBluetoothLeScanner().startScan(scanCallback);
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void stopBLEScan() {
        // The LE scanner is only reached while Bluetooth is on. isScanning is cleared either way,
        // so later scan results are ignored.
        if (isScanning && checkBluetoothEnabled()) {
            getmBluetoothAdapter().getBluetoothLeScanner().stopScan(scanCallback);
        }
        isScanning = false;
    }

    public void connectToPeripheral(BluetoothDevice device) {
        stopBLEScan();
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // appear. The callbacks match against this handle.
        mGatt = device.connectGatt(context, false, gattCallback);
    }

    public void disConnectBluetoothConnection() {
        stopBLEScan();
        isBluetoothConnected = false;
        // Drops pending notification writes so a later connection does not send them.
        descriptorWrites.clear();
        if (mGatt != null) {
            // cleared first, so the callbacks of this closing connection are ignored
            BluetoothGatt gatt = mGatt;
            mGatt = null;
            gatt.disconnect();
            gatt.close();
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // getName can be null, so the constant is the receiver. Because the scan stops on the
            // first match, a scan reports the speaker once.
            if (isScanning && PERIPHERAL_NAME.equals(device.getName())) {
                stopBLEScan();
                listener.bluetoothManagerDidFindDevice(device);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt != mGatt) return;
            // Only a successful connect reports 0 and starts discovery. A disconnect reports 1
            // whatever its status.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                isBluetoothConnected = true;
                listener.bluetoothManagerConnectionStateChange(0);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                isBluetoothConnected = false;
                listener.bluetoothManagerConnectionStateChange(1);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            // Without the speaker's service nothing is handed on, and the listener is not told
            // that discovery finished.
            if (gatt != mGatt || service == null) return;
            // Each manager gets its characteristic, or null if the service lacks it.
            UniversalManager.getInstance().setUniversalCharacteristic(service.getCharacteristic(UNIVERSAL_CHARACTERISTIC_UUID));
            MusicManager.getInstance().setMusicCharacteristic(service.getCharacteristic(MUSIC_CHARACTERISTIC_UUID));
            FMManager.getInstance().setFMCharacteristic(service.getCharacteristic(FM_CHARACTERISTIC_UUID));
            LEDManager.getInstance().setLEDCharacteristic(service.getCharacteristic(LED_CHARACTERISTIC_UUID));
            VolumeManager.getInstance().setVolumeCharacteristic(service.getCharacteristic(VOLUME_CHARACTERISTIC_UUID));
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Notifications must be enabled both locally and on the device through the
                // descriptor write queued below.
                gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    descriptorWrites.add(descriptor);
                }
                listener.bluetoothManagerGattCharacteristicsDiscoveredForService(gatt, characteristic);
            }
            // Only the first write starts here. onDescriptorWrite starts each following one after
            // the previous completes.
            if (!descriptorWrites.isEmpty()) gatt.writeDescriptor(descriptorWrites.peek());
            // Sent as soon as the writes are queued, before they have finished.
            listener.bluetoothManagerGattServicesAndCharacteristicsDiscovered(gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The head is removed whatever the status, so one failed write does not stop the rest.
            descriptorWrites.poll();
            if (gatt == mGatt && !descriptorWrites.isEmpty()) gatt.writeDescriptor(descriptorWrites.peek());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (gatt == mGatt) listener.blueToothManagerUpdateValueForCharacteristic(characteristic);
        }
    };
}
