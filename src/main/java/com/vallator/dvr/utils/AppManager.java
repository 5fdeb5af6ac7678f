/*
 * Keeps a process-wide list of activities; finishAllActivities calls finish on each non-null
 * entry, then empties the list.
 */
package com.vallator.dvr.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
	private static AppManager instance = new AppManager();
	/**
	 * Static, so all callers share one list; duplicates are allowed and remove drops only the
	 * first match.
	 */
	private static List<Activity> activities = new ArrayList<>();
	
	
	public static AppManager getInstance() {
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	
	public void finishAllActivities() {
		int size = activities.size();
		for (int i = 0; i < size; i++) {
			if (null != activities.get(i)) {
				activities.get(i).finish();
			}
		}
		activities.clear();
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	
}
