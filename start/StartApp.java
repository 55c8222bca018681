import static com.galtevan.appdevelopment.zebspkremote.AppTest.swipeLeft;
import static com.galtevan.appdevelopment.zebspkremote.AppTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtevan.appdevelopment.zebspkremote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.Phone;

/**
 * Starts the app as a phone would, in Robolectric, with the speaker and music-library stand-ins:
 * the manifest's launcher, then the first run's welcome screen and tutorial, to the main screen,
 * with a finger's taps and swipes.
 * Prints each screen's visible texts. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Activity welcome = Phone.next(splash);
        show(welcome);
        tap(welcome.findViewById(R.id.continue_image_button));

        Activity tutorial = Phone.next(welcome);
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        show(tutorial);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            swipeLeft(pager);
            show(tutorial);
        }
        tap(tutorial.findViewById(R.id.skip_button));

        Activity main = Phone.next(tutorial);
        for (int i = 0; i < 50; i++) { // the songs load on a background thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        show(main);
    }

    private static void show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame, so the screen is laid out
        System.out.println("==== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.getGlobalVisibleRect(new Rect())) return; // hidden, or off the screen
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageButton && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
