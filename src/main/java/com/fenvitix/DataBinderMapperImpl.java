/*
 * Turns a layout resource id and an inflated root view into the matching generated binding, and
 * translates binding tags and property ids in both directions. getDataBinder first maps the
 * resource id to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the expected "layout/<name>_0" string before it constructs the Impl class.
 * getLayoutId goes the other way, from tag to resource id, through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup, which holds the same values as BR. collectDependencies
 * adds the base-adapters mapper alongside this one.
 */
package com.fenvitix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvitix.databinding.ItemMessageBindingImpl;
import com.fenvitix.databinding.NativeAdContentBindingImpl;
import com.fenvitix.databinding.NativeAdInstallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because the lookup returns 0 for absent keys, so 0 means the layout
   * is not handled here.
   */
  private static final int LAYOUT_ITEMMESSAGE = 1;

  private static final int LAYOUT_NATIVEADCONTENT = 2;

  private static final int LAYOUT_NATIVEADINSTALL = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message, LAYOUT_ITEMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_content, LAYOUT_NATIVEADCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_ad_install, LAYOUT_NATIVEADINSTALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_message yields 1 and selects the first case; any other resource id
    // yields 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Without a tag the view cannot be matched to a layout variant, so this fails with an
      // exception instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMMESSAGE: {
          // Calling equals on the constant means a non-String tag does not throw here; a tag that
          // does not match is rejected, and the received value is put in the message.
          if ("layout/item_message_0".equals(tag)) {
            return new ItemMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADCONTENT: {
          if ("layout/native_ad_content_0".equals(tag)) {
            return new NativeAdContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_content is invalid. Received: " + tag);
        }
        case  LAYOUT_NATIVEADINSTALL: {
          if ("layout/native_ad_install_0".equals(tag)) {
            return new NativeAdInstallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for native_ad_install is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the three handled here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Apart from the tag check, which runs only for the three known layouts and looks only at the
    // first view, this overload returns null for every input, including a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the map yields 0, the same value a null tag gets; for example,
    // "layout/item_message_0" returns R.layout.item_message.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 7.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Registers the base-adapters mapper so that bindings from that library are resolved alongside
    // these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys equal the BR constants, so convertBrIdToString(6) returns "message"; this table and BR
     * have to change together.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adBody");
      sKeys.put(2, "adCallAction");
      sKeys.put(3, "adHeadline");
      sKeys.put(4, "extended");
      sKeys.put(5, "loading");
      sKeys.put(6, "message");
      sKeys.put(7, "showDividers");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keeping the map in a nested class defers building it until getLayoutId first reads sKeys.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/item_message_0", R.layout.item_message);
      sKeys.put("layout/native_ad_content_0", R.layout.native_ad_content);
      sKeys.put("layout/native_ad_install_0", R.layout.native_ad_install);
    }
  }
}
