// Stand-in for the Google Mobile Ads SDK's AdRequest: the test devices and network extras of one load.
package com.google.android.gms.ads;

import android.util.Log;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
  public static final String DEVICE_ID_EMULATOR = "EMULATOR";
  private static final String TAG = "AdRequest";

  final List<String> testDevices;
  final List<AdMobExtras> extras;

  private AdRequest(Builder builder) {
    testDevices = builder.testDevices;
    extras = builder.extras;
  }

  /** Requests from a test device (this host runs as the emulator) get test ads. */
  boolean isTestRequest() {
    return testDevices.contains(DEVICE_ID_EMULATOR);
  }

  @Override
  public String toString() {
    return "AdRequest{testDevices=" + testDevices + ", extras=" + extras + "}";
  }

  public static final class Builder {
    private final List<String> testDevices = new ArrayList<String>();
    private final List<AdMobExtras> extras = new ArrayList<AdMobExtras>();

    public Builder addTestDevice(String deviceId) {
      Log.d(TAG, "addTestDevice " + deviceId);
      testDevices.add(deviceId);
      return this;
    }

    public Builder addNetworkExtras(AdMobExtras networkExtras) {
      Log.d(TAG, "addNetworkExtras " + networkExtras);
      extras.add(networkExtras);
      return this;
    }

    public AdRequest build() {
      AdRequest request = new AdRequest(this);
      Log.d(TAG, "build " + request);
      return request;
    }
  }
}
