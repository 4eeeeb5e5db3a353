/*
 * Gives typed access to the views of the Layouts.homeContent layout: four cards, a content frame,
 * two Lottie animation views, two images, four linear lists, two relative layouts, and the toolbar
 * and bottom bar includes, each include wrapped in its own binding. The inflate overloads create
 * the view tree and hand it to bind. bind looks up each view through a fixed nesting of checks and
 * constructs the instance only when all seventeen lookups succeed. A layout edit that drops or
 * renames one of these ids therefore fails at bind time with a NullPointerException naming the
 * resource, not later when the view is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import res.Layouts;
import res.ViewIds;

/**
 * Final with a private constructor, so the only way to obtain an instance is through bind or the
 * inflate overloads that call it.
 */
public final class HomeContentBinding
{
    /**
     * Private and returned by getRoot; it is the same view passed to bind, cast to RelativeLayout.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    /**
     * bind looks up the four CardView fields in the order btnMhtmlReader, cardHtmlViewer,
     * cardMhtmlReader, btnHtmlViewer, which is also the order in which a missing one is reported.
     */
    @androidx.annotation.NonNull
    public final CardView btnMhtmlReader;

    @androidx.annotation.NonNull
    public final CardView cardHtmlViewer;

    @androidx.annotation.NonNull
    public final CardView cardMhtmlReader;

    @androidx.annotation.NonNull
    public final CardView btnHtmlViewer;

    @androidx.annotation.NonNull
    public final FrameLayout contentFrame;

    /**
     * Both animation fields are LottieAnimationView instances from the Lottie library. bind only
     * finds them and starts no animation.
     */
    @androidx.annotation.NonNull
    public final LottieAnimationView animationOne;

    @androidx.annotation.NonNull
    public final LottieAnimationView animationTwo;

    /**
     * Binding for the included bottom bar, produced by BottomBarBinding.bind on the include's root
     * view. It is created before layoutOne and layoutTwo are looked up.
     */
    @androidx.annotation.NonNull
    public final BottomBarBinding footerInclude;

    @androidx.annotation.NonNull
    public final ToolbarBinding headerInclude;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageOne;

    @androidx.annotation.NonNull
    public final AppCompatImageView imageTwo;

    /**
     * The four list fields are declared listFour, listOne, listThree, listTwo, but bind resolves
     * them from listOne to listFour.
     */
    @androidx.annotation.NonNull
    public final LinearLayout listFour;

    @androidx.annotation.NonNull
    public final LinearLayout listOne;

    @androidx.annotation.NonNull
    public final LinearLayout listThree;

    @androidx.annotation.NonNull
    public final LinearLayout listTwo;

    @androidx.annotation.NonNull
    public final RelativeLayout layoutOne;

    @androidx.annotation.NonNull
    public final RelativeLayout layoutTwo;

    /**
     * Private. The parameters follow the declaration order of the fields, which differs from the
     * lookup order in bind. A new view must therefore go in the same position in this parameter
     * list and in the constructor call at the end of bind.
     */
    private HomeContentBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull CardView btnMhtmlReader, @androidx.annotation.NonNull CardView cardHtmlViewer, @androidx.annotation.NonNull CardView cardMhtmlReader, @androidx.annotation.NonNull CardView btnHtmlViewer, @androidx.annotation.NonNull FrameLayout contentFrame, @androidx.annotation.NonNull LottieAnimationView animationOne, @androidx.annotation.NonNull LottieAnimationView animationTwo, @androidx.annotation.NonNull BottomBarBinding footerInclude, @androidx.annotation.NonNull ToolbarBinding headerInclude, @androidx.annotation.NonNull AppCompatImageView imageOne, @androidx.annotation.NonNull AppCompatImageView imageTwo, @androidx.annotation.NonNull LinearLayout listFour, @androidx.annotation.NonNull LinearLayout listOne, @androidx.annotation.NonNull LinearLayout listThree, @androidx.annotation.NonNull LinearLayout listTwo, @androidx.annotation.NonNull RelativeLayout layoutOne, @androidx.annotation.NonNull RelativeLayout layoutTwo)
    {
        this.rootView = rootView;
        this.btnMhtmlReader = btnMhtmlReader;
        this.cardHtmlViewer = cardHtmlViewer;
        this.cardMhtmlReader = cardMhtmlReader;
        this.btnHtmlViewer = btnHtmlViewer;
        this.contentFrame = contentFrame;
        this.animationOne = animationOne;
        this.animationTwo = animationTwo;
        this.footerInclude = footerInclude;
        this.headerInclude = headerInclude;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.listFour = listFour;
        this.listOne = listOne;
        this.listThree = listThree;
        this.listTwo = listTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static HomeContentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater)
    {
        // Passes no parent and no attach, so the root is left detached and has no container layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static HomeContentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is always false so that inflate returns the layout root and not the parent.
        // The parent is used only to derive the root's layout params, and attaching is done
        // explicitly below.
        View root = layoutInflater.inflate(Layouts.homeContent, parent, false);

        if (attachToParent)
        {
            // With attachToParent true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static HomeContentBinding bind(@androidx.annotation.NonNull View rootView)
    {
        // The zero is overwritten before the first lookup, so the error path below never reads it.
        int resourceId = 0;
        // Lookups run in a fixed order, and resourceId always holds the id last tried. When one
        // fails, the error names the first missing view in this order, starting with btnMhtmlReader.
        resourceId = ViewIds.btnMhtmlReader;

        CardView btnMhtmlReader = null;
        // findChildViewById searches below rootView and yields null when the id is absent. Any
        // null skips all the nested blocks that follow and drops to the throw at the end of the
        // method.
        btnMhtmlReader = ViewBindings.findChildViewById(rootView, resourceId);

        if (btnMhtmlReader != null)
        {
            CardView cardHtmlViewer = null;
            resourceId = ViewIds.cardHtmlViewer;
            cardHtmlViewer = ViewBindings.findChildViewById(rootView, resourceId);

            if (cardHtmlViewer != null)
            {
                CardView cardMhtmlReader = null;
                resourceId = ViewIds.cardMhtmlReader;
                cardMhtmlReader = ViewBindings.findChildViewById(rootView, resourceId);

                if (cardMhtmlReader != null)
                {
                    CardView btnHtmlViewer = null;
                    resourceId = ViewIds.btnHtmlViewer;
                    btnHtmlViewer = ViewBindings.findChildViewById(rootView, resourceId);

                    if (btnHtmlViewer != null)
                    {
                        FrameLayout contentFrame = null;
                        resourceId = ViewIds.contentFrame;
                        contentFrame = ViewBindings.findChildViewById(rootView, resourceId);

                        if (contentFrame != null)
                        {
                            // An include is found as a plain View and only then wrapped in its
                            // binding. resourceId is set first, so a missing include reports the
                            // toolbar include id.
                            View viewTopBar = null;
                            resourceId = ViewIds.toolbarInclude;
                            viewTopBar = ViewBindings.findChildViewById(rootView, resourceId);

                            if (viewTopBar != null)
                            {
                                ToolbarBinding headerInclude = null;
                                // Because the toolbar is bound here, ToolbarBinding.bind has
                                // already run even when a later lookup fails and the whole method
                                // throws.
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
                                        // The lists are resolved in numeric order, one to four,
                                        // starting here.
                                        LinearLayout listOne = null;
                                        resourceId = ViewIds.listOne;
                                        listOne = ViewBindings.findChildViewById(rootView, resourceId);

                                        if (listOne != null)
                                        {
                                            LinearLayout listTwo = null;
                                            resourceId = ViewIds.listTwo;
                                            listTwo = ViewBindings.findChildViewById(rootView, resourceId);

                                            if (listTwo != null)
                                            {
                                                LinearLayout listThree = null;
                                                resourceId = ViewIds.listThree;
                                                listThree = ViewBindings.findChildViewById(rootView, resourceId);

                                                if (listThree != null)
                                                {
                                                    LinearLayout listFour = null;
                                                    resourceId = ViewIds.listFour;
                                                    listFour = ViewBindings.findChildViewById(rootView, resourceId);

                                                    if (listFour != null)
                                                    {
                                                        // The animation views are only located here; nothing
                                                        // in bind configures or plays them.
                                                        LottieAnimationView animationOne = null;
                                                        resourceId = ViewIds.animationOne;
                                                        animationOne = ViewBindings.findChildViewById(rootView, resourceId);

                                                        if (animationOne != null)
                                                        {
                                                            LottieAnimationView animationTwo = null;
                                                            resourceId = ViewIds.animationTwo;
                                                            animationTwo = ViewBindings.findChildViewById(rootView, resourceId);

                                                            if (animationTwo != null)
                                                            {
                                                                View viewBottomBar = null;
                                                                resourceId = ViewIds.bottomBarInclude;
                                                                viewBottomBar = ViewBindings.findChildViewById(rootView, resourceId);

                                                                if (viewBottomBar != null)
                                                                {
                                                                    BottomBarBinding footerInclude = null;
                                                                    // Bound as soon as it is found, so the footer
                                                                    // binding exists before the last two layout lookups,
                                                                    // and that work is discarded if either of them
                                                                    // fails.
                                                                    footerInclude = BottomBarBinding.bind(viewBottomBar);

                                                                    RelativeLayout layoutOne = null;
                                                                    resourceId = ViewIds.layoutOne;
                                                                    layoutOne = ViewBindings.findChildViewById(rootView, resourceId);

                                                                    if (layoutOne != null)
                                                                    {
                                                                        RelativeLayout layoutTwo = null;
                                                                        resourceId = ViewIds.layoutTwo;
                                                                        layoutTwo = ViewBindings.findChildViewById(rootView, resourceId);

                                                                        if (layoutTwo != null)
                                                                        {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null. The cast assumes the layout root is a
                                                                            // RelativeLayout and throws ClassCastException
                                                                            // otherwise. The arguments are positional and must
                                                                            // match the constructor's order.
                                                                            return new HomeContentBinding((RelativeLayout) rootView, btnMhtmlReader, cardHtmlViewer, cardMhtmlReader, btnHtmlViewer, contentFrame, animationOne, animationTwo, footerInclude, headerInclude, imageOne, imageTwo, listFour, listOne, listThree, listTwo, layoutOne, layoutTwo);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed level with resourceId holding the id that failed. For example,
        // if only imageTwo is missing, resourceId is ViewIds.imageTwo here, and its
        // package:type/entry name goes into the message.
        String resourceName = rootView.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
