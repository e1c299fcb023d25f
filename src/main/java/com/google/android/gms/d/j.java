/*
 * Success-only callback: for a finished e whose a() is true, it schedules listener.a(task.b()) on
 * the executor, handing over the result. The listener type c<? super TResult> accepts any
 * supertype of the result, and the field is checked under lock before scheduling and inside the
 * runnable.
 */
package com.google.android.gms.d;

import java.util.concurrent.Executor;

class j<TResult> implements k<TResult>
{
    private final Executor executor;
    private final Object lock = new Object();
    private c<? super TResult> listener;

    public j(Executor executor, c<? super TResult> listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        // Only successful tasks are reported here
        if (!task.a()) {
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
                        listener.a(task.b());
                    }
                }
            }
        });
    }
}
