// Stand-in for the i-mobile SDK's listener, with the callbacks spelled as this project calls them.
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
  public void onAdReadyCompleted() {}

  public void onFailed(FailNotificationReason reason) {}

  public void onAdShowCompleted() {}

  public void onAdCliclkCompleted() {}

  public void onAdCloseCompleted() {}
}
