package com.google.android.gms.d;

public class f<TResult>
{
    private final m<TResult> a;

    public f()
    {
        a = new m<TResult>();
    }

    /**
     * Returns the same task on every call, so results set through this object appear on it.
     */
    public e<TResult> a()
    {
        return a;
    }

    public void a(Exception exception)
    {
        a.a(exception);
    }

    public void a(TResult result)
    {
        a.a(result);
    }

    public boolean b(Exception exception)
    {
        return a.b(exception);
    }
}
