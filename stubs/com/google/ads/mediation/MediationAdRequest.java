// Stand-in for AdMob's older mediation API: the request that AdMob's mediation hands a custom event.
package com.google.ads.mediation;

import android.util.Log;

public class MediationAdRequest {
  private final boolean testing;

  public MediationAdRequest(boolean testing) {
    this.testing = testing;
  }

  public boolean isTesting() {
    Log.d("MediationAdRequest", "isTesting " + testing);
    return testing;
  }
}
