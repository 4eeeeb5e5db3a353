/*
 * Wraps the bottom banner layout, whose root is itself the container, so rootView and adContainer
 * are the same RelativeLayout. bind does no id lookup and so can never report a missing view.
 * inflate builds the tree and goes through bind like the other bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import res.Layouts;

/**
 * Typed reference to the Layouts.bottomBar root, the banner container. The banner goes into
 * its child R.id.rlAds.
 */
public final class BottomBarBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final RelativeLayout adContainer;

  private BottomBarBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull RelativeLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static BottomBarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static BottomBarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the returned root is the new view rather than the parent; the add is done
    // by hand below.
    View root = inflater.inflate(Layouts.bottomBar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Takes the include's root, which is the adContainer view itself. */
  @androidx.annotation.NonNull
  public static BottomBarBinding bind(@androidx.annotation.NonNull View rootView) {
    // This is only a type check: a root that is not a RelativeLayout throws ClassCastException
    // here.
    RelativeLayout adContainer = (RelativeLayout) rootView;
    // Both fields hold one object, so changes through getRoot and through adContainer affect the
    // same view.
    return new BottomBarBinding(adContainer, adContainer);
  }
}
