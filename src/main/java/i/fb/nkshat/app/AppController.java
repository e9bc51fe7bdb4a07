/*
 * Records the running application in a static field when it is created, and builds one Volley
 * ImageLoader on the first getImageLoader call. That loader uses a new RequestQueue and an
 * in-memory LRU bitmap cache keyed by URL, and later calls return the same loader.
 */
package i.fb.nkshat.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application. It hands out one Volley ImageLoader, over one RequestQueue, whose bitmaps are
 * kept in memory.
 */
public class AppController extends Application {

    private static AppController mInstance;

    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getInstance returns null, so callers must not use it before the
        // application exists.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            mImageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                // With LruCache's default entry size of 1, this holds at most 20 bitmaps; putting
                // a 21st evicts the least recently used one.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
