package com.google.android.gms.d;

import java.util.ArrayDeque;
import java.util.Queue;

class l<TResult>
{
    /**
     * Created on first add; null means nothing was ever queued.
     */
    private Queue<k<TResult>> b;

    private final Object a = new Object();
    private boolean c;

    // Drains the queued listeners; only one caller drains at a time
    public void a(e<TResult> task)
    {
        synchronized (a) {
            // A second caller returns at once; the active loop also takes entries added meanwhile.
            if (b == null || c) {
                return;
            }
            c = true;
        }
        while (true) {
            k<TResult> listener;
            synchronized (a) {
                listener = b.poll();
                if (listener == null) {
                    c = false;
                    return;
                }
            }
            // Called outside the lock, so a listener can queue more entries.
            listener.a(task);
        }
    }

    public void a(k<TResult> listener)
    {
        synchronized (a) {
            if (b == null) {
                b = new ArrayDeque<k<TResult>>();
            }
            b.add(listener);
        }
    }
}
