package com.google.android.gms.d;

import java.util.concurrent.Executor;

public abstract class e<TResult>
{
    /**
     * Default rejects this listener type; subclasses that accept it must override.
     */
    public e<TResult> a(Executor executor, a<TResult> listener)
    {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public abstract e<TResult> a(Executor executor, b listener);

    /**
     * Accepts listeners typed to any supertype of TResult.
     */
    public abstract e<TResult> a(Executor executor, c<? super TResult> listener);

    // The failure, if any
    public abstract Exception c();

    // The result value
    public abstract TResult b();

    // True when the task finished successfully
    public abstract boolean a();
}
