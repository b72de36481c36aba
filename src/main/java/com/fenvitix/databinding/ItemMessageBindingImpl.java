/*
 * Binds a Message to the item_message views: it shows the message text and shows the progress bar
 * while the message loads. Setters and change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes a copy of those bits, clears them and updates only the views
 * they cover. Bit 0x1 marks a new or wholly changed message, 0x2 a change to its loading property
 * and 0x4 a full invalidation; 0x8 and 0x10 are scratch bits for the loading branch and are set
 * only in the local copy.
 */
package com.fenvitix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvitix.BR;
import com.fenvitix.R;
import com.fenvitix.mvvm.model.Message;

public class ItemMessageBindingImpl extends ItemMessageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Views with an id get fixed slots 3 to 7 in the array from mapBindings; slots 0 to 2 hold the
    // root and the two views found through their binding tags.
    sViewsWithIds.put(R.id.message_frame_bg, 3);
    sViewsWithIds.put(R.id.timeTv, 4);
    sViewsWithIds.put(R.id.picture, 5);
    sViewsWithIds.put(R.id.seenLayout, 6);
    sViewsWithIds.put(R.id.seenTv, 7);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  /**
   * Because every bit starts set, hasPendingBindings is true until the constructor's invalidateAll
   * narrows the flags to 0x4.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
  public ItemMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the number of slots, matching indices 0 to 7 used below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ItemMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the local field count: only the Message, tracked as local field 0, is observed.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Tags used to find these views during mapBindings are cleared once the views are resolved.
    this.mboundView0.setTag(null);
    this.messageTv.setTag(null);
    this.picProgress.setTag(null);
    setRootTag(root);
    // Schedules the first bind, so the views reflect the message, which is still null at this
    // point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside both the 0x7 and 0x5 masks, so a full invalidation refreshes both the
        // text and the progress visibility.
        mDirtyFlags = 0x4L;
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
    // Only BR.message belongs to this layout; any other id returns false and leaves state
    // unchanged.
    if (BR.message == variableId) {
      setMessage((com.fenvitix.mvvm.model.Message) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMessage(@Nullable com.fenvitix.mvvm.model.Message Message) {
    // Moves change tracking for local field 0 to the new message, so callbacks from the previous
    // message stop reaching onFieldChange.
    updateRegistration(0, Message);
    this.mMessage = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners on this binding hear about the property change before the rebind is queued.
    notifyPropertyChanged(BR.message);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMessage((com.fenvitix.mvvm.model.Message) object, fieldId);
    }
    return false;
  }
  /**
   * BR._all marks the whole message as changed (0x1, so text and loading are both re-read);
   * BR.loading sets only 0x2, so the text view is skipped on the next pass. Any other field id
   * returns false and causes no rebind.
   */
  private boolean onChangeMessage(com.fenvitix.mvvm.model.Message Message, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.loading) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the bits under the lock means a setter that runs during the bind
      // queues a new pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String messageText = null;
    com.fenvitix.mvvm.model.Message message = mMessage;
    boolean messageLoading = false;

    if ((dirtyFlags & 0x7L) != 0) {
      // Text is read only for 0x1 or 0x4; a change to loading alone (0x2) leaves messageText null,
      // but setText is then skipped as well.
      if ((dirtyFlags & 0x5L) != 0) {
        if (message != null) {
            // read message.text
            messageText = message.getText();
        }
      }
      if (message != null) {
          // read message.loading
          messageLoading = message.getLoading();
      }
      if((dirtyFlags & 0x7L) != 0) {
        // Example: loading true sets 0x10, which leaves 0x8 clear, so the bar becomes VISIBLE;
        // loading false sets 0x8, so the bar becomes GONE.
        if(messageLoading) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }

      if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTv, messageText);
      }
      // the progress bar is shown only while the message is loading
      this.picProgress.setVisibility(((dirtyFlags & 0x8L) != 0) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
  }
}
