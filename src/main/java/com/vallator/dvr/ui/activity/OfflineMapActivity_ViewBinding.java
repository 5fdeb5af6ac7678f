/*
 * Connects OfflineMapActivity's bound fields and handlers to views found under a source view. It
 * assigns tvTitle and mRecyclerView, sends clicks on the left and right title views through
 * debouncing listeners to onViewClicked, and forwards the search box's after-change event to the
 * activity. unbind clears the fields and detaches every listener, and it may run only once, since
 * it clears target first.
 */
package com.vallator.dvr.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallator.dvr.R;

public class OfflineMapActivity_ViewBinding implements Unbinder {
  private OfflineMapActivity target;

  /**
   * The views and watcher are kept so that unbind can detach exactly what the constructor
   * attached.
   */
  private View viewFrTvLeft;

  private View viewIvRight;

  private View viewEdtSearch;

  private TextWatcher viewEdtSearchTextWatcher;

  @UiThread
  public OfflineMapActivity_ViewBinding(OfflineMapActivity target) {
    // With no explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineMapActivity_ViewBinding(final OfflineMapActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
    viewFrTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onViewClicked'");
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_search, "method 'afterTextChanged'");
    viewEdtSearch = view;
    // Only the after-change callback is forwarded; the other two TextWatcher callbacks do nothing.
    viewEdtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEdtSearchTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.tvTitle = null;
    target.mRecyclerView = null;

    viewFrTvLeft.setOnClickListener(null);
    viewFrTvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    ((TextView) viewEdtSearch).removeTextChangedListener(viewEdtSearchTextWatcher);
    viewEdtSearchTextWatcher = null;
    viewEdtSearch = null;
  }
}
