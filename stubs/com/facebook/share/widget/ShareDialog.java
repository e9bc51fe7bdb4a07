// Stand-in for the Facebook SDK's share dialog: it logs what would be posted.
package com.facebook.share.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    /**
     * Unlike the Facebook SDK, which opens a share dialog, this stub only logs each photo.
     */
    public void show(SharePhotoContent content) {
        Log.i("ShareDialog", "share " + content.getPhotos().size() + " photo(s)");
        for (SharePhoto photo : content.getPhotos()) {
            Bitmap bitmap = photo.getBitmap();
            Log.i("ShareDialog", "photo " + (bitmap == null ? "without bitmap" : bitmap.getWidth() + "x" + bitmap.getHeight())
                    + ", caption " + photo.getCaption());
        }
    }
}
