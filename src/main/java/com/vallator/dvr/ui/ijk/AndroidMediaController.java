/*
 * Ties an optional support action bar and any extra control views to this media controller, so
 * they appear and disappear with it. Views passed to addControlView are shown right away, then
 * hidden and dropped from the list on the next hide, so each must be added again to reappear. show
 * and hide reach the bar only while one is set.
 */
package com.vallator.dvr.ui.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;

public class AndroidMediaController extends MediaController implements ControlHost {

	private ActionBar actionBar;
	private ArrayList<View> controlViews = new ArrayList<>();

	public AndroidMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AndroidMediaController(Context context, boolean useFastForward) {
		super(context, useFastForward);
		init(context);
	}

	public AndroidMediaController(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	@Override
	public void addControlView(@NonNull View view) {
		controlViews.add(view);
		view.setVisibility(VISIBLE);
		show();
	}

	@Override
	public void hide() {
		super.hide();

		if (actionBar != null)
			actionBar.hide();

		// Every added view is hidden, then the list is emptied, so a view is not kept across
		// hides.
		for (View view : controlViews)
			view.setVisibility(GONE);
		controlViews.clear();
	}

	public void setSupportActionBar(@Nullable ActionBar actionBar) {
		this.actionBar = actionBar;
		// A new bar is brought into line with the controller's current showing state straight
		// away, not on the next show or hide.
		if (actionBar == null)
			return;
		if (isShowing())
			actionBar.show();
		else
			actionBar.hide();
	}

    @Override
    public void show() {
        super.show();
        if(actionBar != null) {
            actionBar.show();
        }
    }
}
