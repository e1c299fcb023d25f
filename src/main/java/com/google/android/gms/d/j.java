package com.google.android.gms.d;

import java.util.concurrent.Executor;

class j<TResult> implements k<TResult>
{
    private final Executor a;
    private final Object b = new Object();
    private c<? super TResult> c;

    public j(Executor executor, c<? super TResult> listener)
    {
        this.a = executor;
        this.c = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        // Only successful tasks are reported here
        if (!task.a()) {
            return;
        }
        // Avoids posting a runnable when no listener is held.
        synchronized (b) {
            if (c == null) {
                return;
            }
        }
        a.execute(new Runnable() {
            @Override
            public void run()
            {
                synchronized (b) {
                    if (c != null) {
                        // Passes the result value; the call runs under the lock, so two deliveries
                        // through one instance never overlap.
                        c.a(task.b());
                    }
                }
            }
        });
    }
}
