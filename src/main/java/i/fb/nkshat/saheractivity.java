/*
 * Builds a Facebook photo share from the image at the "linkx" extra and opens the share dialog
 * while the activity is created. The image is downloaded on the main thread, which the permissive
 * StrictMode thread policy allows. The share button builds the same photo with a caption and shows
 * the dialog again. onCreate ends by calling finish(), and back also calls finish() after the
 * default handling.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class saheractivity extends Activity {
    Button sharebtn;
    String picurl="https://image.ibb.co/mrwNLm/smileicon.png";
    String appname;
    String linkx;
    ShareLinkContent sharelinled;
    ShareDialog shareDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity);
        Button share = findViewById(R.id.sharebutton1);
        Intent i  = getIntent();

        // permitAll lifts the StrictMode check that would otherwise reject the network read in
        // loadBitmap on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
         appname= i.getStringExtra("appname");
         linkx = i.getStringExtra("linkx");

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        bmOptions.inSampleSize = 1;
        Bitmap bm = loadBitmap(linkx, bmOptions);
        shareDialog=new ShareDialog(this);

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bm)

                .build();
        SharePhotoContent contente = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        shareDialog.show(contente);

                                // Reloads the image on each click, so a changed image at linkx is
                                // picked up on the next share.
                                share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                                        bmOptions.inSampleSize = 1;
                                        Bitmap bm = loadBitmap(linkx, bmOptions);
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setBitmap(bm)
                                                .setCaption("Caption test!")
                                                .build();
                                        SharePhotoContent contente = new SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .build();
                                        shareDialog.show(contente);
                                    }
                                });

finish();
    }

    /**
     * Returns the decoded image, or null when an IOException is thrown while connecting or
     * reading.
     */
    public static Bitmap loadBitmap(String URL, BitmapFactory.Options options)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
        } catch (IOException e1) {
        }
        return bitmap;
    }


    // Makes HttpURLConnection and returns InputStream
    private static InputStream OpenHttpConnection(String strURL)
            throws IOException
    {
        InputStream inputStream = null;
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();

        try
        {
            // Only an HTTP 200 response yields a stream. Other statuses disconnect, and any
            // exception leaves the result null.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                inputStream = httpConn.getInputStream();
            }
            else
            {
                httpConn.disconnect();
            }
        }
        catch (Exception ex)
        {
        }
        return inputStream;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
