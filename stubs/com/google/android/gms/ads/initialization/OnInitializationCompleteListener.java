// Stand-in for Google Mobile Ads initialization: no ad is ever served here; told when start-up is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
