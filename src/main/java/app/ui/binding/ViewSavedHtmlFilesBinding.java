/*
 * Binds the saved-file viewer layout: fifteen child views plus the root, looked up by id in a
 * fixed order starting from webView. includeProgress is found as a plain view and wrapped by
 * StatusBarBinding.bind, which gives a nested binding for the overlay. A missing id stops the
 * lookups and throws a NullPointerException naming it; otherwise one instance holds every field.
 * inflate creates the tree and routes through bind, so both paths apply the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.highlight.CodeView;

import res.Layouts;
import res.ViewIds;

/**
 * Typed references to the Layouts.viewSavedHtmlFiles views: the saved page and its source, the
 * source tools and find bar, the theme sheet and the loading overlay. All are non-null once bind
 * succeeds.
 */
public final class ViewSavedHtmlFilesBinding {
  /**
   * Private and reached through getRoot, typed as the layout's root CoordinatorLayout.
   */
  @androidx.annotation.NonNull
  private final CoordinatorLayout rootView;

  @androidx.annotation.NonNull
  public final WebView webView;

  @androidx.annotation.NonNull
  public final CodeView codeView;

  @androidx.annotation.NonNull
  public final LinearLayout bottomSheet;

  @androidx.annotation.NonNull
  public final RecyclerView rvThemes;

  /**
   * This is a nested binding, not a view; the overlay itself is includeProgress.loadingOverlay.
   */
  @androidx.annotation.NonNull
  public final StatusBarBinding includeProgress;

  @androidx.annotation.NonNull
  public final ImageView ivBack;

  @androidx.annotation.NonNull
  public final ImageView ivFind;

  @androidx.annotation.NonNull
  public final ImageView ivPrevious;

  @androidx.annotation.NonNull
  public final ImageView ivNext;

  @androidx.annotation.NonNull
  public final ImageView ivCloseSearch;

  @androidx.annotation.NonNull
  public final ImageView ivToggleView;

  @androidx.annotation.NonNull
  public final ImageView ivTheme;

  @androidx.annotation.NonNull
  public final ImageView ivCloseTheme;

  @androidx.annotation.NonNull
  public final LinearLayout llKeywordSearch;

  @androidx.annotation.NonNull
  public final LinearLayout llCodeOptions;

  /**
   * Private, so the only way to get an instance is bind, after all lookups have succeeded.
   */
  private ViewSavedHtmlFilesBinding(@androidx.annotation.NonNull CoordinatorLayout rootView,
      @androidx.annotation.NonNull WebView webView,
      @androidx.annotation.NonNull CodeView codeView,
      @androidx.annotation.NonNull LinearLayout bottomSheet,
      @androidx.annotation.NonNull RecyclerView rvThemes,
      @androidx.annotation.NonNull StatusBarBinding includeProgress,
      @androidx.annotation.NonNull ImageView ivBack,
      @androidx.annotation.NonNull ImageView ivFind,
      @androidx.annotation.NonNull ImageView ivPrevious,
      @androidx.annotation.NonNull ImageView ivNext,
      @androidx.annotation.NonNull ImageView ivCloseSearch,
      @androidx.annotation.NonNull ImageView ivToggleView,
      @androidx.annotation.NonNull ImageView ivTheme,
      @androidx.annotation.NonNull ImageView ivCloseTheme,
      @androidx.annotation.NonNull LinearLayout llKeywordSearch,
      @androidx.annotation.NonNull LinearLayout llCodeOptions) {
    this.rootView = rootView;
    this.webView = webView;
    this.codeView = codeView;
    this.bottomSheet = bottomSheet;
    this.rvThemes = rvThemes;
    this.includeProgress = includeProgress;
    this.ivBack = ivBack;
    this.ivFind = ivFind;
    this.ivPrevious = ivPrevious;
    this.ivNext = ivNext;
    this.ivCloseSearch = ivCloseSearch;
    this.ivToggleView = ivToggleView;
    this.ivTheme = ivTheme;
    this.ivCloseTheme = ivCloseTheme;
    this.llKeywordSearch = llKeywordSearch;
    this.llCodeOptions = llCodeOptions;
  }

  @androidx.annotation.NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ViewSavedHtmlFilesBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ViewSavedHtmlFilesBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off so the new root, not the parent, is returned and passed to bind.
    View root = inflater.inflate(Layouts.viewSavedHtmlFiles, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ViewSavedHtmlFilesBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Each miss breaks out of this block and skips the return below.
    missingId: {
      id = ViewIds.webView;
      // The found view is cast on assignment; a view with this id but another class throws
      // ClassCastException instead of breaking.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.codeView;
      CodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = ViewIds.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = ViewIds.rvThemes;
      RecyclerView rvThemes = ViewBindings.findChildViewById(rootView, id);
      if (rvThemes == null) {
        break missingId;
      }

      id = ViewIds.includeProgress;
      // Kept as a plain View because StatusBarBinding.bind does the cast to the overlay's type.
      View viewIncludeProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeProgress == null) {
        break missingId;
      }
      // Built before the remaining lookups, so a later miss throws and this nested binding is
      // dropped.
      StatusBarBinding includeProgress = StatusBarBinding.bind(viewIncludeProgress);

      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.ivFind;
      ImageView ivFind = ViewBindings.findChildViewById(rootView, id);
      if (ivFind == null) {
        break missingId;
      }

      id = ViewIds.ivPrevious;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = ViewIds.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = ViewIds.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = ViewIds.ivToggleView;
      ImageView ivToggleView = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleView == null) {
        break missingId;
      }

      id = ViewIds.ivTheme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = ViewIds.ivCloseTheme;
      ImageView ivCloseTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseTheme == null) {
        break missingId;
      }

      id = ViewIds.llKeywordSearch;
      LinearLayout llKeywordSearch = ViewBindings.findChildViewById(rootView, id);
      if (llKeywordSearch == null) {
        break missingId;
      }

      id = ViewIds.llCodeOptions;
      LinearLayout llCodeOptions = ViewBindings.findChildViewById(rootView, id);
      if (llCodeOptions == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; no lookup above checks that, and any other root type
      // throws ClassCastException here.
      return new ViewSavedHtmlFilesBinding((CoordinatorLayout) rootView, webView, codeView,
          bottomSheet, rvThemes, includeProgress, ivBack, ivFind, ivPrevious, ivNext, ivCloseSearch,
          ivToggleView, ivTheme, ivCloseTheme, llKeywordSearch, llCodeOptions);
    }
    // If webView and ivBack are both missing, the first break happens at webView, so only
    // webView's resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so every NonNull field of a returned binding is set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
