/*
 * Inflates the Layouts.cardPanel layout, or wraps an already inflated copy of it, and holds typed
 * references to its views: two cards, three images, and the toolbar and bottom bar includes, each
 * include wrapped in its own binding class. Both inflate overloads end in bind. bind looks up
 * every view in a fixed order and builds an instance only once all seven lookups succeed. getRoot
 * returns the same view that was inflated or passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class CardPanelBinding {
  /**
   * Private and exposed only through getRoot. Its type is fixed by the cast in bind, so a layout
   * whose root is not a RelativeLayout fails there with ClassCastException.
   */
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final CardView cardOne;

  @androidx.annotation.NonNull
  public final CardView cardTwo;

  @androidx.annotation.NonNull
  public final ToolbarBinding headerInclude;

  @androidx.annotation.NonNull
  public final AppCompatImageView imageOne;

  /**
   * bind fills this from the view with id ViewIds.imageTwo. imageTwo comes from ViewIds.imageOne,
   * and imageOne from ViewIds.panelImage, so the field names and the ids they read differ.
   */
  @androidx.annotation.NonNull
  public final AppCompatImageView imageThree;

  @androidx.annotation.NonNull
  public final AppCompatImageView imageTwo;

  @androidx.annotation.NonNull
  public final BottomBarBinding footerInclude;

  /**
   * Private, so instances come only from bind, which calls it only after every view is found. The
   * parameters list imageThree before imageTwo, and the call in bind must keep that positional
   * order.
   */
  private CardPanelBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull CardView cardOne, @androidx.annotation.NonNull CardView cardTwo,
      @androidx.annotation.NonNull ToolbarBinding headerInclude,
      @androidx.annotation.NonNull AppCompatImageView imageOne,
      @androidx.annotation.NonNull AppCompatImageView imageThree,
      @androidx.annotation.NonNull AppCompatImageView imageTwo,
      @androidx.annotation.NonNull BottomBarBinding footerInclude) {
    this.rootView = rootView;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.headerInclude = headerInclude;
    this.imageOne = imageOne;
    this.imageThree = imageThree;
    this.imageTwo = imageTwo;
    this.footerInclude = footerInclude;
  }

  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static CardPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CardPanelBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. If a parent is given, it is used only to derive layout
    // params for the root. Attaching happens below, so bind always receives the inflated root and
    // not the parent.
    View root = inflater.inflate(Layouts.cardPanel, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CardPanelBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found, so control falls to the throw below. Only the return at the end of the block
    // avoids it.
    missingId: {
      id = ViewIds.panelCardOne;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id.
      CardView cardOne = ViewBindings.findChildViewById(rootView, id);
      if (cardOne == null) {
        break missingId;
      }

      id = ViewIds.panelCardTwo;
      CardView cardTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardTwo == null) {
        break missingId;
      }

      id = ViewIds.toolbarInclude;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // The toolbar include is bound as soon as it is found, before the remaining lookups run.
      ToolbarBinding binding_headerInclude = ToolbarBinding.bind(headerInclude);

      id = ViewIds.panelImage;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = ViewIds.imageOne;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = ViewIds.imageTwo;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = ViewIds.bottomBarInclude;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      BottomBarBinding binding_footerInclude = BottomBarBinding.bind(footerInclude);

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CardPanelBinding((RelativeLayout) rootView, cardOne, cardTwo,
          binding_headerInclude, imageOne, imageThree, imageTwo, binding_footerInclude);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, when
    // card two is missing, id holds ViewIds.panelCardTwo and that entry name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
