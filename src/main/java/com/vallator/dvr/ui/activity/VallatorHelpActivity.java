/*
 * Shows a help screen as a vertical list of 23 entries, passed to HelpAdapter only as the indices
 * 0 to 22. initLayout sets the layout and binds mRecView, which initView needs to attach the
 * adapter and layout manager. initListener enables the title bar and sets its left and right
 * buttons, and item clicks reach onItemClick.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallator.dvr.BaseActivity;
import com.vallator.dvr.R;
import com.vallator.dvr.adapter.BaseRecyclerAdapter;
import com.vallator.dvr.adapter.HelpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class VallatorHelpActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.vallator_help_rec)
    RecyclerView mRecView;

    private List<Integer> items = new ArrayList<>();
    private HelpAdapter adapter;

    @Override
    protected void initView() {
        // Items are bare indices 0 to 22; what each entry shows is decided by HelpAdapter.
        for (int i = 0; i < 23; i++) {
            items.add(i);
        }
        adapter = new HelpAdapter(mRecView, items);
        adapter.setOnItemClickListener(this);
        mRecView.setLayoutManager(new LinearLayoutManager(this));
        mRecView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        setTitleBarEnabled(true);
        setLeftButton(0, null, true, null);
        setRightButton(0, null, false, null);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_vallator_help);
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
