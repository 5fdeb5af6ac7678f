/*
 * Connects AgreementActivity's WebView field and sends debounced clicks from the disagree and
 * agree views to onViewClicked, which branches on the view id. unbind clears the field and both
 * listeners, and it can run only once.
 */
package com.vallator.dvr.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;

    private View viewDisagree;

    private View viewAgree;

    @UiThread
    public AgreementActivity_ViewBinding(AgreementActivity target) {
        // Uses the window's decor view as the root, so the layout must already be set on the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @CallSuper
    @Override
    public void unbind() {
        AgreementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind throws instead of working on fields that
        // are already cleared.
        this.target = null;

        target.mWebView = null;

        viewDisagree.setOnClickListener(null);
        viewDisagree = null;
        viewAgree.setOnClickListener(null);
        viewAgree = null;
    }

    @UiThread
    public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so the layout must contain the WebView id and both button ids.
        // The WebView id must also be of the WebView type.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onViewClicked'");
        // The click views are stored only so unbind can detach their listeners.
        viewDisagree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
        viewAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }
}
