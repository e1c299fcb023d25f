/*
 * Creates an m, passes the given exception to its a method, and returns it typed as e.
 */
package com.google.android.gms.d;

public final class g
{
    public static <TResult> e<TResult> a(Exception exception)
    {
        m<TResult> task = new m<TResult>();
        task.a(exception);
        return task;
    }
}
