/*
 * Keeps a list of the app's activities, fed by the Application lifecycle callbacks, so it only
 * fills once this object is registered with the Application. Each created activity is appended and
 * each destroyed one removed, and the newest entry is the current activity. Lookups match by class
 * name or exact class, and the pop methods finish matching activities. The single instance is made
 * lazily under a class lock.
 */
package com.veldevia.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's living activities, in the order they were created.
 */
public class ActivityLifeManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifeManager mInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityLifeManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityLifeManager();
        }
        return mInstance;
    }

    /**
     * The newest living activity, or null.
     */
    public Activity currentActivity() {
        // Example: A then B created gives B; after B is destroyed, this gives A again.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public int getActivitySize() {
        return mActivities.size();
    }

    public boolean contains(String className) {
        for (Activity activity : mActivities) {
            // Compares fully qualified names, so a simple class name never matches.
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every living activity of the class.
     */
    public void popActivity(Class clazz) {
        // Iterates a copy because the loop removes from the list; exact class equality skips
        // subclasses.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == clazz) {
                // Removed at once so lookups right after this call miss it; the later destroy
                // callback then removes nothing.
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every living activity of the classes.
     */
    public void popAllActivity(List<Class> classes) {
        for (Class clazz : classes) {
            popActivity(clazz);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
