/*
 * Stand-in for the OneSignal push-notification service (not rebuilt): Lyrics starts it; no
 * notification is ever received.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
