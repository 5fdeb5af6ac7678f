/*
 * A ViewPager that wraps around from its last page to its first. setAdapter wraps the caller's
 * adapter in LoopPagerAdapter, which adds one mirror position at each end. The overridden
 * setOnPageChangeListener always installs a CyclePageChangeListener. When scrolling stops on a
 * mirror position, that listener jumps without animation to the real page the mirror shows, so
 * paging looks endless. Changes in the wrapped adapter's data are forwarded so that the page count
 * stays current.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CycleViewPager extends ViewPager {

    private LoopPagerAdapter loopAdapter;

    public CycleViewPager(Context context) {
        super(context);
        // Installs the looping listener even when the caller never sets one; without it, the end
        // jumps would never happen.
        setOnPageChangeListener(null);

    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(null);
    }

    /**
     * 替代setAdapter，免去用户自己包装Adapter的烦恼
     */
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        // Position 1 is the first real page, since position 0 mirrors the last one.
        setCurrentItem(1);
    }

    /**
     * 代理原接口到自定义的ChangeListener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Every call replaces the previous wrapper, and passing null still keeps the looping
        // behaviour.
        super.setOnPageChangeListener(new CyclePageChangeListener(listener));
    }

    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter wrappedAdapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.wrappedAdapter = adapter;
            // 监听原始数据的变化
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        public int getCount() {// 在原始数据上两头各加一个数
            return wrappedAdapter.getCount() + 2;
        }

        /**
         * Maps a loop position to a real one. Example with 3 real pages: loop positions 0 through
         * 4 map to 2, 0, 1, 2, 0.
         */
        private int toRealPosition(int position) {
            if (position == 0) {
                position = wrappedAdapter.getCount() - 1;
            } else if (position == wrappedAdapter.getCount() + 1) {
                position = 0;
            } else {
                position = position - 1;
            }
            return position;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            return wrappedAdapter.instantiateItem(container, toRealPosition(position));
        }


        public void destroyItem(ViewGroup container, int position, Object object) {
            wrappedAdapter.destroyItem(container, toRealPosition(position), object);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            return wrappedAdapter.isViewFromObject(arg0, arg1);
        }
    }

    private class CyclePageChangeListener implements ViewPager.OnPageChangeListener {

        private ViewPager.OnPageChangeListener delegate;

        /**
         * The last selected position, counted in the loop adapter's positions, not the real ones.
         */
        private int position;

        public CyclePageChangeListener(ViewPager.OnPageChangeListener listener) {
            this.delegate = listener;
        }

        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Example with 3 real pages, so the count is 5. Stopping at 4 jumps to 1, which is
                // real page 0. Stopping at 0 jumps to 3, which is real page 2.
                if (position == loopAdapter.getCount() - 1) {
                    CycleViewPager.this.setCurrentItem(1, false);
                } else if (position == 0) {
                    CycleViewPager.this.setCurrentItem(
                            loopAdapter.getCount() - 2, false);
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset,
                        positionOffsetPixels);
            }
        }

        public void onPageSelected(int position) {
            // The delegate receives loop positions, including the two mirror positions 0 and count
            // + 1, not real indices.
            this.position = position;
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

    }

}
