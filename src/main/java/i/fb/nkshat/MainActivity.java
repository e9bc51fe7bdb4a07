/*
 * Shows posts from three Facebook page feeds in a list and keeps a copy in the database. onCreate
 * uses a ping test and the current access token to pick one of three paths: start
 * loadMoreListView, open the login flow, or show rows already read from dbcontroler.
 * loadMoreListView shows a progress dialog and runs result() on the UI thread. result() clears the
 * shared lists, sends one Graph API batch, and schedules a check 10 seconds later. That check
 * either calls result() again or replaces the "ticket" rows and rebuilds the adapter. The batch
 * callbacks and the delayed check share the list fields and check.
 */
package i.fb.nkshat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener {

    ListAdapter listadb;
    /**
     * Message and picture-link pairs from the first feed, filled in step so that index i of one
     * list matches index i of the other.
     */
    ArrayList<String> mylist = new ArrayList<String>();
    ArrayList<String> Mylink = new ArrayList<String>();

    /**
     * Pairs from the second feed, filled by the request3 callback.
     */
    ArrayList<String> mylist3 = new ArrayList<String>();
    ArrayList<String> Mylink3 = new ArrayList<String>();

    /**
     * Pairs from the third feed, filled by the request2 callback, which also does the merge.
     */
    ArrayList<String> mylist2 = new ArrayList<String>();
    ArrayList<String> Mylink2 = new ArrayList<String>();
    /**
     * Merged messages and links. Both lists are filled in the same steps, so they always have
     * equal length when the delayed check stores them.
     */
    public ArrayList<String> tolist =new ArrayList<String>();
    public ArrayList<String> tolink2 =new ArrayList<String>();
    /**
     * Placeholder link used for a post that has no full_picture.
     */
    String picurl="https://image.ibb.co/mrwNLm/smileicon.png";
    private InterstitialAd mInterstitialAd;
    /**
     * Size of the merged list. It stays 0 until the request2 callback has merged, and the delayed
     * check in result() waits on it.
     */
    public int check=0;
    AdRequest adRequest;
    private AdView mAdView;


    /**
     * Request code that onActivityResult compares against to handle an image-pick result.
     */
    public static int imageselect = 1;

    ImageView imagupload;
    ListView listviwface;

    Bitmap bitmap1;
    ProfilePictureView profilePicture;
    CallbackManager callbackmanage;
    LoginButton loginButton;
    ShareDialog shareDialog;
    Button refresh;
    /**
     * Result of the last ping test in isOnline(). onCreate sets it and the refresh button sets it
     * again.
     */
    boolean checkonline;

    /**
     * Built in a field initializer, so it gets the activity as its context before onCreate runs.
     */
    DBController dbcontroler=new DBController(this);
    ListViewAdapter adapter;

    ListViewAdapter2 adapter2;

    ProgressDialog mProgressDialog;

    /**
     * Sets up ads, the refresh button and the login button, then picks the first data path from
     * connectivity, login state and dbcontroler.getAllUsers2check(1).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before setContentView, so the login widget in the layout
        // can be created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_main);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        refresh = findViewById(R.id.refreshbtn);
        refresh.setOnClickListener(this);


        // Logs the Base64 SHA digest of each signing certificate of the named package. A missing
        // package or digest algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo("info.androidhive.customlistviewvolley",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();
        // isOnline() waits for a ping process to end, so onCreate blocks until that ping returns.
        checkonline= isOnline();
        // The login result reaches the callback registered below only because onActivityResult
        // forwards every result to this manager.
        callbackmanage = CallbackManager.Factory.create();


        loginButton = findViewById(R.id.login_button);


        loginButton.setReadPermissions(Arrays.asList(
                "public_profile","email"));
         listviwface=findViewById(R.id.listface);



            if(checkonline)
            {
                if ((AccessToken.getCurrentAccessToken()) != null) {
                    // A zero from getAllUsers2check(1) starts a download at once. Any other value
                    // first shows the rows from getAllUsers23 and then starts a new download.
                    if(dbcontroler.getAllUsers2check(1)==0)
                    {
                        new loadMoreListView().execute();
                        Toast.makeText(getApplicationContext(), "wait get data", Toast.LENGTH_SHORT).show();
                    }else
                    {
                       ArrayList<HashMap<String, String>> userList4 = dbcontroler.getAllUsers23();
                        adapter2 = new ListViewAdapter2(MainActivity.this, userList4);
                        listviwface.setAdapter(adapter2);
                        dbcontroler.delete();

                       dbcontroler.getAllUsers2check(1);
                       new loadMoreListView().execute();


                        // execute() runs onPreExecute on this thread before returning, so
                        // mProgressDialog is already set here.
                        mProgressDialog.dismiss();
                    }
                }
                else{
                    // With no access token, the login flow is started by code. Its onSuccess below
                    // starts the download.
                    loginButton.performClick();
                }

                loginButton.setVisibility(View.VISIBLE);
                loginButton.registerCallback(callbackmanage, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // A successful login starts the same download path as an existing token.
                        new loadMoreListView().execute();


                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
            }
            else {
                // Offline: the refresh button appears only when getAllUsers2check(1) returns zero.
                // Otherwise the rows from getAllUsers23 are shown.
                if(dbcontroler.getAllUsers2check(1)==0)
                {

                   Toast.makeText(getApplicationContext(),"no internet conection",Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.VISIBLE);
                }
                else{
                    ArrayList<HashMap <String,String>> userList4 = dbcontroler.getAllUsers23();
                    adapter2= new ListViewAdapter2(MainActivity.this, userList4);
                    listviwface.setAdapter(adapter2);

                }

            }


    }


    /**
     * super.onBackPressed() runs first, then an interstitial is requested. onAdLoaded shows it
     * once loading finishes.
     */
    @Override
    public void onBackPressed()
    {
        //Ad Code
        super.onBackPressed();

        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                showInterstitial();
            }
        });

    }

    /**
     * Downloads and decodes an image. bitmap stays null when an IOException is thrown, including a
     * malformed URL raised by OpenHttpConnection.
     */
    public static Bitmap loadBitmap(String URL, BitmapFactory.Options options) {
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
            throws IOException {
        InputStream inputStream = null;
        URL url = new URL(strURL);
        URLConnection conn = url.openConnection();

        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setRequestMethod("GET");
            httpConn.connect();

            // A stream is returned only for HTTP 200. Any other status disconnects and returns
            // null, and exceptions after openConnection are swallowed, which also yields null.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = httpConn.getInputStream();
            } else {
                httpConn.disconnect();
            }
        } catch (Exception ex) {
        }
        return inputStream;
    }


    /**
     * Requests up to 10 posts from each of three pages in one batch. Each callback fills its own
     * lists, and only the request2 callback, which runs last, merges them. Every call starts from
     * empty lists.
     */
    public void result()
    {
        // The delayed check calls result() again while check is 0. Without these clears, each
        // retry would append the feeds a second time.
        mylist.clear();
        Mylink.clear();
        mylist3.clear();
        Mylink3.clear();
        mylist2.clear();
        Mylink2.clear();
        tolist.clear();
        tolink2.clear();
        // Resetting check makes the delayed check wait for this batch's merge, not an earlier one.
        check=0;

        Bundle params = new Bundle();
        params.putString("message","id");
        try
        {

            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "examplepage1/feed?fields=id,story,created_time,message,full_picture,picture&limit=10", params, HttpMethod.GET, new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {

                    JSONObject myjson = response.getJSONObject();
                    // A failed request has no JSON object, and its page adds no posts.
                    if (myjson == null) {
                        return;
                    }

                    // lastPicture is read only by the error log in the catch block.
                    String lastPicture = "";
                    try {
                        JSONArray mseegeface = myjson.getJSONArray("data");


                        for (int i = 0; i < mseegeface.length(); i++) {

                            JSONObject obj1 = (JSONObject) mseegeface.get(i);
                            // A missing message is stored as "--" so mylist stays aligned with
                            // Mylink.
                            if (obj1.isNull("message")) {
                                mylist.add("--");
                            } else {
                                mylist.add(obj1.get("message").toString());
                            }
                            Log.d("JSON", String.valueOf(mseegeface.length()));
                            // A post with no full_picture gets picurl, so Mylink gains one entry
                            // per post just as mylist does.
                            if (obj1.isNull("full_picture")) {
                                Mylink.add(picurl);
                                lastPicture = "null";


                            } else {
                                Mylink.add(obj1.get("full_picture").toString());
                                lastPicture = obj1.get("full_picture").toString();
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("eoo", "ll" + lastPicture + "ll");
                    }
                }

            });





            // Fills mylist3 and Mylink3 from the second page with the same rules as the first
            // request.
            GraphRequest request3 = new GraphRequest(AccessToken.getCurrentAccessToken(), "examplepage2/feed?fields=id,story,created_time,message,full_picture,picture&limit=10", params, HttpMethod.GET, new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {

                    JSONObject myjson = response.getJSONObject();
                    // A failed request has no JSON object, and its page adds no posts.
                    if (myjson == null) {
                        return;
                    }

                    String lastPicture = "";
                    try {
                        JSONArray mseegeface = myjson.getJSONArray("data");


                        for (int i = 0; i < mseegeface.length(); i++) {

                            JSONObject obj1 = (JSONObject) mseegeface.get(i);
                            if (obj1.isNull("message")) {

                                mylist3.add("--");


                            } else {
                                mylist3.add(obj1.get("message").toString());

                            }

                            Log.d("JSON", String.valueOf(mseegeface.length()));
                            if (obj1.isNull("full_picture")) {
                                Mylink3.add(picurl);
                                lastPicture = "null";


                            } else {
                                Mylink3.add(obj1.get("full_picture").toString());
                                lastPicture = obj1.get("full_picture").toString();
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("eoo", "ll" + lastPicture + "ll");
                    }



                }

            });




            // Fills mylist2 and Mylink2 from the third page, then merges all three pairs of lists
            // into tolist and tolink2.
            GraphRequest request2 = new GraphRequest(AccessToken.getCurrentAccessToken(), "examplepage3/feed?fields=id,story,created_time,message,full_picture,picture&limit=10", params, HttpMethod.GET, new GraphRequest.Callback() {
                public void onCompleted(GraphResponse response) {


                    JSONObject myjson = response.getJSONObject();
                    // A failed request has no JSON object. Nothing is merged then, so check stays
                    // 0 and the delayed check retries.
                    if (myjson == null) {
                        return;
                    }

                    String lastPicture = "";
                    try {
                        JSONArray mseegeface = myjson.getJSONArray("data");


                        for (int i = 0; i < mseegeface.length(); i++) {

                            JSONObject obj1 = (JSONObject) mseegeface.get(i);
                            if (obj1.isNull("message")) {

                                mylist2.add("--");


                            } else {
                                mylist2.add(obj1.get("message").toString());

                            }

                            Log.d("JSON", String.valueOf(mseegeface.length()));
                            if (obj1.isNull("full_picture")) {
                                Mylink2.add(picurl);
                                lastPicture = "null";
                            } else {
                                Mylink2.add(obj1.get("full_picture").toString());
                                lastPicture = obj1.get("full_picture").toString();
                            }
                        }

                        // Interleaves by index in the order first feed, mylist2, mylist3, for as
                        // many indexes as the longest list holds, skipping a list that has no entry
                        // at that index.
                        // Example: 2 posts in each feed give 6 entries: m[0], m2[0], m3[0], m[1],
                        // m2[1], m3[1].
                        int totallength= Math.max(mylist.size(), Math.max(mylist2.size(), mylist3.size()));
                        for (int i = 0; totallength > i; i++) {
                            if(mylist.size()>i)
                            {
                                tolist.add(mylist.get(i));
                                tolink2.add(Mylink.get(i));
                            }

                            if(mylist2.size()>i)
                            {
                                tolist.add(mylist2.get(i));
                                tolink2.add(Mylink2.get(i));
                            }

                            if(mylist3.size()>i)
                            {
                                tolist.add(mylist3.get(i));
                                tolink2.add(Mylink3.get(i));
                            }

                        }
                        // A non-zero value tells the delayed check that merging is done. Three
                        // empty lists leave it 0.
                        check=tolist.size();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("eoo", "ll" + lastPicture + "ll");
                    }
                }

            });
            // The batch answers all three pages together and runs their callbacks in this order,
            // so the request2 callback merges complete lists.
            new GraphRequestBatch(request, request3, request2).executeAsync();

        } catch (final Exception e) {
            // The finally block still runs on this return, so the delayed check is scheduled even
            // when building the requests throws.
            return;
        } finally {
            // Retry after the delay until the feeds have been merged, then store and show them
            Handler handler = new Handler();
            // The Handler binds to the calling thread's Looper. result() therefore has to run on a
            // looper thread such as the UI thread, which is why loadMoreListView posts it there.
            handler.postDelayed(new Runnable() {
                public void run() {

                    // With check still 0 the whole request is repeated, and a new delayed check
                    // follows, so this repeats every 10 seconds until a merge yields entries.
                    if (check==0)
                    {
                        result();
                    }
                    else {
                        // The merged pairs replace the stored posts, and the list is then rebuilt
                        // from what the database returns.
                        dbcontroler.getWritableDatabase().delete("ticket", null, null);
                        // tolist and tolink2 grow together in the merge, so the same index picks a
                        // matching message and link.
                        for (int i = 0; tolist.size() > i; i++) {

                            dbcontroler.insertUser33(tolist.get(i), tolink2.get(i));
                        }
                        // The list shows the rows read back from the database, not tolist
                        // directly.
                        ArrayList<HashMap<String, String>> userList = dbcontroler.getAllUsers23();
                        adapter2 = new ListViewAdapter2(MainActivity.this, userList);
                        listviwface.setAdapter(adapter2);

                        mProgressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "finish update", Toast.LENGTH_LONG).show();
                        dbcontroler.getAllUsers2check(1);
                        mProgressDialog.dismiss();
                    }
                }
            }, 10000);
        }




    }

     /**
      * Runs the command in the "nkshat.ping" system property, by default one ping to 8.8.8.8. An
      * exit value of 0 counts as online, and an IOException or interruption gives false.
      */
     public boolean isOnline() {

        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec(System.getProperty("nkshat.ping", "/system/bin/ping -c 1 8.8.8.8"));
            int     exitValue = ipProcess.waitFor();

            return (exitValue == 0);
        }
        catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for imageselect, a fixed image URL is downloaded and decoded into
        // imagupload.
        if (requestCode == imageselect && resultCode == RESULT_OK) {
            InputStream inputstream;
            try {
                String convtString = "https://vignette.wikia.nocookie.net/dofus/images/2/26/Smile.png/revision/latest?cb=20090510082149";
               inputstream = new URL(convtString).openStream();
               bitmap1 = BitmapFactory.decodeStream(inputstream);
                imagupload.setImageBitmap(bitmap1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Every result, including the Facebook login activity's, is passed to callbackmanage so
        // that the login callback registered in onCreate fires.
        callbackmanage.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The refresh button repeats the online test. When online, it hides itself and then either
     * downloads with the existing token or starts the login flow. When offline, it stays visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.refreshbtn:

                checkonline= isOnline();

                if(checkonline)
                {
                    refresh.setVisibility(View.GONE);
                    if ((AccessToken.getCurrentAccessToken()) != null) {
                        new loadMoreListView().execute();
                    }
                    else {
                        loginButton.performClick();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"no internet conection",Toast.LENGTH_SHORT).show();
                    refresh.setVisibility(View.VISIBLE);

                }
                break;

            default:
                break;
        }
    }




    /**
     * show() is called only after isLoaded() confirms the ad is ready. Otherwise nothing happens.
     */
    private void showInterstitial()
    {
        if (mInterstitialAd.isLoaded())
           {
            mInterstitialAd.show();
           }
    }


    /**
     * Drives one download: the dialog opens before the work, and result() runs on the UI thread.
     */
    private class loadMoreListView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
                // The dialog is stored in a field because the delayed check in result() dismisses
                // it when the feeds are stored.
                mProgressDialog = new ProgressDialog(MainActivity.this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setTitle("wait download data");
                mProgressDialog.setMessage("Loading...");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // result() creates a Handler, which needs a Looper that this background thread lacks,
            // so the call is posted to the UI thread and this method returns at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    result();
                }
            });
            return null;

        }




        /**
         * Runs as soon as result() has been posted, before any feed has arrived, so the dialog is
         * left open here.
         */
        @Override
        protected void onPostExecute(Void result) {






        }


    }

}
