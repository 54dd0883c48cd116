// Stand-in for Google Mobile Ads: no ad is ever served here; every load fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
