package telugu.songs.lyrics.digitald;

import android.app.Application;

import com.a.a.a.j;
import com.a.a.d;
import com.a.a.m;
import com.a.a.n;
import com.onesignal.aj;

public class Lyrics extends Application
{
    private static n requestQueue;
    private static Lyrics instance;
    /**
     * 180,000 ms, that is three minutes, applied to every request added below.
     */
    private static int timeoutMs = 1000 * 60 * 3;

    public static synchronized Lyrics getInstance()
    {
        // Null until onCreate has run.
        return instance;
    }

    public <T> void addToRequestQueue(m<T> request)
    {
        request.a((Object) "DEFAULT");
        request.a(new d(timeoutMs, 0, 1.0F));
        getRequestQueue().a(request);
    }

    public n getRequestQueue()
    {
        // Created on first use from the application context and reused after.
        if (requestQueue == null) {
            requestQueue = j.a(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        aj.b(this).a();
    }
}
