/*
 * Shows a bottom-anchored, full-width dialog with a nine-column grid of 31 one-character province
 * abbreviations. Tapping one dismisses the dialog and posts a TextEvent carrying that abbreviation
 * on the default EventBus, so callers get the choice through a subscriber. The view is inflated
 * and bound in the constructor. The grid is filled in onCreate, which runs when the dialog is
 * first shown.
 */
package com.vallator.dvr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.R;
import com.vallator.dvr.adapter.ProvinceAdapter;
import com.vallator.dvr.event.TextEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShowProvinceDialog extends Dialog {
    /**
     * Order matters: the tapped item's adapter position indexes this array when the event is
     * posted.
     */
    private static final String PROVINCES[] = {"京", "津", "沪", "渝", "蒙", "桂", "宁", "藏",
            "新", "浙", "苏", "冀", "赣", "皖", "闽", "粤", "贵", "云", "鄂", "湘", "川",
            "琼", "鲁", "晋", "豫", "陕", "甘", "青", "辽", "吉", "黑"};
    @BindView(R.id.pop_province_rec)
    public RecyclerView mPopRecView;
    private Context context;

    public ShowProvinceDialog(Context context) {
        // context is stored after the chained constructor returns; setupProvinceList reads it
        // later, from onCreate.
        this(context, R.style.share_dialog);
        this.context = context;
    }

    public ShowProvinceDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.popdialog_province, null);
        ButterKnife.bind(this, view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }

    private void setupProvinceList() {

        List<String> provinces = new ArrayList<>();
        for (int i = 0; i < PROVINCES.length; i++) {
            provinces.add(PROVINCES[i]);
        }
        final ProvinceAdapter provinceAdapter = new ProvinceAdapter(mPopRecView, context, provinces);
        // 31 entries over 9 columns give four rows, and the last row holds 4.
        mPopRecView.setLayoutManager(new GridLayoutManager(context, 9));
        mPopRecView.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                TextEvent textEvent = new TextEvent();
                textEvent.setText(PROVINCES[position]);
                EventBus.getDefault().post(textEvent);

            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity, animation and width are set here because the window exists by now. Setting
        // p.width to the display width stretches the dialog across the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        //设置内容充满屏幕宽度
        Display d = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        setupProvinceList();
    }
}
