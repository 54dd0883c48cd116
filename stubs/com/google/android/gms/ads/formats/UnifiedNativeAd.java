// Stand-in for Google Mobile Ads (older native ad type): no ad is ever served here; only a field type.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
