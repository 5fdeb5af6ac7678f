/*
 * Provides title-bar helpers and small utilities for fragments that share one title-bar layout.
 * initViews must run first with a view holding the title-bar ids, because every setter uses the
 * fields it fills and would throw a NullPointerException on a field left null. The right side
 * works in two modes: the setRightButton family drives rightText, while setRightIcon hides that
 * text and drives rightIcon with its click on rightLayout. Most convenience setters only pass
 * default arguments to a fuller variant, so the fuller variant holds the real rules.
 */
package com.vallator.dvr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.util.AppLogger;

public class BaseFragment extends Fragment {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    protected TextView leftText;// 左侧TextView
    private ImageView leftIcon; // 左侧图标
    protected FrameLayout leftLayout; // 左边TextView的布局
    protected TextView titleText;// 标题TextView
    protected TextView rightText;// 右侧TextView
    private FrameLayout rightLayout; // 右边TextView的布局
    private ImageView rightIcon; // 右边Icon

    /**
     * Looks up each title-bar view by id; an id that the given layout lacks leaves its field null.
     */
    protected void initViews(View view) {
        leftLayout = (FrameLayout) view.findViewById(R.id.fr_tv_left);
        leftText = (TextView) view.findViewById(R.id.tv_left);
        leftIcon = (ImageView) view.findViewById(R.id.iv_left);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        rightLayout = (FrameLayout) view.findViewById(R.id.fr_tv_right);
        rightText = (TextView) view.findViewById(R.id.tv_right);
        rightIcon = (ImageView) view.findViewById(R.id.iv_right);
    }

    // --------------------- 标题栏设置 ---------------------

    /**
     * 显示或隐藏标题栏右边的布局
     *
     * @param visible true 显示  false 隐藏
     */
    protected void setRightVisible(boolean visible) {
        // Passes null text and a null listener, so showing the button keeps its current text and
        // click handler and only changes visibility.
        setRightButton(null, visible, null);
    }

    /**
     * 设置标题右侧，带文字的按钮布局
     *
     * @param strRightText 按钮里的内容
     * @param visible      是否显示
     * @param listener     点击事件
     */
    protected void setRightButton(String strRightText, boolean visible, View.OnClickListener listener) {
        // A background of 0 falls into the "no change" case, keeping whatever background rightText
        // already has.
        setRightButtonWithBackground(0, strRightText, visible, listener);
    }

    /**
     * 设置标题右侧，自定义按钮背景
     *
     * @param background   >0 具体背景  <=0 无更改
     * @param strRightText 按钮里的内容
     * @param visible      是否显示
     * @param listener     点击事件
     */
    protected void setRightButtonWithBackground(int background, String strRightText, boolean visible, View.OnClickListener listener) {
        // A null listener is skipped, not set, so this method can replace a click handler but
        // never clear one.
        if (visible) {
            if (background > 0) {
                rightText.setBackgroundResource(background);
            }
            // Null or empty text keeps the current label; a label cannot be blanked through this
            // method.
            if (!TextUtils.isEmpty(strRightText)) {
                rightText.setText(strRightText);
            }
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the bar, so the title stays where it was; the
            // Gone variant below differs only here.
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题右侧，带文字的按钮布局(不显示时完全不占用标题栏)
     *
     * @param strRightText 按钮里的内容
     * @param visible      是否显示
     * @param listener     点击事件
     */
    protected void setRightButtonGone(String strRightText, boolean visible, View.OnClickListener listener) {
        setRightButtonGoneWithBackground(0, strRightText, visible, listener);
    }

    /**
     * 设置标题右侧，自定义按钮背景(不显示时完全不占用标题栏)
     *
     * @param background   >0 具体背景  <=0 无更改
     * @param strRightText 按钮里的内容
     * @param visible      是否显示
     * @param listener     点击事件
     */
    protected void setRightButtonGoneWithBackground(int background, String strRightText, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (background > 0) {
                rightText.setBackgroundResource(background);
            }
            if (!TextUtils.isEmpty(strRightText)) {
                rightText.setText(strRightText);
            }
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from layout, letting the other title-bar views take its
            // space.
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题左侧布局
     */
    protected void showLeftButton() {
        // Background 0 here clears the left background, unlike the right-side setters, where 0
        // means no change.
        setLeftButton(0, null, true, null);
    }

    /**
     * 显示或隐藏标题左侧布局
     *
     * @param visible true 显示  false 隐藏
     */
    protected void setLeftVisible(boolean visible) {
        setLeftButton(0, null, visible, null);
    }

    /**
     * 标题左侧，自定义左侧布局
     *
     * @param background  0 无背景  >0 具体背景  <0 无更改
     * @param strLefttext 按钮里的内容(为null时使用TextView自身内容)
     * @param visible     是否显示
     * @param listener    点击事件
     */
    protected void setLeftButton(int background, String strLefttext, boolean visible, View.OnClickListener listener) {
        // Background has three cases: 0 removes any background, a positive id sets it, a negative
        // value leaves it as it is.
        if (visible) {
            if (background == 0) {
                leftText.setBackgroundResource(0);
            } else if (background > 0) {
                leftText.setBackgroundResource(background);
            }
            if (!TextUtils.isEmpty(strLefttext)) {
                leftText.setText(strLefttext);
            }
            if (listener != null) {
                // The listener goes on leftLayout, so taps anywhere in the frame count, not just
                // on the text.
                leftLayout.setOnClickListener(listener);
            }
            leftText.setVisibility(View.VISIBLE);
        } else {
            // Hiding covers both text and icon, but showing only makes the text visible; the
            // icon's visibility is not restored here.
            leftText.setVisibility(View.INVISIBLE);
            leftIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题内容
     *
     * @param title 标题内容
     */
    protected void setTitle(String title) {
        setTitleVisible(title, true);
    }

    /**
     * 设置标题是否显示
     *
     * @param title   标题内容
     * @param visible true 显示  false  隐藏
     */
    protected void setTitleVisible(String title, boolean visible) {
        if (visible) {
            // Only null keeps the old title; an empty string does reach setText and blanks it.
            if (title != null) {
                titleText.setText(title);
            }
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题里的内容
     *
     * @param title          标题里的内容
     * @param visible        true 显示  false  隐藏
     * @param drawableLeftID 左侧icon  0：无此icon,下同
     */
    protected void setTitleWithDrawables(String title, int drawableLeftID, int drawableTopID,
                                         int drawableRightID, int drawableBottomID, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (title != null) {
                titleText.setText(title);
            }
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.INVISIBLE);
        }
        // Drawables are applied whether the title is shown or not; a 0 id clears that side's
        // drawable, so each call replaces all four.
        titleText.setCompoundDrawablesWithIntrinsicBounds(drawableLeftID,
                drawableTopID, drawableRightID, drawableBottomID);
        if (listener != null) {
            titleText.setOnClickListener(listener);
        }
    }

    /**
     * 设置右侧图标按钮
     *
     * @param backgroundId R.drawable.xxx
     * @param visible      true 显示  false 隐藏
     * @param listener     点击事件
     */
    protected void setRightIcon(int backgroundId, boolean visible, View.OnClickListener listener) {
        if (visible) {
            rightText.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            if (backgroundId > 0) {
                rightIcon.setBackgroundResource(backgroundId);
            }
            if (listener != null) {
                rightLayout.setOnClickListener(listener);
            }
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------- 一些通用方法 --------------------------

    /**
     * 显示Toast
     */
    protected void showToast(String text) {
        // getActivity() is null when the fragment is not attached, and the toast is then dropped
        // silently.
        if (getActivity() != null) ToastUtils.show(getActivity(), text, Toast.LENGTH_SHORT);
    }

    /**
     * 判断是否有网络链接
     *
     * @param context Context
     * @return true 已连接  false 未连接
     */
    public boolean isNetworkConnected(Context context) {
        // Returns true on the first network whose state is CONNECTED; a null service or a null or
        // empty list gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
        if (mNetworkInfo != null) {
            if (mNetworkInfo.length == 0 || mNetworkInfo.length < 0) {
                return false;
            }
            for (int i = 0; i < mNetworkInfo.length; i++) {
                // Each entry up to and including the first connected one is logged before its
                // state is checked.
                AppLogger.debug(i + "===状态===" + mNetworkInfo[i].getState());
                AppLogger.debug(i + "===类型===" + mNetworkInfo[i].getTypeName());
                if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
