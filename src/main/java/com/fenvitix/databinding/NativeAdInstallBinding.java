/*
 * Declares the view references and the five bindable variables of the native_ad_install layout,
 * together with the static factories that inflate or bind it. A subclass constructor passes in
 * each view once, and it is stored in a public final field. The variable setters are abstract; in
 * NativeAdInstallBindingImpl each one stores its value, marks it dirty and requests a rebind,
 * while the getters here only return the stored field, which may be null. The factory overloads
 * that take no component pass DataBindingUtil's default component on to the overloads that take
 * one.
 */
package com.fenvitix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenvitix.R;

public abstract class NativeAdInstallBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView adAppIcon;
    @NonNull
    public final android.widget.TextView adBody;
    @NonNull
    public final android.widget.TextView adCallAction;
    @NonNull
    public final android.widget.TextView adHeadline;
    @NonNull
    public final android.widget.TextView adHint;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout adRootConstraint;
    @NonNull
    public final com.google.android.gms.ads.formats.NativeAppInstallAdView adView;
    @NonNull
    public final android.widget.TextView appinstallPrice;
    @NonNull
    public final android.widget.RatingBar appinstallStars;
    @NonNull
    public final android.widget.TextView appinstallStore;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout extendedLayout;
    @NonNull
    public final androidx.cardview.widget.CardView imageContainer;
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    /**
     * Holds the root view of the layout; the subclass passes slot 0 of its bindings array here.
     */
    @NonNull
    public final android.widget.FrameLayout nativeContentAd;
    @NonNull
    public final android.widget.ImageView storeImg;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout storeLayout;
    // variables
    @Bindable
    protected java.lang.CharSequence mAdHeadline;
    @Bindable
    protected java.lang.CharSequence mAdBody;
    @Bindable
    protected java.lang.CharSequence mAdCallAction;
    @Bindable
    protected java.lang.Boolean mShowDividers;
    @Bindable
    protected java.lang.Boolean mExtended;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes 0. The views arrive in the order declared here, so a subclass must supply them in
     * exactly this order or the wrong view lands in a field.
     */
    protected NativeAdInstallBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView adAppIcon
            , android.widget.TextView adBody
            , android.widget.TextView adCallAction
            , android.widget.TextView adHeadline
            , android.widget.TextView adHint
            , androidx.constraintlayout.widget.ConstraintLayout adRootConstraint
            , com.google.android.gms.ads.formats.NativeAppInstallAdView adView
            , android.widget.TextView appinstallPrice
            , android.widget.RatingBar appinstallStars
            , android.widget.TextView appinstallStore
            , androidx.constraintlayout.widget.ConstraintLayout extendedLayout
            , androidx.cardview.widget.CardView imageContainer
            , android.widget.LinearLayout linearLayout
            , android.widget.FrameLayout nativeContentAd
            , android.widget.ImageView storeImg
            , androidx.constraintlayout.widget.ConstraintLayout storeLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallAction = adCallAction;
        this.adHeadline = adHeadline;
        this.adHint = adHint;
        this.adRootConstraint = adRootConstraint;
        this.adView = adView;
        this.appinstallPrice = appinstallPrice;
        this.appinstallStars = appinstallStars;
        this.appinstallStore = appinstallStore;
        this.extendedLayout = extendedLayout;
        this.imageContainer = imageContainer;
        this.linearLayout = linearLayout;
        this.nativeContentAd = nativeContentAd;
        this.storeImg = storeImg;
        this.storeLayout = storeLayout;
    }

    /**
     * Each abstract setter has a plain getter below that returns the stored field without any
     * rebind.
     */
    public abstract void setAdHeadline(@Nullable java.lang.CharSequence AdHeadline);

    @Nullable
    public java.lang.CharSequence getAdHeadline() {
        return mAdHeadline;
    }

    public abstract void setAdBody(@Nullable java.lang.CharSequence AdBody);

    @Nullable
    public java.lang.CharSequence getAdBody() {
        return mAdBody;
    }

    public abstract void setAdCallAction(@Nullable java.lang.CharSequence AdCallAction);

    @Nullable
    public java.lang.CharSequence getAdCallAction() {
        return mAdCallAction;
    }

    public abstract void setShowDividers(@Nullable java.lang.Boolean ShowDividers);

    @Nullable
    public java.lang.Boolean getShowDividers() {
        return mShowDividers;
    }

    public abstract void setExtended(@Nullable java.lang.Boolean Extended);

    @Nullable
    public java.lang.Boolean getExtended() {
        return mExtended;
    }

    /**
     * When root is given, LayoutInflater takes the new view's layout params from it, and
     * attachToRoot decides whether the view is also added to root.
     */
    @NonNull
    public static NativeAdInstallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NativeAdInstallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.native_ad_install and returns the binding created for
        // it, typed to this class; component is handed on to the binding it creates.
        return androidx.databinding.ViewDataBinding.<NativeAdInstallBinding>inflateInternal(inflater, R.layout.native_ad_install, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no layout params from a
     * container.
     */
    @NonNull
    public static NativeAdInstallBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static NativeAdInstallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return androidx.databinding.ViewDataBinding.<NativeAdInstallBinding>inflateInternal(inflater, R.layout.native_ad_install, null, false, component);
    }

    /**
     * view is expected to be the root of an inflated native_ad_install layout, and the binding
     * returned for it is cast to this type.
     */
    public static NativeAdInstallBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NativeAdInstallBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (NativeAdInstallBinding) bind(component, view, R.layout.native_ad_install);
    }
}
