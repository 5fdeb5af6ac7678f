/*
 * Base fragment for screens with a shared title bar: a left button, a centre title, and a right
 * text or icon. It also scales its layout with AutoSize against a 750-unit design width. A
 * subclass passes the bar's root view to bindViews first, and only then calls the setters, because
 * each setter writes to a view field that stays null until bindViews runs. The setters differ in
 * whether hiding uses GONE or INVISIBLE and in which view receives the click listener. A toast
 * helper and a connectivity check round it out.
 */
package com.vallator.dvr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallator.dvr.utils.ToastUtils;

import dvr.oneed.com.ait_wifi_lib.util.AppLogger;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class BaseTitleBarFragment extends Fragment implements CustomAdapt {
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    protected TextView titleView;
    protected TextView leftText;
    protected FrameLayout leftContainer;
    protected TextView rightText;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private FrameLayout rightContainer;

    /**
     * Looks up each bar view by id inside custom. An id missing from that layout leaves its field
     * null, and the setter that uses it then fails with a NullPointerException.
     */
    protected void bindViews(View custom) {
        leftContainer = (FrameLayout) custom.findViewById(R.id.fr_tv_left);
        leftText = (TextView) custom.findViewById(R.id.tv_left);
        leftIcon = (ImageView) custom.findViewById(R.id.iv_left);
        titleView = (TextView) custom.findViewById(R.id.tv_title);
        rightContainer = (FrameLayout) custom.findViewById(R.id.fr_tv_right);
        rightText = (TextView) custom.findViewById(R.id.tv_right);
        rightIcon = (ImageView) custom.findViewById(R.id.iv_right);
    }

    /**
     * @param visible 右侧按钮是否显示
     */
    protected void setRightVisible(boolean visible) {
        // Passes a null text and a null listener, so only visibility changes and the current text
        // and click listener stay. Hiding goes through setRightButtonHidden and therefore uses
        // INVISIBLE.
        setRightLabel(null, visible, null);
    }

    /**
     * 右侧按钮
     *
     * @param backGroundResId background resId
     * @param text            文本
     * @param visible         是否显示
     * @param listener        点击回调
     */
    protected void setRightButton(int backGroundResId,
                                  String text, boolean visible, View.OnClickListener listener) {
        // Each part is applied only when given: a resId of 0 or less, an empty text or a null
        // listener leaves the current background, text or listener in place. Hiding uses GONE, so
        // the view takes no space in its parent.
        if (visible) {
            if (backGroundResId > 0) {
                rightText.setBackgroundResource(backGroundResId);
            }
            if (!TextUtils.isEmpty(text)) {
                rightText.setText(text);
            }
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    protected void showLeftButton() {
        // Shows the left text with its background cleared by resId 0, and keeps its current text
        // and listener.
        setLeftButton(0, null, true, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies AutoSize density before the view is built so inflated sizes follow the 750-unit
        // width design; the 750 and true here match getSizeInDp and isBaseOnWidth.
        AutoSize.autoConvertDensity(getActivity(), 750, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reapplies the global density and the 750-width density to the fragment's resources on
        // every resume, so resources read after returning here carry the adapted density again.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        AutoSizeCompat.autoConvertDensity(super.getResources(), 750, true);
        super.onResume();
    }

    /**
     * @param backGroundResId Background resId
     * @param text            文本
     * @param visible         是否显示
     * @param listener        点击回调
     */
    protected void setRightButtonHidden(int backGroundResId,
                                        String text, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (backGroundResId > 0) {
                rightText.setBackgroundResource(backGroundResId);
            }
            if (!TextUtils.isEmpty(text)) {
                rightText.setText(text);
            }
            if (listener != null) {
                rightText.setOnClickListener(listener);
            }
            rightText.setVisibility(View.VISIBLE);
        } else {
            // Same as setRightButton except that hiding uses INVISIBLE, which keeps the view's
            // space in its parent.
            rightText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 右侧标签按钮
     *
     * @param text         文本内容
     * @param visible      是否显示
     * @param textListener 回调
     */
    protected void setRightLabel(String text, boolean
            visible, View.OnClickListener textListener) {
        setRightButtonHidden(0, text, visible, textListener);
    }

    /**
     * Variant of setRightLabel whose hiding uses GONE instead of INVISIBLE.
     */
    protected void setRightLabelButton(String text, boolean
            visible, View.OnClickListener textListener) {
        setRightButton(0, text, visible, textListener);
    }

    /**
     * 左侧按钮是否显示
     */
    protected void setLeftButtonVisible(boolean visible) {
        setLeftButton(0, null, visible, null);
    }

    protected void showToast(String msg) {
        // getActivity is null while the fragment is detached, and then no toast is shown.
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * @param backGroundResId Background resId
     * @param text            文案
     * @param visible         是否现实
     * @param listener        点击回调
     */
    protected void setLeftButton(int backGroundResId,
                                 String text, boolean visible, View.OnClickListener listener) {
        if (visible) {
            // A resId of 0 clears the background, a positive one replaces it, and a negative one
            // leaves it unchanged. The listener goes on leftContainer rather than leftText, so the
            // whole left area takes the click.
            if (backGroundResId == 0) {
                leftText.setBackgroundResource(0);
            } else if (backGroundResId > 0) {
                leftText.setBackgroundResource(backGroundResId);
            }
            if (!TextUtils.isEmpty(text)) {
                leftText.setText(text);
            }
            if (listener != null) {
                leftContainer.setOnClickListener(listener);
            }
            leftText.setVisibility(View.VISIBLE);
        } else {
            // Hiding sets both the text and the icon INVISIBLE; leftContainer's own visibility is
            // not changed.
            leftText.setVisibility(View.INVISIBLE);
            leftIcon.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitle(String title) {
        setTitleText(title, true);
    }

    /**
     * A null title keeps the current text while visibility is still applied; an empty string
     * clears the text.
     */
    protected void setTitleText(String title, boolean visible) {
        if (visible) {
            if (title != null) {
                titleView.setText(title);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleWithDrawables(String title, int resLeft, int resTop,
                                         int resRight, int resBottom, boolean visible, View.OnClickListener listener) {
        if (visible) {
            if (title != null) {
                titleView.setText(title);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        // Drawables are applied whether or not the title is visible, and a 0 id leaves that side
        // without a drawable. A null listener keeps any listener set earlier.
        titleView.setCompoundDrawablesWithIntrinsicBounds(resLeft, resTop, resRight, resBottom);
        if (listener != null) {
            titleView.setOnClickListener(listener);
        }
    }


    /**
     * Swaps the right text for the icon: the text goes GONE, the icon and its container become
     * visible, and the listener is set on the container. A false visible changes nothing.
     */
    protected void setRightIcon(int iconRes, boolean visible, View.OnClickListener listener) {
        if (visible) {
            rightText.setVisibility(View.GONE);
            rightIcon.setVisibility(View.VISIBLE);
            if (iconRes > 0) {
                rightIcon.setBackgroundResource(iconRes);
            }
            if (listener != null) {
                rightContainer.setOnClickListener(listener);
            }
            rightContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Walks each network the ConnectivityManager reports, logging its state and type, and returns
     * true at the first one in CONNECTED state. A missing manager, a null array or an empty array
     * gives false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo[] nets = mConnectivityManager.getAllNetworkInfo();
        if (nets != null && nets.length > 0) {
            for (int i = 0; i < nets.length; i++) {
                AppLogger.debug(i + "===状态===" + nets[i].getState());
                AppLogger.debug(i + "===类型===" + nets[i].getTypeName());
                if (nets[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Design width of 750 units for AutoSize's CustomAdapt, matching the 750 passed in
     * onCreateView and onResume. Because isBaseOnWidth returns true, width is the scaling basis.
     */
    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
