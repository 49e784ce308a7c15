/*
 * Process-wide holder for one Volley RequestQueue, created by VolleyHelper on the first
 * getInstance call that passes a non-null context. Until then, a null context returns null;
 * afterwards, the context argument is ignored.
 */
package app.push;

import android.content.Context;

import com.android.volley.RequestQueue;

public class RequestQueueHolder {

    private static RequestQueueHolder instance;

    private RequestQueue requestQueue;

    private RequestQueueHolder(Context context) {
        requestQueue = VolleyHelper.newRequestQueue(context);
    }

    public synchronized static RequestQueueHolder getInstance(Context context) {
        if(instance == null && context != null) {
            // Stores the application context, so the queue does not keep the caller's Activity
            // alive.
            instance = new RequestQueueHolder(context.getApplicationContext());
        }
        return instance;
    }


    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
