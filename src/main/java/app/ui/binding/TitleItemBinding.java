/*
 * Binds the Layouts.titleItem layout: an icon image, two text views, and the bottom bar include
 * wrapped in BottomBarBinding. inflate creates the tree and passes it to bind. bind resolves the
 * four views in order and returns an instance only when all exist; otherwise it throws a
 * NullPointerException naming the missing id.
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

public final class TitleItemBinding
{
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageIcon;

    @androidx.annotation.NonNull
    public final BottomBarBinding footerInclude;

    @androidx.annotation.NonNull
    public final AppCompatTextView titleOne;

    @androidx.annotation.NonNull
    public final AppCompatTextView titleTwo;

    /**
     * Private, so instances come only from bind after every lookup succeeded. The arguments are
     * positional.
     */
    private TitleItemBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull AppCompatImageView imageIcon, @androidx.annotation.NonNull BottomBarBinding footerInclude, @androidx.annotation.NonNull AppCompatTextView titleOne, @androidx.annotation.NonNull AppCompatTextView titleTwo)
    {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.footerInclude = footerInclude;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static TitleItemBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater)
    {
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TitleItemBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is false so that inflate returns the layout root. The optional parent only
        // provides layout params, and attaching is done explicitly below.
        View root = layoutInflater.inflate(Layouts.titleItem, parent, false);

        if (attachToParent)
        {
            // With attachToParent true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static TitleItemBinding bind(@androidx.annotation.NonNull View rootView)
    {
        // Set to each id just before its lookup, so the throw at the end names the view that was
        // not found.
        int resourceId = 0;

        AppCompatImageView imageIcon = null;
        resourceId = ViewIds.titleIcon;
        imageIcon = ViewBindings.findChildViewById(rootView, resourceId);

        if (imageIcon != null)
        {
            View viewBottomBar = null;
            resourceId = ViewIds.bottomBarInclude;
            viewBottomBar = ViewBindings.findChildViewById(rootView, resourceId);

            if (viewBottomBar != null)
            {
                BottomBarBinding footerInclude = null;
                // The footer is bound before either title is looked up. If a title is then
                // missing, this binding is discarded when the method throws.
                footerInclude = BottomBarBinding.bind(viewBottomBar);

                AppCompatTextView titleOne = null;
                resourceId = ViewIds.titleOne;
                titleOne = ViewBindings.findChildViewById(rootView, resourceId);

                if (titleOne != null)
                {
                    AppCompatTextView titleTwo = null;
                    resourceId = ViewIds.titleTwo;
                    titleTwo = ViewBindings.findChildViewById(rootView, resourceId);

                    if (titleTwo != null)
                    {
                        // The cast assumes the layout root is a RelativeLayout and throws
                        // ClassCastException otherwise.
                        return new TitleItemBinding((RelativeLayout) rootView, imageIcon, footerInclude, titleOne, titleTwo);
                    }
                }
            }
        }

        // For example, when only the second title is missing, resourceId is ViewIds.titleTwo here,
        // and its resource name goes into the message.
        String resourceName = rootView.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
