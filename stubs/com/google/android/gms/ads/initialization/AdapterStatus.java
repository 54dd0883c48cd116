// Stand-in for Google Mobile Ads initialization: no ad is ever served here, so no adapter has a status.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    String getDescription();

    int getLatency();
}
