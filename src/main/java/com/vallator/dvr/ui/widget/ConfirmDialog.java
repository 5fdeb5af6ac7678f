/*
 * A dialog that shows a message with disagree and agree buttons. The constructor inflates the
 * layout and binds its views with ButterKnife. Disagree only dismisses the dialog. Agree dismisses
 * it and passes the string stored by setContent to the listener. show() resizes and dims the
 * window each time it is called. setMessage sets the visible text and setContent sets the string
 * handed to the listener; the two are independent.
 */
package com.vallator.dvr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallator.dvr.R;
import com.vallator.dvr.utils.ScreenUtils;

public class ConfirmDialog extends Dialog {

    /**
     * Kept so that show() can read the screen width.
     */
    private Context context;
    private View contentView;
    private String content;
    /**
     * Must be set before agree is tapped, since onViewClicked calls it with no null check.
     */
    OnConfirmListener listener;

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        init(context);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public interface OnConfirmListener {
        void onConfirm(String device);
    }

    @OnClick({R.id.tv_disagree, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_disagree:
                dismiss();
                break;
            case R.id.tv_agree:
                dismiss();
                // content is null unless setContent was called.
                listener.onConfirm(content);
                break;
        }
    }

    public void show() {
        super.show();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The width is 68% of the screen. Example: 1080 px gives 734.4, which the cast truncates
        // to 734.
        wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.68);// 设置宽度
        wl.dimAmount = 0.35f;
        getWindow().setAttributes(wl);
        setCanceledOnTouchOutside(true);
    }

    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_confirm_dialog, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
    }

    public void setMessage(String s) {
        // The concatenation turns a null argument into the visible text "null" instead of
        // throwing.
        tvContent.setText("" + s);
    }
}
