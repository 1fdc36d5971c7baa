package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's titlebar: a toolbar with a centred title, views on its left and icon buttons on its
 * right.
 */
public class Titlebar extends Toolbar {

    /**
     * Only the button from setRightIconButton is tracked; buttons added beside it are not.
     */
    private IconButton rightIconButton;
    private TextView centerTitle;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private IconButton addIconButton(Context context, int iconResource, View.OnClickListener listener) {
        IconButton button = new IconButton(context, iconResource);
        button.setOnClickListener(listener);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity is how showAllLeftViews tells right-side views from the others.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(button, params);
        return button;
    }

    /**
     * Puts the icon button at the right end, in place of the one put there before.
     *
     * @param resourceVersion the version of the icon set the icon belongs to
     */
    public IconButton setRightIconButton(int iconResource, View.OnClickListener listener, int resourceVersion) {
        // Removing the old button first keeps one right button at a time. Buttons from
        // setAdditionalRightIconButton are untouched.
        if (rightIconButton != null)
            removeView(rightIconButton);
        return rightIconButton = addIconButton(getContext(), iconResource, listener);
    }

    /** Adds an icon button beside the right one. */
    public IconButton setAdditionalRightIconButton(Context context, int iconResource, View.OnClickListener listener, int resourceVersion) {
        // Not kept in a field, so a later setRightIconButton leaves this button in place.
        return addIconButton(context, iconResource, listener);
    }

    /** Adds a view on the left, before the others when first. */
    public void setAdditionalLeftView(View view, boolean first) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // Index 0 puts the view before every child, the right-side buttons included.
        if (first)
            addView(view, 0, params);
        else
            addView(view, params);
    }

    public void setCenterTitle(String title) {
        // Created on first use only; later calls change the text and add no more views.
        if (centerTitle == null) {
            centerTitle = new TextView(getContext());
            centerTitle.setTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(centerTitle, params);
        }
        centerTitle.setText(title);
    }

    /** Hides the views from this index on. */
    public void hideChildrenFromIndex(int index) {
        // The index counts children in add order. Views are hidden, not removed, so the indices
        // stay the same.
        for (int i = index; i < getChildCount(); i++)
            getChildAt(i).setVisibility(View.GONE);
    }

    /** Shows again the views that aren't on the right. */
    public void showAllLeftViews() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Views without Toolbar params, or whose gravity lacks END, count as left views. The
            // centred title and mode switcher are shown again too.
            if (!(params instanceof LayoutParams) || (((LayoutParams) params).gravity & Gravity.END) != Gravity.END)
                child.setVisibility(View.VISIBLE);
        }
    }
}
