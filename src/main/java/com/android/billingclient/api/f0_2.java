package com.android.billingclient.api;

import android.content.Context;
import android.net.Uri;

/**
 * App class (the minifier placed it in this package): builds the Play Store referrer appended to a
 * store link from a source (a, the app's package by default) and a medium tag (b).
 */
public final class f0_2 {
    public String a;
    public String b;

    public f0_2(Context context) {
        this(context.getPackageName(), null);
    }

    public f0_2(String source, String medium) {
        this.a = source;
        this.b = medium;
    }

    /**
     * "&referrer=" followed by the encoded "utm_source=a&utm_medium=b".
     */
    public String b() {
        return "&referrer=" + Uri.encode("utm_source=" + a + "&utm_medium=" + b);
    }
}
