/*
 * Binds the toolbar layout's eight controls to typed fields. bind checks them in a fixed order,
 * from titleText to shareButton, and builds the binding only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id. Unlike the overlay bindings it looks
 * up children, so the view given to bind must be the toolbar's RelativeLayout root with those
 * controls under it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

/**
 * Typed references to the Layouts.toolbar views, the header every page includes. All fields are
 * non-null once bind succeeds.
 */
public final class ToolbarBinding {
  /**
   * Private, and returned by getRoot.
   */
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final AppCompatTextView titleText;

  @androidx.annotation.NonNull
  public final AppCompatImageView backButton;

  @androidx.annotation.NonNull
  public final AppCompatImageView ivSettings;

  @androidx.annotation.NonNull
  public final AppCompatImageView ivRate;

  @androidx.annotation.NonNull
  public final AppCompatImageView ivRemoveAds;

  @androidx.annotation.NonNull
  public final AppCompatImageView deleteButton;

  @androidx.annotation.NonNull
  public final AppCompatImageView selectAllButton;

  @androidx.annotation.NonNull
  public final AppCompatImageView shareButton;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ToolbarBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull AppCompatTextView titleText,
      @androidx.annotation.NonNull AppCompatImageView backButton,
      @androidx.annotation.NonNull AppCompatImageView ivSettings,
      @androidx.annotation.NonNull AppCompatImageView ivRate,
      @androidx.annotation.NonNull AppCompatImageView ivRemoveAds,
      @androidx.annotation.NonNull AppCompatImageView deleteButton,
      @androidx.annotation.NonNull AppCompatImageView selectAllButton,
      @androidx.annotation.NonNull AppCompatImageView shareButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.backButton = backButton;
    this.ivSettings = ivSettings;
    this.ivRate = ivRate;
    this.ivRemoveAds = ivRemoveAds;
    this.deleteButton = deleteButton;
    this.selectAllButton = selectAllButton;
    this.shareButton = shareButton;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the call returns the toolbar root itself, which bind needs; adding to the
    // parent follows by hand.
    View root = inflater.inflate(Layouts.toolbar, parent, false);
    if (attachToParent) {
      // Throws on a null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Takes the toolbar root itself, as an include hands it over. */
  @androidx.annotation.NonNull
  public static ToolbarBinding bind(@androidx.annotation.NonNull View rootView) {
    // Tracks the lookup in progress so the error can name the id that was not found.
    int id;
    // A break skips the return, so reaching the code after this block only happens on a miss.
    missingId: {
      id = ViewIds.titleText;
      // The assignment casts the found view; a view with this id but another class throws
      // ClassCastException instead of breaking.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.ivSettings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = ViewIds.ivRate;
      AppCompatImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = ViewIds.ivRemoveAds;
      AppCompatImageView ivRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveAds == null) {
        break missingId;
      }

      id = ViewIds.deleteButton;
      AppCompatImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.selectAllButton;
      AppCompatImageView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = ViewIds.shareButton;
      AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The lookups above never check the root's own type; this cast requires a RelativeLayout.
      return new ToolbarBinding((RelativeLayout) rootView, titleText, backButton, ivSettings,
          ivRate, ivRemoveAds, deleteButton, selectAllButton, shareButton);
    }
    // If shareButton is the only view missing, every earlier lookup passes and id still holds
    // ViewIds.shareButton when the block is left, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a full binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
