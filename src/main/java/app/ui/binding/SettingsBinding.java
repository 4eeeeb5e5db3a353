/*
 * Binds the Layouts.settings layout: the toolbar and bottom bar includes, each wrapped in its own
 * binding, eight LinearLayout rows and a SwitchCompat. inflate builds the tree and hands it to
 * bind. bind finds each view in a fixed order, going one nested block deeper per lookup, and
 * constructs the instance only when all eleven are found. A null at any step skips the remaining
 * blocks and ends in one NullPointerException naming the id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import res.Layouts;
import res.ViewIds;

public final class SettingsBinding
{
    /**
     * Private and returned through getRoot; bind casts it to RelativeLayout.
     */
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final ToolbarBinding headerInclude;

    /**
     * The eight row fields are declared in alphabetical order, itemEight first. bind finds them
     * from itemOne to itemEight, under ViewIds.settingsItemOne through ViewIds.settingsItemEight.
     */
    @androidx.annotation.NonNull
    public final LinearLayout itemEight;

    @androidx.annotation.NonNull
    public final LinearLayout itemFive;

    @androidx.annotation.NonNull
    public final LinearLayout itemFour;

    @androidx.annotation.NonNull
    public final LinearLayout itemOne;

    @androidx.annotation.NonNull
    public final LinearLayout itemSeven;

    @androidx.annotation.NonNull
    public final LinearLayout itemSix;

    @androidx.annotation.NonNull
    public final LinearLayout itemThree;

    @androidx.annotation.NonNull
    public final LinearLayout itemTwo;

    @androidx.annotation.NonNull
    public final BottomBarBinding footerInclude;

    /**
     * Looked up last, after the bottom bar include has already been bound.
     */
    @androidx.annotation.NonNull
    public final SwitchCompat switchToggle;

    /**
     * Private. The parameters follow the field declaration order, not the lookup order in bind, so
     * the call at the end of bind has to pass the rows in this alphabetical order.
     */
    private SettingsBinding(@androidx.annotation.NonNull RelativeLayout rootView, @androidx.annotation.NonNull ToolbarBinding headerInclude, @androidx.annotation.NonNull LinearLayout itemEight, @androidx.annotation.NonNull LinearLayout itemFive, @androidx.annotation.NonNull LinearLayout itemFour, @androidx.annotation.NonNull LinearLayout itemOne, @androidx.annotation.NonNull LinearLayout itemSeven, @androidx.annotation.NonNull LinearLayout itemSix, @androidx.annotation.NonNull LinearLayout itemThree, @androidx.annotation.NonNull LinearLayout itemTwo, @androidx.annotation.NonNull BottomBarBinding footerInclude, @androidx.annotation.NonNull SwitchCompat switchToggle)
    {
        this.rootView = rootView;
        this.headerInclude = headerInclude;
        this.itemEight = itemEight;
        this.itemFive = itemFive;
        this.itemFour = itemFour;
        this.itemOne = itemOne;
        this.itemSeven = itemSeven;
        this.itemSix = itemSix;
        this.itemThree = itemThree;
        this.itemTwo = itemTwo;
        this.footerInclude = footerInclude;
        this.switchToggle = switchToggle;
    }

    @androidx.annotation.NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater)
    {
        // Passes no parent and no attach, leaving the root detached and without container layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SettingsBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent)
    {
        // attachToRoot is always false so that the returned view is the layout root and not the
        // parent. The parent only supplies layout params, and attaching happens explicitly below.
        View root = layoutInflater.inflate(Layouts.settings, parent, false);

        if (attachToParent)
        {
            // With attachToParent true, parent must be non-null; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SettingsBinding bind(@androidx.annotation.NonNull View rootView)
    {
        // Overwritten before the first lookup and again before each one after it, so the error
        // path always names an id that was actually tried.
        int resourceId = 0;

        View viewTopBar = null;

        resourceId = ViewIds.toolbarInclude;
        viewTopBar = ViewBindings.findChildViewById(rootView, resourceId);

        if (viewTopBar != null)
        {
            ToolbarBinding headerInclude = null;
            // The toolbar is bound before any row is looked up, so this binding already exists
            // when a missing row makes the method throw.
            headerInclude = ToolbarBinding.bind(viewTopBar);

            LinearLayout itemOne = null;
            resourceId = ViewIds.settingsItemOne;
            // Rows are resolved in numeric order. Each null skips every deeper block and falls
            // straight to the throw after the outermost if.
            itemOne = ViewBindings.findChildViewById(rootView, resourceId);

            if (itemOne != null)
            {
                LinearLayout itemTwo = null;
                resourceId = ViewIds.settingsItemTwo;
                itemTwo = ViewBindings.findChildViewById(rootView, resourceId);

                if (itemTwo != null)
                {
                    LinearLayout itemThree = null;
                    resourceId = ViewIds.settingsItemThree;
                    itemThree = ViewBindings.findChildViewById(rootView, resourceId);

                    if (itemThree != null)
                    {
                        LinearLayout itemFour = null;
                        resourceId = ViewIds.settingsItemFour;
                        itemFour = ViewBindings.findChildViewById(rootView, resourceId);

                        if (itemFour != null)
                        {
                            LinearLayout itemFive = null;
                            resourceId = ViewIds.settingsItemFive;
                            itemFive = ViewBindings.findChildViewById(rootView, resourceId);

                            if (itemFive != null)
                            {
                                LinearLayout itemSix = null;
                                resourceId = ViewIds.settingsItemSix;
                                itemSix = ViewBindings.findChildViewById(rootView, resourceId);

                                if (itemSix != null)
                                {
                                    LinearLayout itemSeven = null;
                                    resourceId = ViewIds.settingsItemSeven;
                                    itemSeven = ViewBindings.findChildViewById(rootView, resourceId);

                                    if (itemSeven != null)
                                    {
                                        LinearLayout itemEight = null;
                                        resourceId = ViewIds.settingsItemEight;
                                        itemEight = ViewBindings.findChildViewById(rootView, resourceId);

                                        if (itemEight != null)
                                        {
                                            View viewBottomBar = null;
                                            resourceId = ViewIds.bottomBarInclude;
                                            viewBottomBar = ViewBindings.findChildViewById(rootView, resourceId);

                                            if (viewBottomBar != null)
                                            {
                                                BottomBarBinding footerInclude = null;
                                                // Bound as soon as it is found, before the switch
                                                // lookup that follows.
                                                footerInclude = BottomBarBinding.bind(viewBottomBar);

                                                SwitchCompat switchToggle = null;
                                                resourceId = ViewIds.switchToggle;
                                                switchToggle = ViewBindings.findChildViewById(rootView, resourceId);

                                                if (switchToggle != null)
                                                {
                                                    // Reached only when all eleven lookups succeeded.
                                                    // The cast throws ClassCastException if the layout
                                                    // root is not a RelativeLayout. The rows are passed
                                                    // in the constructor's alphabetical order.
                                                    return new SettingsBinding((RelativeLayout) rootView, headerInclude, itemEight, itemFive, itemFour, itemOne, itemSeven, itemSix, itemThree, itemTwo, footerInclude, switchToggle);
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

        // For example, if only the fifth row is missing, resourceId holds ViewIds.settingsItemFive
        // here, and its package:type/entry name is put into the message.
        String resourceName = rootView.getResources().getResourceName(resourceId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
