/*
 * Creates a Volley request queue from the application context and stores the given context in a
 * static field. The constructor also creates an ImageCache with that context.
 */
package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

public final class RequestManager
{
    public RequestQueue requestQueue;
    public static Context context;
    public static RequestManager instance;

    public RequestManager(Context context)
    {
        RequestManager.context = context;
        if (requestQueue==null)
            requestQueue= Volley.newRequestQueue(context.getApplicationContext());

        this.requestQueue=requestQueue;
        new ImageCache(RequestManager.context);

        new HashMap<>();
        new HashMap<>();
        new Handler(Looper.getMainLooper());
    }

}
