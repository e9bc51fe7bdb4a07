// Stand-in for the Facebook SDK's batch of Graph API requests: the requests are answered together,
// and their callbacks then run on the main thread in the order of the batch.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestBatch {

    private final GraphRequest[] requests;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    /** The answers reach the callbacks after this returns. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.complete();
                }
            }
        });
    }
}
