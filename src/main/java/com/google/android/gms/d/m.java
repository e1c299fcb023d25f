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
        return f(new h<TResult>(executor, listener));
    }

    @Override
    public e<TResult> a(Executor executor, b listener)
    {
        return f(new i<TResult>(executor, listener));
    }

    @Override
    public e<TResult> a(Executor executor, c<? super TResult> listener)
    {
        return f(new j<TResult>(executor, listener));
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
        if (!d(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void a(Exception exception)
    {
        if (!b(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean b(Exception exception)
    {
        return d(null, exception);
    }

    // Queues the listener and drains the queue if the task has completed, so late listeners are
    // reached at once
    private e<TResult> f(k<TResult> listener)
    {
        b.a(listener);
        synchronized (a) {
            if (!c) {
                return this;
            }
        }
        b.a(this);
        return this;
    }

    // Completes the task with the result or the failure unless it has already completed; answers
    // whether it did
    private boolean d(TResult result, Exception exception)
    {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            d = result;
            e = exception;
        }
        b.a(this);
        return true;
    }
}
