/*
 * Typed binding for the native_ad_content layout, which holds a NativeContentAdView from Google
 * Mobile Ads together with the text, image and container views placed inside it. It stores ten
 * non-null view references and five bindable values: headline, body and call-to-action text, plus
 * two nullable Boolean flags. A generated subclass has to supply the setters for these values.
 * Every inflate path targets R.layout.native_ad_content, and bind relies on DataBinderMapperImpl
 * matching the root tag "layout/native_ad_content_0".
 */
package com.fenvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fenvitix.R;

public abstract class NativeAdContentBinding extends ViewDataBinding {
  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final TextView adHint;

  @NonNull
  public final ImageView adImage;

  @NonNull
  public final ConstraintLayout adRootConstraint;

  @NonNull
  public final NativeContentAdView adView;

  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final FrameLayout nativeContentAd;

  /**
   * The bindable values have BR entries of the same names; each field starts as null and its
   * getter returns it as stored.
   */
  @Bindable
  protected CharSequence mAdHeadline;

  @Bindable
  protected CharSequence mAdBody;

  @Bindable
  protected CharSequence mAdCallAction;

  /**
   * Boxed Boolean, so the flag can be true, false or null.
   */
  @Bindable
  protected Boolean mShowDividers;

  @Bindable
  protected Boolean mExtended;

  /**
   * The view parameters are assigned to the fields of the same names; _localFieldCount goes to the
   * base class.
   */
  protected NativeAdContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adBody, TextView adCallAction, TextView adHeadline, TextView adHint, ImageView adImage,
      ConstraintLayout adRootConstraint, NativeContentAdView adView, LinearLayout constraintLayout,
      CardView imageContainer, FrameLayout nativeContentAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBody = adBody;
    this.adCallAction = adCallAction;
    this.adHeadline = adHeadline;
    this.adHint = adHint;
    this.adImage = adImage;
    this.adRootConstraint = adRootConstraint;
    this.adView = adView;
    this.constraintLayout = constraintLayout;
    this.imageContainer = imageContainer;
    this.nativeContentAd = nativeContentAd;
  }

  /**
   * The setters are abstract; the concrete class that DataBinderMapperImpl builds for this layout
   * must implement them for the cast in bind to succeed.
   */
  public abstract void setAdHeadline(@Nullable CharSequence adHeadline);

  public abstract void setAdBody(@Nullable CharSequence adBody);

  public abstract void setAdCallAction(@Nullable CharSequence adCallAction);

  public abstract void setShowDividers(@Nullable Boolean showDividers);

  public abstract void setExtended(@Nullable Boolean extended);

  @Nullable
  public CharSequence getAdHeadline() {
    return mAdHeadline;
  }

  @Nullable
  public CharSequence getAdBody() {
    return mAdBody;
  }

  @Nullable
  public CharSequence getAdCallAction() {
    return mAdCallAction;
  }

  @Nullable
  public Boolean getShowDividers() {
    return mShowDividers;
  }

  @Nullable
  public Boolean getExtended() {
    return mExtended;
  }

  @NonNull
  public static NativeAdContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The convenience overloads pass the default component from DataBindingUtil; the deprecated
    // overloads take the component explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NativeAdContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NativeAdContentBinding>inflateInternal(inflater, R.layout.native_ad_content, root, attachToRoot, component);
  }

  @NonNull
  public static NativeAdContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NativeAdContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the view unattached; the caller must add the root view
    // to a hierarchy itself.
    return ViewDataBinding.<NativeAdContentBinding>inflateInternal(inflater, R.layout.native_ad_content, null, false, component);
  }

  @NonNull
  public static NativeAdContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NativeAdContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when the view's tag is "layout/native_ad_content_0"; a view with no tag makes
    // the mapper throw RuntimeException.
    return (NativeAdContentBinding)bind(component, view, R.layout.native_ad_content);
  }
}
