package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b2.g_2;

import java.util.HashMap;

public final class RequestManager
{
    public g_2 requestQueue;
    public static Context context;
    public static RequestManager instance;

    /**
     * Each new instance replaces the static context; the queue and the cache use the application
     * context.
     */
    public RequestManager(Context context)
    {
        RequestManager.context = context;
        if (requestQueue==null)
            requestQueue= c2.k_2.a(context.getApplicationContext());

        this.requestQueue=requestQueue;
        new ImageCache(RequestManager.context);

        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

}
