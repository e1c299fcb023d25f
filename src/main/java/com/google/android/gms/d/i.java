package com.google.android.gms.d;

import java.util.concurrent.Executor;

class i<TResult> implements k<TResult>
{
    private final Executor a;
    private final Object b = new Object();
    private b c;

    public i(Executor executor, b listener)
    {
        this.a = executor;
        this.c = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        // Only unsuccessful tasks are reported here
        if (task.a()) {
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
                        // Passes the task's exception rather than the task, while holding the
                        // lock, so deliveries never overlap.
                        c.a(task.c());
                    }
                }
            }
        });
    }
}
