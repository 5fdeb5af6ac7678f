/*
 * A GridView that measures itself at full height so it shows all of its rows inside a scrolling
 * parent.
 */
package com.vallator.dvr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/*解决gridview 和 scrollowview 显示一行的问题*/
public class FixGridView extends GridView {

    public FixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthmeasureSpec, int heightmeasurespec)
    {
        //设置高度全展开，不需要设置为Fixed
        int widthmodespecSize = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthmeasureSpec, widthmodespecSize);
    }


    public FixGridView(Context context) {
        super(context);
    }

    public FixGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
