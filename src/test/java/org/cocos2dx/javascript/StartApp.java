/*
 * Launches the app the way a device would, in Robolectric, and logs the result. It grants the
 * runtime permissions first, then starts the manifest's launcher activity. On each 100 ms tick it
 * lets time pass and prints the front screen's view tree, then follows any activity that screen
 * started. It stops once the game's AppActivity is in front or after 150 ticks. At the end it
 * prints every script that was sent to the game over the JavaScript bridge.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on Robolectric (not a test; run with -Dtest=StartApp): launches the manifest's
 * launcher activity as a user who grants its permissions, lets time pass as on a device, and
 * prints each screen that comes to the front and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Holds views by identity, so each view is printed once over all ticks, even one that
     * overrides equals.
     */
    private final Set<View> printed = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any activity starts, so the first screen's permission
        // checks already pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // 150 ticks of 100 ms give about 15 s of device time before the loop stops without
        // reaching the game screen.
        for (int tick = 0; tick < 150 && !(screen instanceof AppActivity); tick++) {
            // The intent is non-null only on the first tick, or when the current screen started
            // another activity; otherwise the same screen stays in front.
            if (intent != null) {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("== " + intent.getComponent().getShortClassName() + " is in front");
            }
            // The real sleep gives background threads time to run, and idleFor moves the main
            // looper's clock by the same 100 ms so that delayed posts fire.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            print(screen.getWindow().getDecorView(), "");
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // built only once.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        // Calls from Java into the game's scripts are logged under this tag, so the log lists what
        // the game was told.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            System.out.println("told the game: " + item.msg);
        }
    }

    /** Prints each shown view that holds something to see, once. */
    private void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Because of the && order, a view is added to printed only when it qualifies, and a second
        // add returns false so it is not printed again.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && printed.add(view)) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view.getClass().getName().startsWith("org.cocos2dx") && printed.add(view)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
