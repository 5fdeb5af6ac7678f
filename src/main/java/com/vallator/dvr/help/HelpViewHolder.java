/*
 * Holds one row of the help list and finds its question and answer TextViews. bindData expects an
 * Integer and throws ClassCastException for any other object type, and none of its methods set the
 * content of the views.
 */
package com.vallator.dvr.help;

import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.R;

import java.util.List;

/**
 * 帮助界面的ViewHolder
 */
public class HelpViewHolder extends BaseViewHolder {

    public TextView questionView;
    public TextView answerView;

    public HelpViewHolder(View itemView, List items) {
        super(itemView, items);
    }


    @Override
    public void initViews(View itemView) {
        questionView = (TextView) itemView.findViewById(R.id.help_tv_question);
        answerView = (TextView) itemView.findViewById(R.id.help_tv_answer);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void bindData(int position, Object o) {
        Integer data = (Integer) o;

    }
}
