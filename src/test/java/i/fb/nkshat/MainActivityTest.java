/*
 * Drives MainActivity under Robolectric with the Facebook SDK replacements from the stubs folder.
 * Each page feed is a JSON file in a temporary folder that the property facebook.feeds names, and
 * the property nkshat.ping is set to a loopback ping for online or "false" for offline. A test
 * launches the activity, answers the login screen it started for a result, then idles the main
 * looper so the posted Graph batch runs. Finally it reads the list as "title|image URL" rows.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A ping of the loopback address, which succeeds with no network; launch(true) stores it in
     * nkshat.ping.
     */
    private static final String ONLINE = "ping -c 1 127.0.0.1";

    /**
     * The result of merging the three pages of setUp by position: first posts of pages 1, 3 and 2
     * (a1, c1, b1), then second posts (a2, c2, b2). a2 has no picture and gets the smile icon; b2
     * has no message and gets "--".
     */
    private static final List<String> MERGED = Arrays.asList(
            "a1|http://127.0.0.1:9/a1", "c1|http://127.0.0.1:9/c1", "b1|http://127.0.0.1:9/b1",
            "a2|https://image.ibb.co/mrwNLm/smileicon.png", "c2|http://127.0.0.1:9/c2", "--|http://127.0.0.1:9/b2");

    @Rule
    public TemporaryFolder feeds = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // AsyncTasks run on the calling thread, so only work posted to the main looper waits for
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        System.setProperty("facebook.feeds", feeds.getRoot().getPath());
        // org.json accepts the single-quoted strings. The id fields are not in the merged rows.
        page("examplepage1", "{'id':'1','message':'a1','full_picture':'http://127.0.0.1:9/a1'},{'id':'2','message':'a2'}");
        page("examplepage2", "{'message':'b1','full_picture':'http://127.0.0.1:9/b1'},{'full_picture':'http://127.0.0.1:9/b2'}");
        page("examplepage3", "{'message':'c1','full_picture':'http://127.0.0.1:9/c1'},{'message':'c2','full_picture':'http://127.0.0.1:9/c2'}");
    }

    @After
    public void tearDown() {
        // Clearing both properties keeps them from leaking into later tests in the same JVM.
        System.clearProperty("facebook.feeds");
        System.clearProperty("nkshat.ping");
    }

    @Test
    public void offlineWithoutStoredPostsShowsRefresh() {
        // Offline with an empty database: a toast, the refresh button, and no adapter on the list.
        MainActivity activity = launch(false);

        assertEquals("no internet conection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refreshbtn).getVisibility());
        assertNull(((ListView) activity.findViewById(R.id.listface)).getAdapter());
    }

    @Test
    public void offlineWithStoredPostsListsThemAndSharesOnce() {
        // Stored before launch, so the offline start lists it from the database.
        new DBController(RuntimeEnvironment.getApplication()).insertUser33("stored", "http://127.0.0.1:9/s");
        MainActivity activity = launch(false);

        assertEquals(Arrays.asList("stored|http://127.0.0.1:9/s"), rows(activity));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.GONE, activity.findViewById(R.id.refreshbtn).getVisibility());

        ListView list = activity.findViewById(R.id.listface);
        // getView builds a fresh row. Its share button must start exactly one saheractivity with
        // the title and link, which the null at the end checks.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sharebutton1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(saheractivity.class.getName(), share.getComponent().getClassName());
        assertEquals("stored", share.getStringExtra("appname"));
        assertEquals("http://127.0.0.1:9/s", share.getStringExtra("linkx"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginSuccessDownloadsMergesStoresAndListsFeeds() {
        MainActivity activity = launch(true);
        // On RESULT_OK the CallbackManager stub stores a token and calls onSuccess, which shows
        // the progress dialog before any feed is answered.
        answerLogin(activity, Activity.RESULT_OK);

        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("wait download data", shadowOf(progress).getTitle());
        // The Graph batch runs only now, so the dialog is checked while still open and then again
        // after the download.
        idle();

        assertEquals(MERGED, rows(activity));
        // Six stored rows, two from each page.
        assertEquals(6, new DBController(activity).getAllUsers2check(1));
        assertFalse(progress.isShowing());
        assertEquals("finish update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postsWithoutMessageAndShorterFeedsAreAllMerged() throws IOException {
        // Pages of 3, 1 and 1 posts merge by position as a1, c1, b1, then a2, then a3; a page with
        // no post at a position is skipped. a1 has no message and gets "--"; b1 has no picture and
        // gets the icon.
        page("examplepage1", "{'full_picture':'http://127.0.0.1:9/a1'},{'message':'a2'},{'message':'a3'}");
        page("examplepage2", "{'message':'b1'}");
        page("examplepage3", "{'message':'c1','full_picture':'http://127.0.0.1:9/c1'}");
        MainActivity activity = launch(true);
        answerLogin(activity, Activity.RESULT_OK);
        idle();

        assertEquals(Arrays.asList("--|http://127.0.0.1:9/a1", "c1|http://127.0.0.1:9/c1",
                "b1|https://image.ibb.co/mrwNLm/smileicon.png", "a2|https://image.ibb.co/mrwNLm/smileicon.png",
                "a3|https://image.ibb.co/mrwNLm/smileicon.png"), rows(activity));
    }

    @Test
    public void emptyFirstFeedAndFailedFeedLeaveTheOthersListed() throws IOException {
        // An empty first page and a missing second file (the stub then answers null) still leave
        // page 3's two posts listed, and the update still finishes.
        page("examplepage1", "");
        new File(feeds.getRoot(), "examplepage2.json").delete();
        MainActivity activity = launch(true);
        answerLogin(activity, Activity.RESULT_OK);
        idle();

        assertEquals(Arrays.asList("c1|http://127.0.0.1:9/c1", "c2|http://127.0.0.1:9/c2"), rows(activity));
        assertEquals("finish update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedThirdFeedIsRetriedWithoutDuplicates() throws IOException {
        File third = new File(feeds.getRoot(), "examplepage3.json");
        byte[] posts = Files.readAllBytes(third.toPath());
        third.delete();
        MainActivity activity = launch(true);
        answerLogin(activity, Activity.RESULT_OK);
        // This idle does not advance the clock, so the first batch is answered while page 3 is
        // still missing.
        shadowOf(Looper.getMainLooper()).idle();

        Files.write(third.toPath(), posts);
        // Each idle advances ten seconds, letting the retry run once the file is back; the result
        // must hold each post once.
        idle();
        idle();
        assertEquals(MERGED, rows(activity));
    }

    @Test
    public void loginCancelDoesNothingMore() {
        MainActivity activity = launch(true);
        // RESULT_CANCELED reaches onCancel: no dialog, no toast and no list follow.
        answerLogin(activity, Activity.RESULT_CANCELED);
        idle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(((ListView) activity.findViewById(R.id.listface)).getAdapter());
    }

    @Test
    public void startWithStoredPostsShowsThemThenReplacesThemByTheDownload() throws IOException {
        // The first launch downloads and stores MERGED and keeps the token for the second launch.
        answerLogin(launch(true), Activity.RESULT_OK);
        idle();

        page("examplepage2", "");
        MainActivity activity = launch(true);
        // The stored rows show at once, and no login is asked for, because a token exists.
        assertEquals(MERGED, rows(activity));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();

        // Page 2 is now empty, so the download replaces the list with the posts of pages 1 and 3
        // only: a1, c1, a2, c2.
        assertEquals(Arrays.asList(MERGED.get(0), MERGED.get(1), MERGED.get(3), MERGED.get(4)), rows(activity));
    }

    @Test
    public void refreshOfflineToastsAndOnlineLoggedOutStartsLogin() {
        MainActivity activity = launch(false);
        View refresh = activity.findViewById(R.id.refreshbtn);
        refresh.performClick();
        // One toast came at launch and one from the click; offline, the button stays visible.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, refresh.getVisibility());

        System.setProperty("nkshat.ping", ONLINE);
        refresh.performClick();
        // Online without a token, the click hides the button and starts the login screen.
        assertEquals(View.GONE, refresh.getVisibility());
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void refreshOnlineLoggedInDownloads() {
        // Logs in so that a token exists for the second launch.
        answerLogin(launch(true), Activity.RESULT_OK);

        MainActivity activity = launch(false);
        System.setProperty("nkshat.ping", ONLINE);
        View refresh = activity.findViewById(R.id.refreshbtn);
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        // With a token, the refresh downloads directly instead of asking for a login.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        idle();

        assertEquals(MERGED, rows(activity));
    }

    @Test
    public void backFinishesAndShowsInterstitialOnceLoaded() {
        MainActivity activity = launch(false);
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        // Nothing is logged right after back; one "InterstitialAd" entry appears only once the
        // main looper runs, so showing the ad waits on queued work.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    private void page(String name, String posts) throws IOException {
        // Wraps the posts in brackets to form a JSON array, in the file name the stub derives from
        // the first path segment of the feed request.
        Files.write(new File(feeds.getRoot(), name + ".json").toPath(), ("[" + posts + "]").getBytes("UTF-8"));
    }

    private static MainActivity launch(boolean online) {
        // Set before the build, so the start-up check already sees it.
        System.setProperty("nkshat.ping", online ? ONLINE : "false");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void answerLogin(MainActivity activity, int resultCode) {
        // Takes the pending for-result intent; if none was started it is null and the next line
        // throws, so tests call this only after a login was started.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, resultCode, new Intent());
    }

    private static void idle() {
        // Advances the clock ten seconds, running delayed main-looper tasks due in that time, not
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static List<String> rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.listface);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + "|"
                    + ((NetworkImageView) row.findViewById(R.id.profilePic)).getImageURL());
        }
        return rows;
    }
}
