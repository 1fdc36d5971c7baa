/*
 * Pushes a Slide's titles and its skip flag onto a selection screen through the data binding
 * library. setSlide, or setVariable with the slide ID, stores the Slide, sets dirty bit 0x1 and
 * requests a rebind; invalidateAll sets 0x2. executeBindings later takes and clears the flags
 * under the lock and, if either bit is set, writes four texts and shows or hides the skip button.
 * The dirty-flag field is shared between the setters and the rebind pass, so every read and write
 * of it happens inside synchronized(this).
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.nba.mobileapp.R;

public class LayoutSsoPersonalizationSelectionBindingImpl extends LayoutSsoPersonalizationSelectionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots in the bindings array; the slot numbers match the casts in the
     * private constructor (toolbar 5, back button 6, recycler view 7).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.selection_back_button, 6);
        sViewsWithIds.put(R.id.selection_recycler_view, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutSsoPersonalizationSelectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 through 7, matching the highest index cast
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutSsoPersonalizationSelectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order. The 0 registers no
        // observed fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears whatever tag these views carried in the layout before the root is tagged by
        // setRootTag.
        this.mboundView0.setTag(null);
        this.selectionContinue.setTag(null);
        this.selectionSkipButton.setTag(null);
        this.selectionTitle.setTag(null);
        this.toolbarTitle.setTag(null);
        setRootTag(root);
        // Forces a first executeBindings even if no Slide is ever set. With a null slide that pass
        // writes null texts and leaves the skip button VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped, but 0x2 alone still passes
                // the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other ID is reported as not set, so setVariable returns false.
        if (com.belravel.nba.mobileapp.BR.slide == variableId) {
            setSlide((com.belravel.nba.mobile.accounts.data.Slide) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSlide(@Nullable com.belravel.nba.mobile.accounts.data.Slide Slide) {
        this.mSlide = Slide;
        synchronized(this) {
            // Bit 0x1 marks the slide as changed; notifyPropertyChanged then informs listeners of
            // the slide property, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.belravel.nba.mobileapp.BR.slide);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change triggers a rebind; only setSlide and invalidateAll
        // do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setSlide arriving during this
        // pass sets its bit afresh and requests another rebind, rather than being cleared unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String slideTitle = null;
        com.belravel.nba.mobile.accounts.data.Slide slide = mSlide;
        int slideHideSkipViewGONEViewVISIBLE = 0;
        boolean slideHideSkip = false;
        java.lang.String slidePageTitle = null;
        java.lang.String slideContinueTitle = null;
        java.lang.String slideSkipTitle = null;

        // Mask 0x3 covers the slide bit (0x1) and the invalidate-all bit (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                // When slide is null every text stays null and slideHideSkip stays false.
                if (slide != null) {
                    // read slide.title
                    slideTitle = slide.getTitle();
                    // read slide.skipTitle
                    slideSkipTitle = slide.getSkipTitle();
                    // read slide.continueTitle
                    slideContinueTitle = slide.getContinueTitle();
                    // read slide.hideSkip
                    slideHideSkip = slide.isHideSkip();
                    // read slide.pageTitle
                    slidePageTitle = slide.getPageTitle();
                }
                // Bits 0x8 and 0x4 record which hideSkip branch was taken; nothing later in this
                // method reads them.
                if((dirtyFlags & 0x3L) != 0) {
                    if(slideHideSkip) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                // read slide.hideSkip ? android.view.View.GONE : android.view.View.VISIBLE
                slideHideSkipViewGONEViewVISIBLE = ((slideHideSkip) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectionContinue, slideContinueTitle);
            this.selectionSkipButton.setVisibility(slideHideSkipViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectionSkipButton, slideSkipTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectionTitle, slidePageTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, slideTitle);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that value with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): slide
        flag 1 (0x2L): null
        flag 2 (0x4L): slide.hideSkip ? android.view.View.GONE : android.view.View.VISIBLE
        flag 3 (0x8L): slide.hideSkip ? android.view.View.GONE : android.view.View.VISIBLE
    flag mapping end*/
}
