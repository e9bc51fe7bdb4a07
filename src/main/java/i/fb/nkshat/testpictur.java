/*
 * Shows one fixed image URL in a NetworkImageView, using the shared ImageLoader from
 * AppController.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import i.fb.nkshat.app.AppController;

public class testpictur extends Activity {
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main2);
        // The field initializer already asked AppController for the loader, and this asks again
        // only if that call gave null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        String urll="https://cdn.example/photos/thumbnail.jpg";
        NetworkImageView thumbNail = findViewById(R.id.thumbnail);


        thumbNail.setImageUrl(urll, imageLoader);

    }
}
