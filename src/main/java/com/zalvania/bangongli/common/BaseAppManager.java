/*
 * Keeps one process-wide list of Activity instances in an eagerly built singleton, with add and
 * remove synchronized on that instance; an absent activity is ignored on removal.
 */
package com.zalvania.bangongli.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class BaseAppManager {

  private static final BaseAppManager INSTANCE = new BaseAppManager();
  private final List<Activity> activities = new ArrayList<>();

  public static BaseAppManager getInstance() {
    return INSTANCE;
  }

  public synchronized void addActivity(Activity activity) {
    activities.add(activity);
  }

  public synchronized void removeActivity(Activity activity) {
    activities.remove(activity);
  }
}
