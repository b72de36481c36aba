/*
 * Binds three text values and the visibility of two divider views in a content-ad layout. Each
 * setter stores its value, sets its own bit in mDirtyFlags under the object lock, sends a
 * property-change notice and requests a rebind. executeBindings then takes and clears those bits
 * and updates only the views whose bit, or the full-refresh bit 0x20, is set. The constructor ends
 * with invalidateAll so that the first pass writes every bound view.
 */
package com.fenvitix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvitix.BR;
import com.fenvitix.R;

public class NativeAdContentBindingImpl extends NativeAdContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps each view that is found by id to its slot in the bindings array. Slots 0 to 5 hold
        // the root and the views bound by expressions, so these start at 6 and the array needs 12
        // slots.
        sViewsWithIds.put(R.id.ad_view, 6);
        sViewsWithIds.put(R.id.ad_root_constraint, 7);
        sViewsWithIds.put(R.id.ad_hint, 8);
        sViewsWithIds.put(R.id.image_container, 9);
        sViewsWithIds.put(R.id.ad_image, 10);
        sViewsWithIds.put(R.id.constraintLayout, 11);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x20. The bits are 0x1 showDividers, 0x2 adCallAction, 0x4
     * adHeadline, 0x10 adBody and 0x20 rebind everything.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.view.View dividerOne;
    @NonNull
    private final android.view.View dividerTwo;

    public NativeAdContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 12-slot array, placing each view
        // either by its layout tag or by its entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Passes the array entries to the base class in its parameter order, with 0 observed fields; a
     * view of another type at any slot makes its cast throw ClassCastException.
     */
    private NativeAdContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[8]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (com.google.android.gms.ads.formats.NativeContentAdView) bindings[6]
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[9]
                , (android.widget.FrameLayout) bindings[0]
        );
        // Clears the tags that mapBindings used to find the bound views, then tags the root with
        // this binding.
        this.adBody.setTag(null);
        this.adCallAction.setTag(null);
        this.adHeadline.setTag(null);
        this.dividerOne = (android.view.View) bindings[4];
        this.dividerOne.setTag(null);
        this.dividerTwo = (android.view.View) bindings[5];
        this.dividerTwo.setTag(null);
        this.nativeContentAd.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; without it, each view would be written only after its own
        // setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone is enough to make every mask check in
            // executeBindings pass.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes a value by its BR id to the typed setter. A value of the wrong type throws
        // ClassCastException at the cast, and an id not listed here returns false with no state
        // changed.
        if (BR.showDividers == variableId) {
            setShowDividers((java.lang.Boolean) variable);
        } else if (BR.adCallAction == variableId) {
            setAdCallAction((java.lang.CharSequence) variable);
        } else if (BR.adHeadline == variableId) {
            setAdHeadline((java.lang.CharSequence) variable);
        } else if (BR.extended == variableId) {
            setExtended((java.lang.Boolean) variable);
        } else if (BR.adBody == variableId) {
            setAdBody((java.lang.CharSequence) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShowDividers(@Nullable java.lang.Boolean ShowDividers) {
        this.mShowDividers = ShowDividers;
        synchronized (this) {
            // The bit is set under the same lock that executeBindings uses to take and clear the
            // flags, so a change made during a pass is kept for the next pass instead of being
            // lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showDividers);
        super.requestRebind();
    }

    public void setAdCallAction(@Nullable java.lang.CharSequence AdCallAction) {
        this.mAdCallAction = AdCallAction;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adCallAction);
        super.requestRebind();
    }

    public void setAdHeadline(@Nullable java.lang.CharSequence AdHeadline) {
        this.mAdHeadline = AdHeadline;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.adHeadline);
        super.requestRebind();
    }

    public void setExtended(@Nullable java.lang.Boolean Extended) {
        // Only stores the value: it sets no dirty bit, sends no notice and requests no rebind, and
        // executeBindings never reads mExtended.
        this.mExtended = Extended;
    }

    public void setAdBody(@Nullable java.lang.CharSequence AdBody) {
        this.mAdBody = AdBody;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.adBody);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These layouts observe no fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and zeroes the flags in one locked step before the variables are read, so a
            // setter that runs meanwhile leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showDividers = this.mShowDividers;
        java.lang.CharSequence adCallAction = this.mAdCallAction;
        java.lang.CharSequence adHeadline = this.mAdHeadline;
        java.lang.CharSequence adBody = this.mAdBody;
        int dividerOneViewVISIBLEViewGONE = 0;
        boolean showDividersBoolean = false;

        // Mask 0x21 means showDividers or a full refresh. safeUnbox turns a null Boolean into
        // false, which hides the dividers. Example: after setShowDividers(true) only 0x1 is set,
        // so this block yields VISIBLE, and the masks 0x30, 0x22 and 0x24 all miss, so no text is
        // rewritten.
        if ((dirtyFlags & 0x21L) != 0) {


            // read showDividers
            showDividersBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showDividers);
            if ((dirtyFlags & 0x21L) != 0) {
                if (showDividersBoolean) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }


        if ((dirtyFlags & 0x21L) != 0) {

            // read showDividers ? View.VISIBLE : View.GONE
            dividerOneViewVISIBLEViewGONE = (showDividersBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Each text view is written only when its own bit or 0x20 is set: 0x30 for adBody, 0x22
        // for adCallAction and 0x24 for adHeadline.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adBody, adBody);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adCallAction, adCallAction);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adHeadline, adHeadline);
        }
        // Uses the same mask as the computation above, so the default 0 is never written when that
        // block was skipped.
        if ((dirtyFlags & 0x21L) != 0) {

            this.dividerOne.setVisibility(dividerOneViewVISIBLEViewGONE);
            this.dividerTwo.setVisibility(dividerOneViewVISIBLEViewGONE);
        }
    }
}
