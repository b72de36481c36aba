/*
 * Typed binding for the item_message layout. It holds seven view references from that layout and
 * one bindable Message, and leaves setMessage to its generated subclass. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.item_message. bind goes through
 * ViewDataBinding.bind, which uses DataBinderMapperImpl to check the root tag
 * "layout/item_message_0" and build ItemMessageBindingImpl.
 */
package com.fenvitix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvitix.R;
import com.fenvitix.mvvm.model.Message;

public abstract class ItemMessageBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout messageFrameBg;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar picProgress;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ConstraintLayout seenLayout;

  @NonNull
  public final TextView seenTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Read by getMessage and by the subclass when it binds; it is written by
   * ItemMessageBindingImpl.setMessage, which also registers the message for change callbacks.
   */
  @Bindable
  protected Message mMessage;

  /**
   * _localFieldCount tells the base class how many observable objects this binding can track; the
   * view arguments arrive already resolved from the inflated tree.
   */
  protected ItemMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout messageFrameBg, TextView messageTv, ProgressBar picProgress, ImageView picture,
      ConstraintLayout seenLayout, TextView seenTv, TextView timeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageFrameBg = messageFrameBg;
    this.messageTv = messageTv;
    this.picProgress = picProgress;
    this.picture = picture;
    this.seenLayout = seenLayout;
    this.seenTv = seenTv;
    this.timeTv = timeTv;
  }

  public abstract void setMessage(@Nullable Message message);

  @Nullable
  public Message getMessage() {
    return mMessage;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil to the overload that takes one explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the view without a parent's layout params and
    // leaves it unattached.
    return ViewDataBinding.<ItemMessageBinding>inflateInternal(inflater, R.layout.item_message, null, false, component);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning ItemMessageBindingImpl for this layout id; if the
    // view's tag does not match, the mapper throws IllegalArgumentException.
    return (ItemMessageBinding)bind(component, view, R.layout.item_message);
  }
}
