/*
 * Declares the public binding type for activity_trimmer_layout, which exposes its
 * VideoTrimmerView, along with the static factories that create it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id. Every bind overload ends in
 * ViewDataBinding.bind, which routes through the registered mappers to a concrete subclass.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.ixvalor.videocroplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvalor.videocroplibrary.R;
import com.ixvalor.videocroplibrary.widget.VideoTrimmerView;

public abstract class TrimmerLayoutBinding extends ViewDataBinding {

  /**
   * Subclasses supply the view they have already found in the layout. The field is final, so it is
   * set only here.
   */
  protected TrimmerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , VideoTrimmerView trimmerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trimmerView = trimmerView;
  }

  @NonNull
  public final VideoTrimmerView trimmerView;

  @NonNull
  public static TrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null root and attachToRoot false, the tree is inflated detached, and no parent's layout
   * params are applied to it.
   */
  @Deprecated
  @NonNull
  public static TrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<TrimmerLayoutBinding>inflateInternal(inflater, R.layout.activity_trimmer_layout, null, false, dataBindingComponent);
  }
  
  @NonNull
  public static TrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull 
  public static TrimmerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                             boolean attachToRoot,
                                             @Nullable Object dataBindingComponent) {
    return ViewDataBinding.<TrimmerLayoutBinding>inflateInternal(inflater, R.layout.activity_trimmer_layout, root, attachToRoot, dataBindingComponent);
  }


      public static TrimmerLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast works only when the mapper returns a trimmer binding. When this module's mapper
   * handles the call, a missing or foreign tag throws instead.
   */
  @Deprecated
  public static TrimmerLayoutBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    return (TrimmerLayoutBinding)ViewDataBinding.bind(dataBindingComponent, view, R.layout.activity_trimmer_layout);
  }

}
