/*
 * Binds the Layouts.recyclerPage layout. It holds a status bar include, a toolbar include, a
 * bottom bar include and an empty-state include, each wrapped in its own binding, plus two images,
 * a content RelativeLayout and a CustomRecyclerView. inflate creates the tree and passes it to
 * bind. bind finds the views in a fixed nested order and builds the instance only when all eight
 * are present; otherwise it throws a NullPointerException naming the id that was not found. The
 * empty-state binding type, LayoutRecyclerEmptyviewBinding, comes from the common module package,
 * not this one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;

import res.Layouts;
import res.ViewIds;

public final class RecyclerPageBinding
{
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    /**
     * Found under ViewIds.recyclerContent, and looked up only after all four includes have been
     * bound.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout contentLayout;

    @androidx.annotation.NonNull
    public final BottomBarBinding footerInclude;

    @androidx.annotation.NonNull
    public final ToolbarBinding headerInclude;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageOne;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageTwo;

    /**
     * Common-module binding for the included empty-state layout. bind creates it from the include
     * root found under ViewIds.emptyView.
     */
    @androidx.annotation.NonNull
    public final LayoutRecyclerEmptyviewBinding emptyView;

    /**
     * The last view bind looks up, so a layout missing only this view still runs every include
     * binding before the method throws.
     */
    @androidx.annotation.NonNull
    public final CustomRecyclerView recyclerView;

    /**
     * Binding of the view found under ViewIds.statusBarInclude, which is the first lookup bind
     * performs.
     */
    @androidx.annotation.NonNull
    public final StatusBarBinding topInclude;

    /**
     * Private, so instances come only from bind. The parameter order differs from the lookup order
     * in bind, and the call at the end of bind must match it position by position.
     */
    private RecyclerPageBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull RelativeLayout contentLayout, @androidx.annotation.NonNull BottomBarBinding footerInclude, @androidx.annotation.NonNull ToolbarBinding headerInclude, @androidx.annotation.NonNull AppCompatImageView imageOne, @androidx.annotation.NonNull AppCompatImageView imageTwo, @androidx.annotation.NonNull LayoutRecyclerEmptyviewBinding emptyView, @androidx.annotation.NonNull CustomRecyclerView recyclerView, @androidx.annotation.NonNull StatusBarBinding topInclude)
    {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.footerInclude = footerInclude;
        this.headerInclude = headerInclude;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.topInclude = topInclude;
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static RecyclerPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater)
    {
        // Passes no parent and no attach, so the root has no container layout params.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static RecyclerPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot stays false so that inflate returns the layout root itself. The optional
        // parent only supplies layout params, and attaching is done explicitly below.
        View root = layoutInflater.inflate(Layouts.recyclerPage, parent, false);

        if (attachToParent)
        {
            // With attachToParent true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static RecyclerPageBinding bind(@androidx.annotation.NonNull View rootView)
    {
        // Reassigned before every lookup, so the throw at the end names the id that failed. For
        // example, when only the recycler view is missing, it holds ViewIds.recyclerView.
        int resourceId = 0;
        
        View viewTopStatusBar = null;
        resourceId = ViewIds.statusBarInclude;
        viewTopStatusBar = ViewBindings.findChildViewById(rootView, resourceId);

        if (viewTopStatusBar != null)
        {
            StatusBarBinding topInclude = null;
            // Bound as soon as it is found. This binding is discarded if any later lookup fails.
            topInclude = StatusBarBinding.bind(viewTopStatusBar);

            View viewTopBar = null;
            resourceId = ViewIds.toolbarInclude;
            viewTopBar = ViewBindings.findChildViewById(rootView, resourceId);

            if (viewTopBar != null)
            {
                ToolbarBinding headerInclude = null;
                headerInclude = ToolbarBinding.bind(viewTopBar);

                AppCompatImageView imageOne = null;
                resourceId = ViewIds.imageOne;
                imageOne = ViewBindings.findChildViewById(rootView, resourceId);

                if (imageOne != null)
                {
                    AppCompatImageView imageTwo = null;
                    resourceId = ViewIds.imageTwo;
                    imageTwo = ViewBindings.findChildViewById(rootView, resourceId);

                    if (imageTwo != null)
                    {
                        View viewEmpty = null;
                        resourceId = ViewIds.emptyView;
                        viewEmpty = ViewBindings.findChildViewById(rootView, resourceId);

                        if (viewEmpty != null)
                        {
                            LayoutRecyclerEmptyviewBinding emptyView = null;
                            // The empty-state include is bound before the bottom bar include is
                            // even looked up.
                            emptyView = LayoutRecyclerEmptyviewBinding.bind(viewEmpty);

                            View viewBottomBar = null;
                            resourceId = ViewIds.bottomBarInclude;
                            viewBottomBar = ViewBindings.findChildViewById(rootView, resourceId);

                            if (viewBottomBar != null)
                            {
                                BottomBarBinding footerInclude = null;
                                footerInclude = BottomBarBinding.bind(viewBottomBar);

                                RelativeLayout contentLayout = null;
                                resourceId = ViewIds.recyclerContent;
                                contentLayout = ViewBindings.findChildViewById(rootView, resourceId);

                                if (contentLayout != null)
                                {
                                    CustomRecyclerView recyclerView = null;
                                    resourceId = ViewIds.recyclerView;
                                    recyclerView = ViewBindings.findChildViewById(rootView, resourceId);

                                    if (recyclerView != null)
                                    {
                                        // The cast assumes the layout root is a RelativeLayout and
                                        // throws ClassCastException for any other root type.
                                        return new RecyclerPageBinding((RelativeLayout) rootView, contentLayout, footerInclude, headerInclude, imageOne, imageTwo, emptyView, recyclerView, topInclude);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed level. getResourceName converts resourceId to its
        // package:type/entry form for the message.
        String resourceName = rootView.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
