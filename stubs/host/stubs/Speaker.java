package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the speaker: a plain Bluetooth LE peripheral on Robolectric's Bluetooth shadows, not
 * the real device. It is bonded to the phone under the name the app looks for, advertises to the
 * app's scans, accepts the connection, serves the speaker service with its five characteristics,
 * keeps every frame the app writes, and sends the notification frames a test gives it (only on a
 * characteristic whose notifications the app has switched on).
 */
public class Speaker {
    public static final String ADDRESS = "00:11:22:AA:BB:CC";

    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final ScanResult advertisement;
    private final List<UUID> writtenTo = new ArrayList<>();
    private final List<byte[]> written = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    /**
     * Bonds the speaker to the phone and starts advertising. Bluetooth must be on.
     */
    public Speaker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(BLEBluetoothManager.PERIPHERAL_NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        service = new BluetoothGattService(BLEBluetoothManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID uuid : new UUID[]{BLEBluetoothManager.UNIVERSAL_CHARACTERISTIC_UUID, BLEBluetoothManager.MUSIC_CHARACTERISTIC_UUID,
                BLEBluetoothManager.FM_CHARACTERISTIC_UUID, BLEBluetoothManager.LED_CHARACTERISTIC_UUID, BLEBluetoothManager.VOLUME_CHARACTERISTIC_UUID}) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(BLEBluetoothManager.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }

        shadowOf(device).setGattConnectionInterceptor(this::accept);
        advertisement = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(advertisement);
        advertise();
    }

    /**
     * Sends the advertisement to the scans running now (later scans get it when they start).
     */
    public void advertise() {
        for (ScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
        }
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        shadowGatt.addDiscoverableService(service);
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            shadowGatt.allowCharacteristicNotification(characteristic);
        }
        gatt = newGatt;
        appCallback = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                appCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                writtenTo.add(characteristic.getUuid());
                written.add(characteristic.getValue().clone());
                appCallback.onCharacteristicWrite(g, characteristic, status);
            }
        });
        // the link comes up a moment after the app asks for it, as over the air
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(ADDRESS));
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    /**
     * Every frame the app has written to the characteristic, oldest first.
     */
    public List<byte[]> framesOn(UUID characteristic) {
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < written.size(); i++) {
            if (writtenTo.get(i).equals(characteristic)) frames.add(written.get(i));
        }
        return frames;
    }

    public byte[] lastFrameOn(UUID characteristic) {
        List<byte[]> frames = framesOn(characteristic);
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }

    public void forgetFrames() {
        writtenTo.clear();
        written.clear();
    }

    /**
     * Notifies the frame on the characteristic, if the app has switched its notifications on.
     */
    public void send(UUID characteristicUuid, int... frame) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        byte[] switchedOn = characteristic.getDescriptor(BLEBluetoothManager.CLIENT_CHARACTERISTIC_CONFIG_UUID).getValue();
        if (!isConnected() || !Arrays.equals(switchedOn, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        byte[] value = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) value[i] = (byte) frame[i];
        characteristic.setValue(value);
        appCallback.onCharacteristicChanged(gatt, characteristic);
    }
}
