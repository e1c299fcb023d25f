/*
 * FIFO queue of k callbacks that a(e) hands the e to one by one, removing each as it goes. a(k)
 * creates the queue on first use and adds under the lock. The drain loop polls under the lock but
 * runs each callback outside it, so a callback added while a drain is running is still run by the
 * current drainer.
 */
package com.google.android.gms.d;

import java.util.ArrayDeque;
import java.util.Queue;

class l<TResult>
{
    private Queue<k<TResult>> queue;

    private final Object lock = new Object();
    private boolean draining;

    // Drains the queued listeners; only one caller drains at a time
    public void a(e<TResult> task)
    {
        synchronized (lock) {
            // Nothing queued yet, or another caller already looping: return and leave the
            // remaining entries to that caller.
            if (queue == null || draining) {
                return;
            }
            draining = true;
        }
        while (true) {
            k<TResult> listener;
            synchronized (lock) {
                listener = queue.poll();
                if (listener == null) {
                    draining = false;
                    return;
                }
            }
            // Run outside the lock so a(k) from other threads is not held up while a callback
            // runs.
            listener.a(task);
        }
    }

    public void a(k<TResult> listener)
    {
        synchronized (lock) {
            if (queue == null) {
                queue = new ArrayDeque<k<TResult>>();
            }
            queue.add(listener);
        }
    }
}
