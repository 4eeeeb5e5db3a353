/*
 * Re-exports the settings screen's view ids from R as int constants; each field equals the R id of
 * the same name.
 */
package res;

/**
 * Ids SettingActivity matches in onClick.
 */
public final class IdRes {
  /**
   * These values match ViewIds.backButton and ViewIds.settingsItemOne to settingsItemEight one for
   * one, so a clicked view's id can be compared against either holder.
   */
  public static final int backButton = com.evmerel.htmlviewer.R.id.backButton;
  public static final int itemDarkTheme = com.evmerel.htmlviewer.R.id.itemDarkTheme;
  public static final int itemRemoveAds = com.evmerel.htmlviewer.R.id.itemRemoveAds;
  public static final int itemConfirmation = com.evmerel.htmlviewer.R.id.itemConfirmation;
  public static final int itemRateApp = com.evmerel.htmlviewer.R.id.itemRateApp;
  public static final int itemShare = com.evmerel.htmlviewer.R.id.itemShare;
  public static final int itemPrivacyPolicy = com.evmerel.htmlviewer.R.id.itemPrivacyPolicy;
  public static final int itemLicense = com.evmerel.htmlviewer.R.id.itemLicense;
  public static final int itemInfo = com.evmerel.htmlviewer.R.id.itemInfo;

  private IdRes() {
  }
}
