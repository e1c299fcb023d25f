package com.google.android.gms.d;

/**
 * Success listener: j hands it the result of a task that completed successfully.
 */
public interface c<TResult>
{
    void a(TResult result);
}
