/*
 * Application subclass that stores itself in a static field when created, starts the OneSignal
 * SDK, and owns one lazily created Volley request queue. addToRequestQueue tags each request and
 * gives it a three-minute timeout with no retries before queueing it.
 */
package telugu.songs.lyrics.digitald;

import android.app.Application;

import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.onesignal.OneSignal;

public class Lyrics extends Application
{
    private static RequestQueue requestQueue;
    private static Lyrics instance;
    /**
     * 1000 * 60 * 3 = 180000 ms, which is three minutes.
     */
    private static int timeoutMs = 1000 * 60 * 3;

    public static synchronized Lyrics getInstance()
    {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request)
    {
        request.setTag("DEFAULT");
        // Zero retries means a request that times out fails once and is not resent.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue()
    {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        OneSignal.startInit(this).init();
    }
}
