/*
 * Data binding mapper for this module that resolves no layouts itself and hands lookups to the two
 * mappers returned by collectDependencies. Its lookup tables are empty apart from BR id 0, so both
 * getDataBinder overloads always return null and getLayoutId always returns 0.
 */
package com.vallator.dvr;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  // Empty: this module maps no binding layouts of its own
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The lookup is empty, so get yields 0 and the tag check below never runs.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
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
    Integer tmpVal = NameToIdMap.NAME_TO_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only id 0 is mapped, to "_all"; any other id returns null from the SparseArray.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = IdToNameMap.ID_TO_NAME.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Data binding consults these dependent mappers for layouts this one does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ixvalor.videocroplibrary.VideoCropDataBinderMapper());
    return result;
  }

  private static class NameToIdMap {
    final static HashMap<String, Integer> NAME_TO_ID = new HashMap<String, Integer>(0);
  }

  private static class IdToNameMap {
    final static SparseArray<String> ID_TO_NAME = new SparseArray<String>(2);
    static {
      ID_TO_NAME.put(0, "_all");
    }
  }
}
