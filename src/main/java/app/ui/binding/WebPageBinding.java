/*
 * Binds the Layouts.webPage layout. It holds the root, a content LinearLayout, an image, a
 * WebView, a toolbar include wrapped in ToolbarBinding, and two includes that are both wrapped in
 * StatusBarBinding. inflate builds the tree and hands it to bind. bind resolves the six views in a
 * nested order and constructs the instance only when all exist. A null at any step falls through
 * to one NullPointerException naming the last id tried.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class WebPageBinding
{
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout contentLayout;

    @androidx.annotation.NonNull
    public final ToolbarBinding headerInclude;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageView;

    /**
     * StatusBarBinding of the include found under ViewIds.navBarInclude. The include under
     * ViewIds.statusBarInclude goes to middleInclude, even though both share the same binding
     * type.
     */
    @androidx.annotation.NonNull
    public final StatusBarBinding topInclude;

    @androidx.annotation.NonNull
    public final StatusBarBinding middleInclude;

    /**
     * Only located by bind; nothing here configures the WebView.
     */
    @androidx.annotation.NonNull
    public final WebView webView;

    /**
     * Private, so instances come only from bind. The arguments are positional, and their order
     * differs from the lookup order in bind.
     */
    private WebPageBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull LinearLayout contentLayout, @androidx.annotation.NonNull ToolbarBinding headerInclude, @androidx.annotation.NonNull AppCompatImageView imageView, @androidx.annotation.NonNull StatusBarBinding topInclude, @androidx.annotation.NonNull StatusBarBinding middleInclude, @androidx.annotation.NonNull WebView webView)
    {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.headerInclude = headerInclude;
        this.imageView = imageView;
        this.topInclude = topInclude;
        this.middleInclude = middleInclude;
        this.webView = webView;
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static WebPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater)
    {
        // Passes no parent and no attach, so the root stays detached and has no container layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static WebPageBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot stays false so that inflate returns the layout root. The parent only
        // supplies layout params, and attaching is done explicitly below.
        View root = layoutInflater.inflate(Layouts.webPage, parent, false);

        if (attachToParent)
        {
            // With attachToParent true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static WebPageBinding bind(@androidx.annotation.NonNull View rootView)
    {
        // Reassigned before every lookup, so the throw at the end names the id that failed. For
        // example, it holds ViewIds.webView when only the WebView is missing.
        int resourceId = 0;

        View viewTopNav = null;
        resourceId = ViewIds.navBarInclude;
        viewTopNav = ViewBindings.findChildViewById(rootView, resourceId);

        if (viewTopNav != null)
        {
            StatusBarBinding topInclude = null;
            // The first include is bound right away and is kept in topInclude.
            topInclude = StatusBarBinding.bind(viewTopNav);

            View viewTopStatusBar = null;
            resourceId = ViewIds.statusBarInclude;
            viewTopStatusBar = ViewBindings.findChildViewById(rootView, resourceId);

            if (viewTopStatusBar != null)
            {
                StatusBarBinding middleInclude = null;
                middleInclude = StatusBarBinding.bind(viewTopStatusBar);

                View viewTopBar = null;
                resourceId = ViewIds.toolbarInclude;
                viewTopBar = ViewBindings.findChildViewById(rootView, resourceId);

                if (viewTopBar != null)
                {
                    ToolbarBinding headerInclude = null;
                    headerInclude = ToolbarBinding.bind(viewTopBar);

                    AppCompatImageView imageView = null;
                    resourceId = ViewIds.webImage;
                    imageView = ViewBindings.findChildViewById(rootView, resourceId);

                    if (imageView != null)
                    {
                        LinearLayout contentLayout = null;
                        resourceId = ViewIds.webContent;
                        contentLayout = ViewBindings.findChildViewById(rootView, resourceId);

                        if (contentLayout != null)
                        {
                            WebView webView = null;
                            resourceId = ViewIds.webView;
                            webView = ViewBindings.findChildViewById(rootView, resourceId);

                            if (webView != null)
                            {
                                // Reached only when all six lookups succeeded. The cast throws
                                // ClassCastException if the layout root is not a RelativeLayout.
                                return new WebPageBinding((RelativeLayout) rootView, contentLayout, headerInclude, imageView, topInclude, middleInclude, webView);
                            }
                        }
                    }
                }
            }
        }

        // getResourceName converts the failed id into its package:type/entry form for the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
