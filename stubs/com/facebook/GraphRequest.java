// Stand-in for the Facebook SDK's Graph API request. A page feed such as
// "examplepage1/feed?fields=id,message&limit=10" is answered from the file examplepage1.json in
// the folder that the system property facebook.feeds names: a JSON array of the page's posts.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * The parameters and HTTP method are ignored in this stub, unlike the SDK, which sends them
     * with the request; here fields and limit come only from the query part of graphPath.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Hands the answer to the callback. */
    void complete() {
        callback.onCompleted(new GraphResponse(answer()));
    }

    private JSONObject answer() {
        if (accessToken == null) {
            return null;
        }
        Uri uri = Uri.parse(graphPath);
        File file = new File(System.getProperty("facebook.feeds", "."), uri.getPathSegments().get(0) + ".json");
        if (!file.isFile()) {
            return null;
        }
        String fields = uri.getQueryParameter("fields");
        String limit = uri.getQueryParameter("limit");
        try {
            JSONArray posts = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            int count = limit == null ? posts.length() : Math.min(posts.length(), Integer.parseInt(limit));
            JSONArray data = new JSONArray();
            for (int i = 0; i < count; i++) {
                JSONObject post = posts.getJSONObject(i);
                if (fields != null) {
                    JSONObject chosen = new JSONObject();
                    for (String field : fields.split(",")) {
                        if (post.has(field)) {
                            chosen.put(field, post.get(field));
                        }
                    }
                    post = chosen;
                }
                data.put(post);
            }
            return new JSONObject().put("data", data);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
