/*
 * A RadioGroup filled from a string-array resource. populate removes the old buttons and adds one
 * RadioButton per entry with fixed colour, padding and size. Each button's id is its array index.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class Dvr_RadioGroup extends RadioGroup {


    private Context context;

    public Dvr_RadioGroup(Context context) {
        super(context);
        this.context = context;
    }


    public Dvr_RadioGroup(Context context, int width) {
        super(context);
        this.context = context;
    }

    public Dvr_RadioGroup(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    public void populate(int arrayResId) {
        // Clearing first lets populate be called again without duplicating buttons.
        this.removeAllViews();
        String[] res = getResources().getStringArray(arrayResId);
        for (int i = 0; i < res.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setText(res[i]);
            rb.setTextColor(Color.parseColor("#555555"));
            // Padding and sizes are in raw pixels, not dp.
            rb.setPadding(80, 10, 0, 0);
            rb.setGravity(Gravity.CENTER);
            // The checked id equals the array index; for example, the third entry has id 2.
            rb.setId(i);

            ViewGroup.LayoutParams rlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
            rb.setLayoutParams(rlp);


            // addView applies these params in place of the ones set above, so each button ends up
            // 120 px tall.
            ViewGroup.LayoutParams rglp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);
            this.addView(rb, rglp);


        }
    }
}
