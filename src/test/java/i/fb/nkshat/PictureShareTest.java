/*
 * Starts a local HTTP server that serves one small PNG, then checks the screens and helpers that
 * fetch pictures. saheractivity shares the downloaded photo and finishes, and both loadBitmap
 * helpers give null for a 404 or an unreachable server. The tests also cover testpictur's
 * thumbnail through the application's shared ImageLoader, and ListViewAdapter rows with a fallback
 * picture and a share button.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import i.fb.nkshat.app.AppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureShareTest {

    private HttpServer server;
    private String base;

    /** Serves a 3x2 PNG at /pic.png and 404 elsewhere. */
    @Before
    public void setUp() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A black 3x2 RGB image, so the share log can show whether the served picture was the one
        // decoded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pic.png");
            // A length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void shareScreenSharesThePictureAndFinishes() {
        Intent intent = new Intent().putExtra("appname", "post").putExtra("linkx", base + "/pic.png");
        Activity activity = Robolectric.buildActivity(saheractivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        List<String> shown = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareDialog")) {
            shown.add(item.msg);
        }
        // "photo 3x2" matches the served image, so the picture was downloaded and decoded; the
        // caption is never set.
        assertEquals(Arrays.asList("share 1 photo(s)", "photo 3x2, caption null"), shown);
    }

    @Test
    public void failedPictureLoadGivesNoBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 404 gives null from both helpers.
        assertNull(saheractivity.loadBitmap(base + "/missing.png", options));
        assertNull(MainActivity.loadBitmap(base + "/missing.png", options));
        // Once the server is stopped, the refused connection must also give null rather than
        // throw.
        server.stop(0);
        assertNull(saheractivity.loadBitmap(base + "/pic.png", options));
        assertNull(MainActivity.loadBitmap(base + "/pic.png", options));
    }

    @Test
    public void pictureScreenShowsThumbnailThroughAppImageLoader() {
        testpictur activity = Robolectric.buildActivity(testpictur.class).setup().get();

        NetworkImageView thumbnail = activity.findViewById(R.id.thumbnail);
        // testpictur sets this address itself; the test server is not involved.
        assertEquals("https://cdn.example/photos/thumbnail.jpg", thumbnail.getImageURL());
        // The activity must use the application's single lazily built loader, not one of its own.
        assertSame(AppController.getInstance().getImageLoader(), activity.imageLoader);
    }

    @Test
    public void titleListShowsRowsWithFallbackAndShares() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second row has a null link, which exercises the fallback picture.
        ListViewAdapter adapter = new ListViewAdapter(activity, new ArrayList<String>(Arrays.asList("one", "two")),
                new ArrayList<String>(Arrays.asList(base + "/pic.png", null)));
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, parent);
        assertEquals("one", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals(base + "/pic.png", ((NetworkImageView) first.findViewById(R.id.profilePic)).getImageURL());
        View second = adapter.getView(1, null, parent);
        // A null link shows this fixed picture address instead.
        assertEquals("https://scontent.xx.fbcdn.net/v/t34.0-0/s130x130/21935426_1111649945637195_354718273_n.jpg?oh=2480415ba611e05dd80c885de70a630b&oe=59C96AC0",
                ((NetworkImageView) second.findViewById(R.id.profilePic)).getImageURL());

        second.findViewById(R.id.sharebutton1).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(saheractivity.class.getName(), share.getComponent().getClassName());
        assertEquals("two", share.getStringExtra("appname"));
        // Sharing a row with a null link passes no linkx extra.
        assertNull(share.getStringExtra("linkx"));
    }
}
