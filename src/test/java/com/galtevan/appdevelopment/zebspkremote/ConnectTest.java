/*
 * Drives FirstActivity against the stubbed speaker and checks what the status text shows and which
 * frames reach the speaker's characteristics. Each case changes the phone's state (preferences,
 * Bluetooth adapter, GPS provider or permissions) before the activity is built, because the
 * activity checks that state while it sets up. The last case switches Bluetooth off and on after
 * the app has connected.
 */
package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen finds the speaker, connects and restores the saved mode and volume; a
 * missing Bluetooth, GPS or location access is shown, and Bluetooth going off and on is followed.
 */
public class ConnectTest extends AppTest {

    private TextView status(FirstActivity main) {
        return main.findViewById(R.id.bluetooth_status_textview);
    }

    @Test
    public void connectsToTheSpeakerAndRestoresItsModeAndVolume() throws Exception {
        // Saved before create, so the app starts as on a later run, with universal mode 0 and
        // connection source 1 to restore.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("firstrun", false)
                .putInt("currentUniversalMode", 0).putInt("currentConnectionSource", 1).commit();
        // Only created at this point, so the watcher below is on the status view before start and
        // catches every status from the first.
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).create();
        final List<String> statuses = new ArrayList<>();
        status(controller.get()).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
        // The rest of the lifecycle runs only now, and 1500 ms of main-thread time let the scan
        // and the connection finish.
        controller.start().postCreate(null).resume().visible();
        idle(1500);

        // The exact sequence is compared, so a status that is skipped, repeated or out of order
        // fails.
        assertEquals(List.of("Finding Peripheral Device", "Scanning", "Connecting", "Connected To The Device", "Connected"), statuses);
        assertTrue(speaker.isConnected());
        // Exactly two universal frames are sent: 1 1 first, then the restored mode.
        assertEquals(2, speaker.framesOn(UNIVERSAL).size());
        assertArrayEquals(bytes(1, 1), speaker.framesOn(UNIVERSAL).get(0));
        assertLastFrame(UNIVERSAL, 2, 2); // music mode from the AUX source
        assertLastFrame(VOLUME, 1, 14);
        // The managers must also have been handed the characteristics, not only the frames sent.
        assertTrue(UniversalManager.getInstance().getUniversalCharacteristic() != null
                && MusicManager.getInstance().getMusicCharacteristics() != null);
    }

    @Test
    public void missingBluetoothGpsOrLocationAccessIsShown() throws Exception {
        // Bluetooth is switched off before setup, so the app reports it and asks the user to
        // enable it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        FirstActivity main = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("Bluetooth Not Enabled", status(main).getText().toString());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // GPS stays off for the permission case below as well, yet the denied permission is what
        // that case shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals("GPS Not Enabled", status(main).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // With location denied, the app requests it with code 32; the denial is then handed back
        // directly, since no user answers the dialog.
        main = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(32, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(32, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Location Access Not Given", status(main).getText().toString());
        assertFalse(speaker.isConnected());
    }

    @Test
    public void bluetoothGoingOffAndOnIsFollowed() throws Exception {
        FirstActivity main = launchMain();
        assertTrue(speaker.isConnected());

        // The state change reaches the app as the system broadcast, and 100 ms let it show the
        // loss and drop the connection.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(100);
        assertEquals("Bluetooth Not Enabled", status(main).getText().toString());
        assertFalse(speaker.isConnected());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The wait is as long as for the first connect, so the scan and the connection can run
        // again.
        idle(1500);
        assertEquals("Connected", status(main).getText().toString());
        assertTrue(speaker.isConnected());
    }
}
