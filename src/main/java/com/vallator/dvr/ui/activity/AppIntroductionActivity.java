/*
 * Presents a four-page introduction in a ViewPager with a row of indicator images. initListener
 * inflates the pages, attaches the adapter and registers this activity as the page listener, then
 * bindViews pairs each page with the child at the same position in the indicator row. Page
 * selections go to updateIndicator. Through currentIndex, it keeps exactly one indicator disabled
 * to mark the current page.
 */
package com.vallator.dvr.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppIntroductionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  private ViewPager viewPager;
  private List<View> pageViews;
  private ImageView[] indicators;
  private int currentIndex;
  private IntroPagerAdapter adapter;

  private void bindViews() {
    LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
    // The indicator row needs at least as many ImageView children as there are pages. Otherwise
    // the cast fails, or setEnabled is called on a missing child.
    indicators = new ImageView[pageViews.size()];
    for (int i = 0; i < pageViews.size(); i++) {
      indicators[i] = (ImageView) ll.getChildAt(i);
      indicators[i].setEnabled(true);
    }

    currentIndex = 0;
    // The disabled state is the marker for the current page, so page 0 starts disabled and all
    // others enabled.
    indicators[currentIndex].setEnabled(false);
  }

  private void updateIndicator(int index) {
    // Indexes out of range and the page already marked are ignored. For example, moving from page
    // 0 to page 2 disables indicator 2, re-enables indicator 0 and sets currentIndex to 2.
    if (index < 0 || index > pageViews.size() - 1 || currentIndex == index) return;

    indicators[index].setEnabled(false);
    indicators[currentIndex].setEnabled(true);
    currentIndex = index;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(final int position) {
    updateIndicator(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  protected void initView() {
  }

  @Override
  protected void initListener() {
    LayoutInflater inflater = LayoutInflater.from(this);
    pageViews = new ArrayList<>();
    pageViews.add(inflater.inflate(R.layout.app_introduction_one, null));
    pageViews.add(inflater.inflate(R.layout.app_instroduction_two, null));
    pageViews.add(inflater.inflate(R.layout.app_instroduction_three, null));
    pageViews.add(inflater.inflate(R.layout.app_introduction_four, null));
    adapter = new IntroPagerAdapter(pageViews, this);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(this);

    // Has to run after pageViews is filled, because the indicator array is sized from it.
    bindViews();
  }

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_app_introduction);
  }
}
