// Stand-in for the Google Mobile Ads SDK's AdMobExtras: the extra key-value pairs sent with a request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
  private final Bundle extras;

  public AdMobExtras(Bundle extras) {
    this.extras = extras;
  }

  @Override
  public String toString() {
    return extras.toString();
  }
}
