/*
 * Maps layout resource ids and root-view tags to the generated binding classes for this module's
 * two layouts, the trimmer layout and the video-select layout. LAYOUT_ID_MAP turns a resource id
 * into a small local index. getDataBinder switches on that index and checks the root view's tag
 * before it builds the matching BindingImpl. getLayoutId goes the other way, from tag string to
 * resource id, through LayoutIdHolder. collectDependencies adds the base adapters mapper so that
 * library's bindings are found too.
 */
package com.ixvalor.videocroplibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvalor.videocroplibrary.databinding.TrimmerLayoutBindingImpl;
import com.ixvalor.videocroplibrary.databinding.VideoSelectLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoCropDataBinderMapper extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_TRIMMER = 1;

  private static final int LAYOUT_VIDEOSELECT = 2;

  private static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.activity_trimmer_layout, LAYOUT_TRIMMER);
    LAYOUT_ID_MAP.put(R.layout.video_select_layout, LAYOUT_VIDEOSELECT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from the map yields 0, the block is skipped and the method
    // returns null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must equal the string stamped on the layout's root. A missing tag throws a
      // RuntimeException, and a tag from another layout variant throws an IllegalArgumentException
      // instead of producing a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TRIMMER: {
          if("layout/activity_trimmer_layout_0".equals(tag)) {
            return new TrimmerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trimmer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VIDEOSELECT: {
          if("layout/video_select_layout_0".equals(tag)) {
            return new VideoSelectLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for video_select_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root form only checks that the first view carries a tag when the layout is known.
    // It builds no binding and returns null for every input.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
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
    // A null tag or an unregistered tag maps to 0, the same sentinel used for an absent layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all", so any other id gives null.
    String tmpVal = ViewNameHolder.namesById.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java initializes a nested class only on first access, so these maps are built only when a
   * lookup first needs them.
   */
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutIdsByTag;

    static {
      layoutIdsByTag = new HashMap<>(2);
      layoutIdsByTag.put("layout/activity_trimmer_layout_0", R.layout.activity_trimmer_layout);
      layoutIdsByTag.put("layout/video_select_layout_0", R.layout.video_select_layout);
    }
  }

  private static class ViewNameHolder {
    static final SparseArray<String> namesById;

    static {
      namesById = new SparseArray<>(2);
      namesById.put(0, "_all");
    }
  }
}
