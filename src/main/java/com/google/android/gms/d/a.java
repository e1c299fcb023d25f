package com.google.android.gms.d;

/**
 * Completion listener: h hands it the task once the task has completed, with or without a failure.
 */
public interface a<TResult>
{
    void a(e<TResult> task);
}
