package com.google.android.gms.d;

import java.util.concurrent.Executor;

/**
 * The task handed out by f and g. It completes once, with a result or a failure; listeners queued
 * in l are reached when it completes, or at once when added after that.
 */
final class m<TResult> extends e<TResult>
{
    private final Object a = new Object();
    private final l<TResult> b = new l<TResult>();
    private boolean c;
    private TResult d;
    private Exception e;

    @Override
    public e<TResult> a(Executor executor, a<TResult> listener)
    {
        b.a(new h<TResult>(executor, listener));
        f();
        return this;
    }

    @Override
    public e<TResult> a(Executor executor, b listener)
    {
        b.a(new i<TResult>(executor, listener));
        f();
        return this;
    }

    @Override
    public e<TResult> a(Executor executor, c<? super TResult> listener)
    {
        b.a(new j<TResult>(executor, listener));
        f();
        return this;
    }

    @Override
    public Exception c()
    {
        synchronized (a) {
            return e;
        }
    }

    @Override
    public TResult b()
    {
        synchronized (a) {
            return d;
        }
    }

    @Override
    public boolean a()
    {
        synchronized (a) {
            return c && e == null;
        }
    }

    public void a(TResult result)
    {
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            d = result;
        }
        b.a(this);
    }

    public void a(Exception exception)
    {
        if (!b(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    // Sets the failure unless the task has already completed; answers whether it did
    public boolean b(Exception exception)
    {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            e = exception;
        }
        b.a(this);
        return true;
    }

    // Drains the queue once the task has completed, so late listeners are reached at once
    private void f()
    {
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.a(this);
    }
}
