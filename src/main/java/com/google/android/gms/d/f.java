/*
 * Wraps one m instance, hands it out typed as e through a(), and forwards every exception or
 * result passed to the a and b methods to that same instance.
 */
package com.google.android.gms.d;

public class f<TResult>
{
    private final m<TResult> task;

    public f()
    {
        task = new m<TResult>();
    }

    public e<TResult> a()
    {
        return task;
    }

    public void a(Exception exception)
    {
        task.a(exception);
    }

    public void a(TResult result)
    {
        task.a(result);
    }

    public boolean b(Exception exception)
    {
        return task.b(exception);
    }
}
