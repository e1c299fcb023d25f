/*
 * Failure-only callback: for a finished e whose a() is false, it schedules listener.a(task.c()) on
 * the executor, handing over the stored exception. A null listener is skipped, and the field is
 * checked under lock both before scheduling and again inside the runnable.
 */
package com.google.android.gms.d;

import java.util.concurrent.Executor;

class i<TResult> implements k<TResult>
{
    private final Executor executor;
    private final Object lock = new Object();
    private b listener;

    public i(Executor executor, b listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        // Only unsuccessful tasks are reported here
        if (task.a()) {
            return;
        }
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
                        listener.a(task.c());
                    }
                }
            }
        });
    }
}
