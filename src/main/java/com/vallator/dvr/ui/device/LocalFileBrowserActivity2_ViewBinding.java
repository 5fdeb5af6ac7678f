/*
 * Connects LocalFileBrowserActivity2's annotated fields and click handler to views in its layout,
 * and undoes this in unbind. The constructor looks up each view by id under a root view, assigns
 * it to the activity's field, and routes clicks on the right label and the back icon to
 * onViewClicked. unbind clears those fields and listeners and can run only once.
 */
package com.vallator.dvr.ui.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.vallator.dvr.R;

public class LocalFileBrowserActivity2_ViewBinding implements Unbinder {
  private LocalFileBrowserActivity2 target;

  private View ivLeftView;

  private View tvRightView;

  @UiThread
  public LocalFileBrowserActivity2_ViewBinding(LocalFileBrowserActivity2 target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalFileBrowserActivity2_ViewBinding(final LocalFileBrowserActivity2 target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing or the view has another type, naming the
    // field in the message.
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.dvr_tab, "field 'mTabView'", SmartTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dvr_viewpager, "field 'mViewPager'", ViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Kept so that unbind can remove the listener.
    tvRightView = view;
    // The debouncing listener ignores a click that arrives before the previous one's reset has
    // run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.frTvRight = Utils.findRequiredViewAsType(source, R.id.fr_tv_right, "field 'frTvRight'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileBrowserActivity2 target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabView = null;
    target.mViewPager = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.frTvRight = null;

    // Removing the listeners stops the views from calling back into the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
