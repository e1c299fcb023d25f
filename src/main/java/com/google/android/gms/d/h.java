package com.google.android.gms.d;

import java.util.concurrent.Executor;

class h<TResult> implements k<TResult>
{
    private final Executor a;

    private final Object b = new Object();
    private a<TResult> c;

    public h(Executor executor, a<TResult> listener)
    {
        this.a = executor;
        this.c = listener;
    }

    @Override
    public void a(final e<TResult> task)
    {
        // Skips posting a runnable when no listener is held.
        synchronized (b) {
            if (c == null) {
                return;
            }
        }
        a.execute(new Runnable() {
            @Override
            public void run()
            {
                // Rechecked when the runnable runs; the listener call itself holds the lock, so
                // calls through one instance never overlap.
                synchronized (b) {
                    if (c != null) {
                        c.a(task);
                    }
                }
            }
        });
    }
}
