/*
 * Builds the MagicIndicator tab adapter for a ViewPager. It makes one scaling title per string in
 * the titles array, and tapping a title switches the pager to that index. A line indicator marks
 * the selected title. The titles array is read each time the adapter asks for a count or a title,
 * and a null array gives no tabs.
 */
package com.vallator.dvr.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.widget.ScaleTransitionPagerTitleView;
import com.vallator.dvr.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class NavigatorFactory {
    ViewPager viewPager;
    String[] titles;

    public NavigatorFactory(String[] titles, ViewPager viewPager) {
        this.viewPager = viewPager;
        this.titles = titles;
    }

    public CommonNavigatorAdapter buildNavigatorAdapter() {
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Unselected titles are gray and the selected one uses R.color.color_ff0771f4.
                // Each title is a third of the screen wide, so three titles span the screen.
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                title.setNormalColor(Color.GRAY);
                title.setSelectedColor(context.getResources().getColor(R.color.color_ff0771f4));
                title.setTextSize(36);
                title.setText(titles[index]);
                title.setWidth(ScreenUtils.getScreenWidth(context) / 3);
                title.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator line uses the same selected color and mode 0. Its 110 dp x offset
                // and 5 dp height are converted to pixels with ScreenUtils.dp2px.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setXOffset(ScreenUtils.dp2px(context, 110));
                indicator.setColors(context.getResources().getColor(R.color.color_ff0771f4));
                indicator.setLineHeight(ScreenUtils.dp2px(context, 5));
                return indicator;
            }
        };

        return commonNavigatorAdapter;
    }
}
