/*
 * Callback for a finished e that schedules listener.a(task) on the supplied executor. The listener
 * field is checked under lock once before scheduling and again inside the runnable on the
 * executor's thread, so while the field is null nothing is scheduled or called.
 */
package com.google.android.gms.d;

import java.util.concurrent.Executor;

class h<TResult> implements k<TResult>
{
    private final Executor executor;

    private final Object lock = new Object();
    private a<TResult> listener;

    public h(Executor executor, a<TResult> listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run()
            {
                synchronized (lock) {
                    if (listener != null) {
                        listener.a(task);
                    }
                }
            }
        });
    }
}
