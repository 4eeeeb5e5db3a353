/*
 * View binding for a layout whose root is a LinearLayout holding a WebView, a toolbar title and an
 * end icon. inflate always inflates unattached, adds the root to parent itself if asked, and then
 * hands it to bind. bind looks up each child by id and fails fast: the first id not found stops
 * the lookup and throws with that id's resource name. As a result, a layout edit that drops or
 * renames one of the three views surfaces at bind time rather than as a later null.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

/**
 * Typed references to the Layouts.commanActivityWebviewAll views: a titled web page with a close
 * button. All are non-null once bind succeeds.
 */
public final class CommanActivityWebviewAllBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final WebView wvAll;

  @androidx.annotation.NonNull
  public final TextView tvToolbarTitle;

  @androidx.annotation.NonNull
  public final ImageView ivEnd;

  private CommanActivityWebviewAllBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull WebView wvAll,
      @androidx.annotation.NonNull TextView tvToolbarTitle,
      @androidx.annotation.NonNull ImageView ivEnd) {
    this.rootView = rootView;
    this.wvAll = wvAll;
    this.tvToolbarTitle = tvToolbarTitle;
    this.ivEnd = ivEnd;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CommanActivityWebviewAllBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CommanActivityWebviewAllBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent; the addView below then attaches it.
    View root = inflater.inflate(Layouts.commanActivityWebviewAll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CommanActivityWebviewAllBinding bind(@androidx.annotation.NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call to the shared
    // error path below.
    missingId: {
      id = ViewIds.wvAll;
      WebView wvAll = ViewBindings.findChildViewById(rootView, id);
      if (wvAll == null) {
        break missingId;
      }

      id = ViewIds.tvToolbarTitle;
      TextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = ViewIds.ivEnd;
      ImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
      if (ivEnd == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; binding any other root throws
      // ClassCastException.
      return new CommanActivityWebviewAllBinding((LinearLayout) rootView, wvAll, tvToolbarTitle,
          ivEnd);
    }
    // getResourceName returns the qualified package:type/name string that ends up in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
