package com.galtevan.appdevelopment.zebspkremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galtevan.appdevelopment.zebspkremote.Helpers.BLEBluetoothManager;
import com.galtevan.appdevelopment.zebspkremote.Models.FMManager;
import com.galtevan.appdevelopment.zebspkremote.Models.LEDManager;
import com.galtevan.appdevelopment.zebspkremote.Models.MusicManager;
import com.galtevan.appdevelopment.zebspkremote.Models.UniversalManager;
import com.galtevan.appdevelopment.zebspkremote.Models.VolumeManager;
import com.galtevan.appdevelopment.zebspkremote.Music.MusicFile;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubs.Phone;
import stubs.Speaker;

/**
 * Each test runs on a phone with the speaker switched on and the app's process freshly started:
 * the app's singletons are reset to a new process's state, since Robolectric keeps one class
 * loader for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final UUID UNIVERSAL = BLEBluetoothManager.UNIVERSAL_CHARACTERISTIC_UUID, MUSIC = BLEBluetoothManager.MUSIC_CHARACTERISTIC_UUID,
            FM = BLEBluetoothManager.FM_CHARACTERISTIC_UUID, LED = BLEBluetoothManager.LED_CHARACTERISTIC_UUID,
            VOLUME = BLEBluetoothManager.VOLUME_CHARACTERISTIC_UUID;

    Speaker speaker;
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startPhone() throws Exception {
        restartProcess();
        speaker = Phone.setUp();
        // as on a phone, what a background thread of the app throws ends the app
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
    }

    @After
    public void stopTimers() {
        MusicManager.getInstance().stopPlayTimer();
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed on a background thread", crashes.get(0));
    }

    /**
     * Ends the app's process state: each singleton gets the fields of a new instance (the instance
     * itself stays, as the JIT may have folded it into getInstance); preferences and the database
     * stay.
     */
    static void restartProcess() throws Exception {
        MusicManager.getInstance().stopPlayTimer();
        for (Class<?> singleton : new Class<?>[]{MusicManager.class, UniversalManager.class, VolumeManager.class, LEDManager.class,
                FMManager.class, BLEBluetoothManager.class, AppController.class}) {
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            Object instance = singleton.getMethod("getInstance").invoke(null);
            for (Field field : singleton.getDeclaredFields()) {
                // final fields hold constants and callbacks bound to the instance
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(instance, field.get(fresh));
            }
        }
        for (Field field : FirstActivity.class.getDeclaredFields()) {
            // the songs the process has loaded
            if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive() && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Field isSongPlaying = MusicManager.class.getDeclaredField("isSongPlaying");
        isSongPlaying.setAccessible(true);
        isSongPlaying.set(null, false);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Runs the main thread for that long, a frame (16 ms) at a time, so animations play out.
     */
    static void idle(long millis) {
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - frame)));
        }
    }

    /**
     * Lets the main thread and the app's background work run until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A finger on the screen: a drag from (x, y) of the view by (dx, dy), in two moves, dispatched
     * through the window's decor view as the phone does. A frame passes before and after, as a
     * finger is never quicker: the screen is laid out, and the clicks the drag made run.
     */
    static void drag(View view, float x, float y, float dx, float dy) {
        idle(16);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        finger(window, down, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        if (dx != 0 || dy != 0) {
            finger(window, down, 50, MotionEvent.ACTION_MOVE, at[0] + x + dx / 2, at[1] + y + dy / 2);
            finger(window, down, 100, MotionEvent.ACTION_MOVE, at[0] + x + dx, at[1] + y + dy);
        }
        finger(window, down, 150, MotionEvent.ACTION_UP, at[0] + x + dx, at[1] + y + dy);
        idle(16);
    }

    private static void finger(View window, long down, long after, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        drag(view, x, y, 0, 0);
    }

    /**
     * A finger's tap on the middle of the view.
     */
    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * A finger's swipe to the left across the view, to its next page. The screen is drawn every
     * frame, as a phone's is, and what scrolls as it draws settles.
     */
    public static void swipeLeft(View view) {
        drag(view, view.getWidth() * 0.9f, view.getHeight() / 2f, -view.getWidth() * 0.8f, 0);
        View screen = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            screen.draw(canvas);
        }
    }

    /**
     * The phone's Back key, through the window.
     */
    static void back(Activity screen) {
        View window = screen.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(16);
    }

    /**
     * Drags the screen's sliding panel up from its grip by the distance, and lets it settle.
     */
    static void dragPanel(Activity screen, float distance) {
        drag(screen.findViewById(R.id.slide_view), 10, 4, 0, -distance);
        idle(500);
    }

    /**
     * Starts the app from its launcher on a later run (welcome and tutorial done), to the main
     * screen with the songs loaded and the speaker connected.
     */
    ActivityController<FirstActivity> launchMainScreen() throws Exception {
        ActivityController<FirstActivity> main = startMainScreen();
        waitFor(() -> MusicManager.getInstance().getMp() != null);
        return main;
    }

    /**
     * Starts the app from its launcher on a later run, to the main screen with the speaker
     * connected, whatever songs the phone has.
     */
    ActivityController<FirstActivity> startMainScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putBoolean("applicationfirstrun", false).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(1000);
        ActivityController<FirstActivity> main = Robolectric.buildActivity(FirstActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        waitFor(speaker::isConnected);
        idle(1500);
        return main;
    }

    FirstActivity launchMain() throws Exception {
        return launchMainScreen().get();
    }

    static <T extends Activity> T next(Activity from) throws Exception {
        T next = Phone.next(from);
        idle(100);
        return next;
    }

    /**
     * The title of the song MusicManager's player has loaded.
     */
    static String playing() {
        DataSource source = shadowOf(MusicManager.getInstance().getMp()).getDataSource();
        for (MusicFile song : MusicManager.getInstance().getMusicManagerTotalSongList()) {
            if (DataSource.toDataSource(song.getSongPath()).equals(source)) return song.getAlbumSongName();
        }
        return null;
    }

    static byte[] bytes(int... values) {
        byte[] frame = new byte[values.length];
        for (int i = 0; i < values.length; i++) frame[i] = (byte) values[i];
        return frame;
    }

    /**
     * Sends the speaker's frame as the phone hands it to the app, on a Bluetooth binder thread and
     * not the main one. What the app's callback throws there fails the test.
     */
    void sendFromBinderThread(UUID characteristic, int... frame) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread binder = new Thread(() -> speaker.send(characteristic, frame));
        binder.setUncaughtExceptionHandler((thread, error) -> thrown[0] = error);
        binder.start();
        binder.join();
        idle(16);
        if (thrown[0] != null) throw new AssertionError(thrown[0]);
    }

    void assertLastFrame(UUID characteristic, int... expected) {
        assertArrayEquals(bytes(expected), speaker.lastFrameOn(characteristic));
    }
}
