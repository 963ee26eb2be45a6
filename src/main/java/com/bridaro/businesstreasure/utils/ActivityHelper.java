/*
 * Keeps one process-wide ordered list of BaseActivity instances, with the last added entry treated
 * as the current one. The list reflects only what callers add and remove. getCurrentActivity and
 * getPreActivity read from the tail. finishCurrentActivity drops the tail entry without finishing
 * it, while exitApp finishes every tracked activity and then empties the list.
 */
package com.bridaro.businesstreasure.utils;

import com.bridaro.businesstreasure.base.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityHelper {

    private static ActivityHelper helper = null;
    private List<BaseActivity> activityList = new LinkedList<>();

    private ActivityHelper() { }

    /**
     * Creates the single instance lazily, checking for null again inside the class lock so two
     * threads that both pass the first check still create only one.
     */
    public static ActivityHelper getInstance() {
        if (helper == null) {
            synchronized (ActivityHelper.class) {
                if (helper == null) {
                    helper = new ActivityHelper();
                }
            }
        }
        return helper;
    }

    public void add(BaseActivity baseActivity){
        activityList.add(baseActivity);
    }

    public void remove(BaseActivity baseActivity){
        try {
            // Removes only the first equal entry; an activity not in the list leaves it unchanged.
            activityList.remove(baseActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll(){
        if (!activityList.isEmpty()){
            activityList.clear();
        }
    }

    public void finishCurrentActivity() {
        if (!activityList.isEmpty()) {
            // Only drops the last entry from the list; it does not call finish on that activity.
            activityList.remove(activityList.size() - 1);
        }
    }

    public BaseActivity getCurrentActivity() {
        if (activityList.isEmpty()) {
            return null;
        } else {
            return activityList.get(activityList.size() - 1);
        }
    }

    public BaseActivity getPreActivity() {
        if (activityList.isEmpty() || activityList.size() < 2) {
            return null;
        } else {
            // With entries A, B, C this returns B, the one just below the current.
            return activityList.get(activityList.size() - 2);
        }
    }

    public void exitApp() {
        for (BaseActivity activity : activityList) {
            activity.finish();
        }
        // Cleared after the loop rather than inside it, because changing the list during the
        // for-each would throw ConcurrentModificationException.
        activityList.clear();
    }

    public List<BaseActivity> getActivityList() {
        // Returns the live list, so caller changes alter the tracked stack.
        return activityList;
    }
}
