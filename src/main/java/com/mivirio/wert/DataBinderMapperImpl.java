/*
 * Maps the app's two data-bound layouts to their binding classes and checks the inflated root
 * view's tag before creating a binding. A layout resource id is first turned into a small local id
 * through INTERNAL_LAYOUT_ID_LOOKUP. Unknown layouts give 0, so no binding is built and null is
 * returned. getLayoutId goes the other way, from tag string to layout resource id.
 * convertBrIdToString names binding-variable ids, and collectDependencies lists the library
 * mappers used alongside this one.
 */
package com.mivirio.wert;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivirio.wert.databinding.LayoutChangePasswordBindingImpl;
import com.mivirio.wert.databinding.LayoutDialogErrorBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTCHANGEPASSWORD = 1;

  private static final int LAYOUT_LAYOUTDIALOGERROR = 2;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local ids start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivirio.wert.R.layout.layout_change_password, LAYOUT_LAYOUTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mivirio.wert.R.layout.layout_dialog_error, LAYOUT_LAYOUTDIALOGERROR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the layout is not one of the two handled here.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTCHANGEPASSWORD: {
          // Only the exact "_0" tag is accepted. Any other tag on a known layout throws instead of
          // returning null.
          if ("layout/layout_change_password_0".equals(tag)) {
            return new LayoutChangePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDIALOGERROR: {
          if ("layout/layout_dialog_error_0".equals(tag)) {
            return new LayoutDialogErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_dialog_error is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so the multi-view form returns null even for a known layout whose
      // first view is tagged.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_dialog_error_0" yields R.layout.layout_dialog_error, and an
    // unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is named, and SparseArray.get returns null for any other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_change_password_0", com.mivirio.wert.R.layout.layout_change_password);
      sKeys.put("layout/layout_dialog_error_0", com.mivirio.wert.R.layout.layout_dialog_error);
    }
  }
}
