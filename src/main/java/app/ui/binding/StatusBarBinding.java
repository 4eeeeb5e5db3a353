/*
 * Wraps an overlay layout whose root is the overlay itself, so rootView and loadingOverlay are one
 * RelativeLayout. The code-view and saved-file bindings find each included overlay by id and pass
 * it to bind, which only casts. Each include therefore gets its own instance. inflate builds a
 * standalone overlay through the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import res.Layouts;

/**
 * Typed reference to the Layouts.loadingOverlay root, a full-screen overlay with a progress bar
 * that starts hidden.
 */
public final class StatusBarBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final RelativeLayout loadingOverlay;

  private StatusBarBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull RelativeLayout loadingOverlay) {
    this.rootView = rootView;
    this.loadingOverlay = loadingOverlay;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static StatusBarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static StatusBarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params; attaching is done below so the new root is what
    // bind receives.
    View root = inflater.inflate(Layouts.loadingOverlay, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Takes the include's root, which is the loadingOverlay view itself. */
  @androidx.annotation.NonNull
  public static StatusBarBinding bind(@androidx.annotation.NonNull View rootView) {
    // Casts without any lookup, so a root that is not a RelativeLayout throws ClassCastException.
    RelativeLayout loadingOverlay = (RelativeLayout) rootView;
    // Both fields point to the same view, so showing or hiding loadingOverlay shows or hides the
    // whole binding.
    return new StatusBarBinding(loadingOverlay, loadingOverlay);
  }
}
