/*
 * Shows a usage agreement that cannot be cancelled. Its body is built from five string resources,
 * and two of them are clickable links that open LocalDateWebViewActivity. The host context must be
 * an Activity, because both buttons cast it in order to finish it. Agreeing stores
 * show_agreement_key as 1, opens DeviceActivity and finishes the host. Disagreeing dismisses the
 * dialog and also finishes the host, unless setExitOnDisagree(false) was called first.
 * hideAgreeButton and setDisagreeText adjust the buttons after construction.
 */
package com.vallator.dvr.ui.widget.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallator.dvr.R;
import com.vallator.dvr.ui.activity.LocalDateWebViewActivity;
import com.vallator.dvr.ui.device.DeviceActivity;
import com.vallator.dvr.ui.widget.SupperTextView;
import com.vallator.dvr.utils.ScreenUtils;
import com.vallator.dvr.utils.SharedPrefsUtils;

public class AgreementDialog extends Dialog {
    private Context context;

    private SupperTextView agreementText;
    private TextView disagreeButton;
    private TextView agreeButton;

    /**
     * When true, the disagree button also finishes the host Activity; it is read at click time, so
     * a change after construction still takes effect.
     */
    private boolean exitOnDisagree = true;

    public AgreementDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_agreement, null);

        agreementText = (SupperTextView) view.findViewById(R.id.supperTextView);
        // Cleared first because the paragraph below is built only through append calls.
        agreementText.setText("");
        // Resources are read as detail1, detail3 and detail5 for plain text and detail2 and
        // detail4 for the links, so the visible text runs detail1 to detail5 in order, alternating
        // plain, link, plain, link, plain.
        String detail_1 = context.getResources().getString(R.string.dvr_agreement_detail1);
        String detail_2 = context.getResources().getString(R.string.dvr_agreement_detail3);
        String detail_3 = context.getResources().getString(R.string.dvr_agreement_detail5);

        final String detail_4 = context.getResources().getString(R.string.dvr_agreement_detail2);
        final String detail_5 = context.getResources().getString(R.string.dvr_agreement_detail4);

        SpannableString s1 = new SpannableString(detail_4);
        ClickableSpan clickSpan1 =
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent intent = new Intent(context, LocalDateWebViewActivity.class);
                        // The title passed on is the link text with its 《 and 》 brackets removed,
                        // so 《Terms》 becomes Terms; the type extra is 0 here and 1 in the second
                        // link, which tells the two apart.
                        intent.putExtra("title", detail_4.replace("《", "").replace("》", ""));
                        intent.putExtra("type", 0);
                        context.startActivity(intent);
                    }
                };

        SpannableString s2 = new SpannableString(detail_5);
        ClickableSpan clickSpan2 =
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        Intent intent = new Intent(context, LocalDateWebViewActivity.class);
                        intent.putExtra("title", detail_5.replace("《", "").replace("》", ""));
                        intent.putExtra("type", 1);
                        context.startActivity(intent);
                    }
                };

        // Each span covers its whole string, so a tap on any character of the link text starts the
        // activity.
        s1.setSpan(clickSpan1, 0, detail_4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s2.setSpan(clickSpan2, 0, detail_5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.append(detail_1);
        agreementText.append(s1);
        agreementText.append(detail_2);
        agreementText.append(s2);
        agreementText.append(detail_3);

        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        disagreeButton = (TextView) view.findViewById(R.id.tv_disagree);
        agreeButton = (TextView) view.findViewById(R.id.tv_agree);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (exitOnDisagree) {
                    ((Activity) context).finish();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before dismiss and finish, so the value is stored even though the host
                // Activity closes right after.
                SharedPrefsUtils.put(context, "show_agreement_key", 1);
                dismiss();
                Intent i = new Intent(context, DeviceActivity.class);
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 75 percent of the screen width, truncated: a 1080-pixel screen gives 810.
        params.width = (int) ((double) ScreenUtils.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with setCanceledOnTouchOutside(false), this means only the two buttons close
        // the dialog; back presses and outside taps are ignored.
        setCancelable(false);

        // Called last, once the whole paragraph is in place, with the plain text of both links.
        agreementText.setBuleColorFont(s1.toString(), s2.toString());
    }

    /**
     * Same setup as the one-argument constructor, but with a theme chosen by the caller.
     */
    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public void setExitOnDisagree(boolean exitOnDisagree) {
        this.exitOnDisagree = exitOnDisagree;
    }

    public void hideAgreeButton() {
        // Leaves only the disagree button, whose exit behavior still follows exitOnDisagree.
        agreeButton.setVisibility(View.GONE);
    }

    public void setDisagreeText(String text) {
        disagreeButton.setText(text);
    }
}
