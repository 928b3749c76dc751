/*
 * Builds the themed Context a view should inflate with, from its XML attributes and default style.
 * It reads a materialThemeOverlay id, wraps the context in a ContextThemeWrapper with that
 * overlay, and then applies the view's own android:theme or app theme on top. Each private helper
 * reads styled attributes, recycles the TypedArray and returns a resource id, where 0 means none
 * was set.
 */
package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
    /**
     * Index 0 is android:theme and index 1 is the app theme attribute; obtainAndroidThemeOverlayId
     * reads them in this order.
     */
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {android.R.attr.theme, R.attr.theme};
    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {R.attr.materialThemeOverlay};

    private static int obtainAndroidThemeOverlayId(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int resourceId = typedArray.getResourceId(0, 0);
        int resourceId2 = typedArray.getResourceId(1, 0);
        typedArray.recycle();
        // When both are set, android:theme wins; the app theme is used only when android:theme
        // resolves to 0.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int obtainMaterialThemeOverlayId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
        int resourceId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it already carries it, then reapplies the view's own theme
    public static Context wrap(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayId = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        // Comparing theme ids stops a second wrapper with the same overlay from being stacked on a
        // context that already has it.
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
        int themeId = obtainAndroidThemeOverlayId(context, attributeSet);
        if (themeId != 0) {
            // Passing true forces the view's own theme to override any values the overlay already
            // set.
            wrapper.getTheme().applyStyle(themeId, true);
        }
        return wrapper;
    }
}
