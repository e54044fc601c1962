// Stand-in for the i-mobile SDK: the reasons the stand-in's onFailed reports.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
  /** The spot was registered without a publisher, media or spot id. */
  PARAM
}
