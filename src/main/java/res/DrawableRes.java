/*
 * Re-exports drawable ids from the app's R class as int constants, so code outside the app package
 * can refer to them through res.
 */
package res;

/**
 * Drawable resources the activities read through this holder.
 */
public final class DrawableRes {
  public static final int ic_back = com.evmerel.htmlviewer.R.drawable.ic_back;
  /**
   * Holds the same id as ic_back under a second name, so either constant finds the same drawable.
   */
  public static final int backIcon = com.evmerel.htmlviewer.R.drawable.ic_back;
  public static final int ic_home_dark = com.evmerel.htmlviewer.R.drawable.ic_home_dark;
  public static final int ic_home_light = com.evmerel.htmlviewer.R.drawable.ic_home_light;
  public static final int ic_theme_dark = com.evmerel.htmlviewer.R.drawable.ic_theme_dark;
  public static final int ic_theme_light = com.evmerel.htmlviewer.R.drawable.ic_theme_light;

  private DrawableRes() {
  }
}
