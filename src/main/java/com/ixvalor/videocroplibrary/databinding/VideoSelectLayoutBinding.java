/*
 * Declares the public binding type for video_select_layout, giving direct final fields for seven
 * of its views, from a CameraPreviewLayout and the RelativeLayout containers to a GridView. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id. Every bind
 * overload ends in ViewDataBinding.bind, which asks the registered mappers for the concrete
 * subclass. Overloads without a component fall back to DataBindingUtil.getDefaultComponent().
 */
package com.ixvalor.videocroplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvalor.videocroplibrary.R;
import com.ixvalor.videocroplibrary.features.camera.view.CameraPreviewLayout;

public abstract class VideoSelectLayoutBinding extends ViewDataBinding {

  /**
   * The parameter order does not follow the layout's id order. VideoSelectLayoutBindingImpl passes
   * each array slot to its matching parameter, so reordering parameters here means reordering the
   * arguments there.
   */
  protected VideoSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout cameraPreviewContainer
        , CameraPreviewLayout cameraPreview
        , ImageView backButton
        , TextView openCameraPermissionButton
        , LinearLayout openCameraPermissionLayout
        , RelativeLayout titleLayout
        , GridView videoGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreviewContainer = cameraPreviewContainer;
    this.cameraPreview = cameraPreview;
    this.backButton = backButton;
    this.openCameraPermissionButton = openCameraPermissionButton;
    this.openCameraPermissionLayout = openCameraPermissionLayout;
    this.titleLayout = titleLayout;
    this.videoGridView = videoGridView;
  }

  @NonNull
  public final RelativeLayout cameraPreviewContainer;

  /**
   * Callers hand it a CameraPreviewSurfaceView through addCameraPreview to build the preview.
   */
  @NonNull
  public final CameraPreviewLayout cameraPreview;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView openCameraPermissionButton;

  @NonNull
  public final LinearLayout openCameraPermissionLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final GridView videoGridView;

  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null root and attachToRoot false, the tree is inflated detached, and no parent's layout
   * params are applied.
   */
  @Deprecated
  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<VideoSelectLayoutBinding>inflateInternal(inflater, R.layout.video_select_layout, null, false, dataBindingComponent);
  }
  
  @NonNull
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull 
  public static VideoSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot,
                                             @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<VideoSelectLayoutBinding>inflateInternal(inflater, R.layout.video_select_layout, root, attachToRoot, dataBindingComponent);
  }


      public static VideoSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast works only when the mapper returns a video-select binding. This module's mapper
   * throws on a missing or foreign root tag.
   */
  @Deprecated
  public static VideoSelectLayoutBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    return (VideoSelectLayoutBinding)ViewDataBinding.bind(dataBindingComponent, view, R.layout.video_select_layout);
  }

}
