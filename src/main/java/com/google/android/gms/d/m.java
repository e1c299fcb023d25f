package com.google.android.gms.d;

import java.util.concurrent.Executor;

/**
 * The task handed out by f and g. It completes once, with a result or a failure; listeners queued
 * in l are reached when it completes, or at once when added after that.
 */
final class m<TResult> extends e<TResult>
{
    private final Object lock = new Object();
    private final l<TResult> listeners = new l<TResult>();
    private boolean completed;
    private TResult result;
    private Exception exception;

    @Override
    public e<TResult> a(Executor executor, a<TResult> listener)
    {
        return queue(new h<TResult>(executor, listener));
    }

    @Override
    public e<TResult> a(Executor executor, b listener)
    {
        return queue(new i<TResult>(executor, listener));
    }

    @Override
    public e<TResult> a(Executor executor, c<? super TResult> listener)
    {
        return queue(new j<TResult>(executor, listener));
    }

    @Override
    public Exception c()
    {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult b()
    {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public boolean a()
    {
        synchronized (lock) {
            return completed && exception == null;
        }
    }

    public void a(TResult result)
    {
        if (!complete(result, null)) {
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
        return complete(null, exception);
    }

    // Queues the listener and drains the queue if the task has completed, so late listeners are
    // reached at once
    private e<TResult> queue(k<TResult> listener)
    {
        listeners.a(listener);
        synchronized (lock) {
            if (!completed) {
                return this;
            }
        }
        listeners.a(this);
        return this;
    }

    // Completes the task with the result or the failure unless it has already completed; answers
    // whether it did
    private boolean complete(TResult result, Exception exception)
    {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            this.result = result;
            this.exception = exception;
        }
        listeners.a(this);
        return true;
    }
}
