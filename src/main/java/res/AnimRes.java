/*
 * Re-exports one style id from the app's R class as a constant in package res.
 */
package res;

/**
 * Window animation styles, for Window.setWindowAnimations.
 */
public final class AnimRes {
  public static final int WindowAnimationTransition = com.evmerel.htmlviewer.R.style.WindowAnimationTransition;

  private AnimRes() {
  }
}
