/*
 * Single-method callback taking an e; h, i and j implement it, and l queues such callbacks.
 */
package com.google.android.gms.d;

interface k<TResult>
{
    void a(e<TResult> task);
}
