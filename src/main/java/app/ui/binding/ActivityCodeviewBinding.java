/*
 * Binds the code-view screen's layout to typed fields. bind looks up every required child by id in
 * a fixed order and builds an instance only when all of them are found. The two included loading
 * overlays are found as plain views and wrapped by StatusBarBinding.bind, so each gets its own
 * nested binding. inflate builds the view tree and then goes through bind, so both entry points
 * share the same checks. getRoot gives the tree to set as the screen's content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.highlight.CodeView;

import res.Layouts;
import res.ViewIds;

/**
 * Typed references to the Layouts.activityCodeview views: address bar, source tools, find bar, the
 * source and web views, the theme sheet and two loading overlays. All are non-null once bind
 * succeeds.
 */
public final class ActivityCodeviewBinding {
  /**
   * Kept private and reached only through getRoot, typed as the layout's root CoordinatorLayout.
   */
  @androidx.annotation.NonNull
  private final CoordinatorLayout rootView;

  @androidx.annotation.NonNull
  public final EditText urlInput;

  @androidx.annotation.NonNull
  public final CodeView codeView;

  @androidx.annotation.NonNull
  public final LinearLayout keywordSearchLayout;

  /**
   * This is a nested binding, not a view; the overlay itself is loadingLayout.loadingOverlay.
   */
  @androidx.annotation.NonNull
  public final StatusBarBinding loadingLayout;

  /**
   * A second overlay, bound the same way under its own id, so the sheet and the page can show
   * loading separately.
   */
  @androidx.annotation.NonNull
  public final StatusBarBinding sheetLoadingLayout;

  @androidx.annotation.NonNull
  public final WebView htmlWebView;

  @androidx.annotation.NonNull
  public final WebView browserWebView;

  @androidx.annotation.NonNull
  public final RecyclerView themeRecycler;

  @androidx.annotation.NonNull
  public final LinearLayout topBar;

  @androidx.annotation.NonNull
  public final LinearLayout contentLayout;

  @androidx.annotation.NonNull
  public final ImageView viewModeButton;

  @androidx.annotation.NonNull
  public final LinearLayout bottomSheet;

  @androidx.annotation.NonNull
  public final ImageView backButton;

  @androidx.annotation.NonNull
  public final ImageView findButton;

  @androidx.annotation.NonNull
  public final ImageView saveButton;

  @androidx.annotation.NonNull
  public final ImageView findPrevButton;

  @androidx.annotation.NonNull
  public final ImageView findNextButton;

  @androidx.annotation.NonNull
  public final ImageView keywordSearchButton;

  @androidx.annotation.NonNull
  public final ImageView collapseButton;

  @androidx.annotation.NonNull
  public final ImageView hideButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityCodeviewBinding(@androidx.annotation.NonNull CoordinatorLayout rootView,
      @androidx.annotation.NonNull EditText urlInput,
      @androidx.annotation.NonNull CodeView codeView,
      @androidx.annotation.NonNull LinearLayout keywordSearchLayout,
      @androidx.annotation.NonNull StatusBarBinding loadingLayout,
      @androidx.annotation.NonNull StatusBarBinding sheetLoadingLayout,
      @androidx.annotation.NonNull WebView htmlWebView,
      @androidx.annotation.NonNull WebView browserWebView,
      @androidx.annotation.NonNull RecyclerView themeRecycler,
      @androidx.annotation.NonNull LinearLayout topBar,
      @androidx.annotation.NonNull LinearLayout contentLayout,
      @androidx.annotation.NonNull ImageView viewModeButton,
      @androidx.annotation.NonNull LinearLayout bottomSheet,
      @androidx.annotation.NonNull ImageView backButton,
      @androidx.annotation.NonNull ImageView findButton,
      @androidx.annotation.NonNull ImageView saveButton,
      @androidx.annotation.NonNull ImageView findPrevButton,
      @androidx.annotation.NonNull ImageView findNextButton,
      @androidx.annotation.NonNull ImageView keywordSearchButton,
      @androidx.annotation.NonNull ImageView collapseButton,
      @androidx.annotation.NonNull ImageView hideButton) {
    this.rootView = rootView;
    this.urlInput = urlInput;
    this.codeView = codeView;
    this.keywordSearchLayout = keywordSearchLayout;
    this.loadingLayout = loadingLayout;
    this.sheetLoadingLayout = sheetLoadingLayout;
    this.htmlWebView = htmlWebView;
    this.browserWebView = browserWebView;
    this.themeRecycler = themeRecycler;
    this.topBar = topBar;
    this.contentLayout = contentLayout;
    this.viewModeButton = viewModeButton;
    this.bottomSheet = bottomSheet;
    this.backButton = backButton;
    this.findButton = findButton;
    this.saveButton = saveButton;
    this.findPrevButton = findPrevButton;
    this.findNextButton = findNextButton;
    this.keywordSearchButton = keywordSearchButton;
    this.collapseButton = collapseButton;
    this.hideButton = hideButton;
  }

  @androidx.annotation.NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityCodeviewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityCodeviewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off even when a parent is given. The parent only supplies layout
    // params, and the add happens below, so bind always receives the new root and not the parent.
    View root = inflater.inflate(Layouts.activityCodeview, parent, false);
    if (attachToParent) {
      // If attachToParent is true with a null parent, this throws, so callers must pass a parent
      // whenever they ask to attach.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityCodeviewBinding bind(@androidx.annotation.NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Every failed lookup breaks out of this block. Leaving the block without the return having
    // run means something was missing.
    missingId: {
      // The order of these blocks decides which id the error names when several are absent: the
      // earliest in this sequence.
      id = ViewIds.urlInput;
      // Searches the views under rootView. A view with this id but of another class fails the
      // implicit cast with ClassCastException instead of breaking.
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = ViewIds.codeView;
      CodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = ViewIds.keywordSearchLayout;
      LinearLayout keywordSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingLayout;
      // Kept as a plain View because the include's root is handed to StatusBarBinding.bind, which
      // does its own cast.
      View viewLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingLayout == null) {
        break missingId;
      }
      // The nested binding is made right after its lookup, before later ids are checked, and a
      // later miss throws it away.
      StatusBarBinding loadingLayout = StatusBarBinding.bind(viewLoadingLayout);

      id = ViewIds.sheetLoadingLayout;
      View viewSheetLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewSheetLoadingLayout == null) {
        break missingId;
      }
      // Same pattern as loadingLayout, giving an independent nested binding for the sheet's
      // overlay.
      StatusBarBinding sheetLoadingLayout = StatusBarBinding.bind(viewSheetLoadingLayout);

      id = ViewIds.htmlWebView;
      WebView htmlWebView = ViewBindings.findChildViewById(rootView, id);
      if (htmlWebView == null) {
        break missingId;
      }

      id = ViewIds.browserWebView;
      WebView browserWebView = ViewBindings.findChildViewById(rootView, id);
      if (browserWebView == null) {
        break missingId;
      }

      id = ViewIds.themeRecycler;
      RecyclerView themeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (themeRecycler == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ViewIds.viewModeButton;
      ImageView viewModeButton = ViewBindings.findChildViewById(rootView, id);
      if (viewModeButton == null) {
        break missingId;
      }

      id = ViewIds.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.findButton;
      ImageView findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = ViewIds.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.findPrevButton;
      ImageView findPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (findPrevButton == null) {
        break missingId;
      }

      id = ViewIds.findNextButton;
      ImageView findNextButton = ViewBindings.findChildViewById(rootView, id);
      if (findNextButton == null) {
        break missingId;
      }

      id = ViewIds.keywordSearchButton;
      ImageView keywordSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchButton == null) {
        break missingId;
      }

      id = ViewIds.collapseButton;
      ImageView collapseButton = ViewBindings.findChildViewById(rootView, id);
      if (collapseButton == null) {
        break missingId;
      }

      id = ViewIds.hideButton;
      ImageView hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CoordinatorLayout. Any other root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityCodeviewBinding((CoordinatorLayout) rootView, urlInput, codeView,
          keywordSearchLayout, loadingLayout, sheetLoadingLayout, htmlWebView, browserWebView,
          themeRecycler, topBar, contentLayout, viewModeButton, bottomSheet, backButton, findButton,
          saveButton, findPrevButton, findNextButton, keywordSearchButton, collapseButton,
          hideButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // saveButton is reported by name and not as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers get a fully bound instance or nothing; the
    // NonNull fields rely on this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
