/*
 * Keeps one process-wide list of Activity instances, so code can find screens by class, finish
 * them, or finish all but one. The singleton and its list are static and are created together by
 * the first getInstance call, and each method works on that one shared list.
 */
package app.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static ActivityStack instance;
    public static List<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            activities = new ArrayList<>();
        }
        return instance;
    }

    /**
     * 移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activities != null && activities.size() != 0) {
            activities.remove(activity);
            if (!activity.isFinishing()){
                activity.finish();
            }
        }
    }

    public void finishAllExcept(Activity activity) {
        if (activities != null && !activities.isEmpty()){
            for (Activity activityItem : activities){
                if (!activityItem.equals(activity)){
                    activityItem.finish();
                }
            }
            // After clearing, the list holds only the kept activity; on an empty list nothing is
            // added.
            activities.clear();
            activities.add(activity);
        }
    }

    /**
     * 添加指定的Activity
     */
    public void addActivity(Activity activity) {
        // Requires getInstance to have run first, since activities stays null until then.
        activities.add(activity);
    }

    /**
     * 查找指定的Activity
     *
     */
    public Activity findActivity(Class<?> cls) {
        if (activities != null && activities.size() != 0) {

            for (Activity activity : activities) {
                // Only an exact class match counts, so a subclass of cls is not found, and the
                // first match in insertion order wins.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activities == null || activities.size() == 0) {
            return;
        }
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
                // Leaving the loop at once is needed because removeActivity has just changed the
                // list this for-each is walking.
                break;
            }
        }

    }
}
