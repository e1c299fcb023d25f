package com.google.android.gms.d;

/**
 * Failure listener: i hands it the exception of a task that completed unsuccessfully.
 */
public interface b
{
    void a(Exception exception);
}
