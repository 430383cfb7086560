/*
 * Follows whichever activities the app starts, by polling. Each round lets 50 ms of looper time
 * and 50 ms of real time pass, starts FileDownloader's service if the app asked for it, reports
 * the start screen's progress in steps of ten, and switches to the newest activity the current one
 * asked for. At the end it prints the visible text of the last screen and of each open dialog.
 */
package com.talvora.idiom;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host, not a test (its name keeps it out of the test run): Robolectric
 * creates App from the manifest, this launches the manifest's launcher activity, runs the main
 * looper as time passes (app.seconds, 10 by default), starts the activities the app asks for, and
 * prints what the screen it reaches shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs once before the test, so the server address properties exist when the app first reads
     * them.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Building the activity from the manifest's launch intent gives it the same action and
        // category as a real launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("started " + type.getSimpleName());
        // app.seconds is read as a long system property; the default of 10 gives a run of 10,000
        // ms of real time.
        long end = System.currentTimeMillis() + 1000 * Long.getLong("app.seconds", 10);
        // -1 matches no progress value, so the first reading always prints.
        int shown = -1;
        while (System.currentTimeMillis() < end) {
            AppHarness.startDownloadService();
            AppHarness.idle(50);
            Thread.sleep(50);
            ProgressBar bar = screen.findViewById(R.id.start_pb_progress);
            // Prints only when the tens digit changes: 37 and 39 share 3, so after 37 is printed
            // the next line appears at 40.
            if (bar != null && bar.getProgress() / 10 != shown) {
                shown = bar.getProgress() / 10;
                System.out.println("progress " + bar.getProgress());
            }
            // Only the current screen's requests are read; once the loop moves on, anything the
            // previous activity starts later is not seen.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous activity is left as it is, neither finished nor destroyed.
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("started " + type.getSimpleName());
            }
        }
        System.out.println("screen " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                // A dialog fragment with no dialog at this point is skipped.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    System.out.println("dialog " + fragment.getClass().getSimpleName() + ":");
                    print(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
    }

    private static void print(View view) {
        // Returning here also skips every child of a view that is GONE or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels print too; empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ProgressBar) {
            System.out.println("  [progress " + ((ProgressBar) view).getProgress() + "]");
        }
        if (view instanceof ViewGroup) {
            // Depth first, so each child's lines come right after its parent's, in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
