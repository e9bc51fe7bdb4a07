/*
 * Starts the app's launcher activity from the manifest's launch intent under Robolectric and
 * prints what the screen shows. When a login screen was started for a result, it is answered OK.
 * Ten seconds of main-looper time then let the posted downloads finish. After each step, any new
 * toast is printed, and at the end the visibility of both buttons and every list row as title and
 * image URL.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, under Robolectric, and prints what the screen shows. Not a
 * test: run it with mvn test -Dtest=Start and the settings that the README gives.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Toasts already printed; printToast compares the shown count with it.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // AsyncTasks run on the calling thread, so only posted main-looper work waits for the idle
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
        // and the next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        printToast();

        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Without a started login screen, for example offline or with a stored token, this step is
        // skipped.
        if (login != null) {
            System.out.println("login asked for: answered OK");
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
            printToast();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        printToast();

        System.out.println("refresh button shows: " + shows(activity.findViewById(R.id.refreshbtn)));
        System.out.println("login button shows: " + shows(activity.findViewById(R.id.login_button)));
        ListView list = activity.findViewById(R.id.listface);
        ListAdapter adapter = list.getAdapter();
        // With no adapter set, as after an offline start with nothing stored, zero rows are
        // printed.
        int rows = adapter == null ? 0 : adapter.getCount();
        System.out.println("list rows: " + rows);
        for (int i = 0; i < rows; i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText()
                    + " | " + ((NetworkImageView) row.findViewById(R.id.profilePic)).getImageURL());
        }
    }

    private void printToast() {
        // When several toasts came since the last check, only the latest is printed; the count
        // still moves past all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
