// Stand-in for Google Mobile Ads initialization: no ad is ever served here; the map has no adapters.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
