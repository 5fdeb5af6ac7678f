/*
 * Shows a simple about screen: the layout is inflated and its views bound, then the title text and
 * the version name from DeviceUtils are filled in, and the back control closes the screen.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.utils.DeviceUtils;

public class AboutActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_version)
  TextView tvVersion;


  @OnClick({R.id.fr_tv_left, R.id.tv_title})
  public void onViewClicked(View view) {
    int id = view.getId();
    // Clicks on the title also reach this method but match no branch, so only the back control has
    // an effect.
    if (id == R.id.fr_tv_left) {
      //返回
      onBackPressed();
    }
  }

  /**
   * 初始化布局
   */
  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_about);
    // Binding has to follow setContentView because the views are looked up in the inflated layout,
    // and initView reads the bound fields afterwards.
    ButterKnife.bind(this);
  }

  /**
   * 初始化View
   */
  @Override
  protected void initView() {
    tvTitle.setText(getResources().getString(R.string.xhf_about));
    tvVersion.setText(DeviceUtils.getVersionName(this));
  }

  /**
   * 初始化监听器
   */
  @Override
  protected void initListener() {

  }
}
