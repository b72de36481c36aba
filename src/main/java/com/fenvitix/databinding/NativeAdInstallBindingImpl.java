/*
 * Binds the install-ad layout's three text views, an extended section and two dividers to five
 * nullable variables. Each setter stores its value, ORs its own bit into mDirtyFlags under the
 * object lock, sends a property-change notice and requests a rebind. executeBindings takes and
 * clears the bits and updates only the views whose bit, or the full-refresh bit 0x20, is set. The
 * Boolean extended decides whether extendedLayout is shown, and showDividers decides for both
 * dividers, with null counted as false.
 */
package com.fenvitix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvitix.BR;
import com.fenvitix.R;

public class NativeAdInstallBindingImpl extends NativeAdInstallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Views found by id go to slots 7 to 17. Slots 0 to 6 hold the root and the views with
        // binding expressions, which is why mapBindings is given 18 slots.
        sViewsWithIds.put(R.id.ad_view, 7);
        sViewsWithIds.put(R.id.ad_root_constraint, 8);
        sViewsWithIds.put(R.id.ad_hint, 9);
        sViewsWithIds.put(R.id.image_container, 10);
        sViewsWithIds.put(R.id.ad_app_icon, 11);
        sViewsWithIds.put(R.id.linearLayout, 12);
        sViewsWithIds.put(R.id.appinstall_stars, 13);
        sViewsWithIds.put(R.id.appinstall_price, 14);
        sViewsWithIds.put(R.id.store_layout, 15);
        sViewsWithIds.put(R.id.store_img, 16);
        sViewsWithIds.put(R.id.appinstall_store, 17);
    }
    /**
     * The bits are 0x1 adCallAction, 0x2 extended, 0x4 adBody, 0x8 showDividers, 0x10 adHeadline
     * and 0x20 rebind everything. They differ from the content binding's bits, so masks cannot be
     * copied between the two classes. All bits stay set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.view.View dividerOne;
    @NonNull
    private final android.view.View dividerTwo;

    public NativeAdInstallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 18 slots, placing each view by its layout tag or by its entry in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private NativeAdInstallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order; a view of another type
        // at any slot throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.google.android.gms.ads.formats.NativeAppInstallAdView) bindings[7]
                , (android.widget.TextView) bindings[14]
                , (android.widget.RatingBar) bindings[13]
                , (android.widget.TextView) bindings[17]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (androidx.cardview.widget.CardView) bindings[10]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        );
        // Clears the lookup tags on every view that executeBindings writes, including
        // extendedLayout, before the root is tagged with this binding.
        this.adBody.setTag(null);
        this.adCallAction.setTag(null);
        this.adHeadline.setTag(null);
        this.extendedLayout.setTag(null);
        this.dividerOne = (android.view.View) bindings[5];
        this.dividerOne.setTag(null);
        this.dividerTwo = (android.view.View) bindings[6];
        this.dividerTwo.setTag(null);
        this.nativeContentAd.setTag(null);
        setRootTag(root);
        // Queues the first full pass so that the text and visibility are written before any setter
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits, because 0x20 alone passes every mask check in
            // executeBindings.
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
        // The checks run in a different order than in the content binding, but the ids are the
        // same.
        if (BR.adCallAction == variableId) {
            setAdCallAction((java.lang.CharSequence) variable);
        } else if (BR.extended == variableId) {
            setExtended((java.lang.Boolean) variable);
        } else if (BR.adBody == variableId) {
            setAdBody((java.lang.CharSequence) variable);
        } else if (BR.showDividers == variableId) {
            setShowDividers((java.lang.Boolean) variable);
        } else if (BR.adHeadline == variableId) {
            setAdHeadline((java.lang.CharSequence) variable);
        } else {
            // An id that is not listed here leaves all state unchanged and returns false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setAdCallAction(@Nullable java.lang.CharSequence AdCallAction) {
        this.mAdCallAction = AdCallAction;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adCallAction);
        super.requestRebind();
    }

    public void setExtended(@Nullable java.lang.Boolean Extended) {
        this.mExtended = Extended;
        // Here extended has its own bit, 0x2, and requests a rebind, because executeBindings uses
        // it to set extendedLayout's visibility.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.extended);
        super.requestRebind();
    }

    public void setAdBody(@Nullable java.lang.CharSequence AdBody) {
        this.mAdBody = AdBody;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.adBody);
        super.requestRebind();
    }

    public void setShowDividers(@Nullable java.lang.Boolean ShowDividers) {
        this.mShowDividers = ShowDividers;
        synchronized (this) {
            // Setting the bit under the lock that executeBindings uses keeps a change made during
            // a pass for the next pass.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showDividers);
        super.requestRebind();
    }

    public void setAdHeadline(@Nullable java.lang.CharSequence AdHeadline) {
        this.mAdHeadline = AdHeadline;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.adHeadline);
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
            // Takes and zeroes the flags in one locked step before the variables are read below.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence adCallAction = this.mAdCallAction;
        java.lang.Boolean extended = this.mExtended;
        java.lang.CharSequence adBody = this.mAdBody;
        java.lang.Boolean showDividers = this.mShowDividers;
        java.lang.CharSequence adHeadline = this.mAdHeadline;
        int extendedLayoutExtendedVISIBLEViewGONE = 0;
        int dividerOneAndDividerTwoViewVISIBLEViewGONE = 0;
        boolean extendedBoolean = false;
        boolean showDividersBoolean = false;

        // Mask 0x22 means extended or a full refresh. Example: setExtended(false) sets only 0x2,
        // so this block reads false, the showDividers block with mask 0x28 is skipped, and only
        // extendedLayout is written, as GONE. A null extended also gives GONE through safeUnbox.
        if ((dirtyFlags & 0x22L) != 0) {


            // read extended
            extendedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(extended);
            if ((dirtyFlags & 0x22L) != 0) {
                if (extendedBoolean) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        // Mask 0x28 means showDividers or a full refresh; a null showDividers unboxes to false and
        // hides both dividers.
        if ((dirtyFlags & 0x28L) != 0) {


            // read showDividers
            showDividersBoolean = androidx.databinding.ViewDataBinding.safeUnbox(showDividers);
            if ((dirtyFlags & 0x28L) != 0) {
                if (showDividersBoolean) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }


        if ((dirtyFlags & 0x22L) != 0) {

            // read extended ? View.VISIBLE : View.GONE
            extendedLayoutExtendedVISIBLEViewGONE = (extendedBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // read showDividers ? View.VISIBLE : View.GONE
            dividerOneAndDividerTwoViewVISIBLEViewGONE = (showDividersBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Each text view is written only when its own bit or 0x20 is set: 0x24 for adBody, 0x21
        // for adCallAction and 0x30 for adHeadline.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adBody, adBody);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adCallAction, adCallAction);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.adHeadline, adHeadline);
        }
        // The visibility writes reuse the masks of the computations above, so a view is never
        // given the default 0 from a block that was skipped.
        if ((dirtyFlags & 0x22L) != 0) {

            this.extendedLayout.setVisibility(extendedLayoutExtendedVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Both dividers take the one value, so they are always shown or hidden together.
            this.dividerOne.setVisibility(dividerOneAndDividerTwoViewVISIBLEViewGONE);
            this.dividerTwo.setVisibility(dividerOneAndDividerTwoViewVISIBLEViewGONE);
        }
    }
}
