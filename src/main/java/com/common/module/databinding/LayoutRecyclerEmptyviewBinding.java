/*
 * View binding for a layout whose root is itself the empty-view LinearLayout, so binding needs no
 * id lookup. inflate adds the root to parent when asked, then bind casts that root.
 */
package com.common.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import res.Layouts;

/**
 * Typed reference to the Layouts.layoutRecyclerEmptyview root, the empty-list view. Its image and
 * title are found by CustomRecyclerView itself.
 */
public final class LayoutRecyclerEmptyviewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final LinearLayout llEmptyViewMain;

  private LayoutRecyclerEmptyviewBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull LinearLayout llEmptyViewMain) {
    this.rootView = rootView;
    this.llEmptyViewMain = llEmptyViewMain;
  }

  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static LayoutRecyclerEmptyviewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching is done by the
    // addView below.
    View root = inflater.inflate(Layouts.layoutRecyclerEmptyview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static LayoutRecyclerEmptyviewBinding bind(@androidx.annotation.NonNull View rootView) {
    // The root and llEmptyViewMain are the same view, so both fields refer to one object. A root
    // of any other type throws ClassCastException.
    LinearLayout llEmptyViewMain = (LinearLayout) rootView;
    return new LayoutRecyclerEmptyviewBinding(llEmptyViewMain, llEmptyViewMain);
  }
}
