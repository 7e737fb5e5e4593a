/*
 * Singleton registry of the app's activities, fed by callers rather than by itself: pushActivity
 * and removeActivity keep a stack of live activities, while onActivityStarted2 and
 * onActivityStopped2 keep a second stack of started ones and pass each event on to registered
 * AppStateListener objects. Both stacks are static and created lazily on first add, so most
 * queries treat a null stack as empty. Top lookups read the last element pushed, so the order in
 * which the lifecycle hooks are called decides which activity counts as the top. The finish
 * methods call Activity.finish on entries from the live-activities stack.
 */
package app.manager;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * App管理类，用于管理Activity启动、销毁
 *
 */
public class AppManager {

    /**
     * Set through setApplication; getApplication returns null until then.
     */
    private Application application;

    private static Stack<Activity> activities;

    private static Stack<Activity> startedActivities;

    private List<AppStateListener> listeners;

    private AppManager() {

    }

    /**
     * The JVM initialises the holder class on the first call, so the single instance is created
     * lazily and its construction is thread-safe.
     */
    public static AppManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    /**
     * 移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activities != null) {
            // Stack.remove(Object) drops only the first equal entry, so an activity pushed twice
            // needs two removals.
            activities.remove(activity);
        }
    }

    /**
     * 移除Activity
     */
    public void onActivityStopped2(Activity activity) {
        if (activity != null && startedActivities != null) {
            startedActivities.remove(activity);
        }
        // Listeners are told of the stop even when activity is null or was never recorded as
        // started.
        if (listeners != null) {
            for (AppStateListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }

    /**
     * 添加当前前台Activity
     */
    public void onActivityStarted2(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        // There is no duplicate check: starting the same activity twice leaves two entries, and
        // each stop removes one.
        startedActivities.add(activity);
        if (listeners != null) {
            for (AppStateListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity getTopActivity() {
        if (startedActivities == null || activities.empty()) {
            return null;
        }
        return activities.lastElement();
    }

    /**
     * 获取当前前台Activity
     */
    public Activity getTopStartedActivity() {
        if (startedActivities == null || startedActivities.empty()) {
            return null;
        }
        return startedActivities.lastElement();
    }

    public boolean isAppForeground() {

        if (startedActivities != null) {
            return !startedActivities.isEmpty();
        }

        return false;
    }

    public boolean hasActivities() {

        if (activities != null) {
            return !activities.isEmpty();
        }

        return false;
    }

    /**
     * 获取栈中剩余Activity的数量
     */
    public int getActivityCount() {
        if (activities != null) {
            return activities.size();
        }
        return 0;
    }

    /**
     * 结束当前Activity
     */
    public void finishTopActivity() {

        if (startedActivities == null || activities.empty()) {
            return;
        }
        Activity activity = activities.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {

        // Skipping activities that are already finishing stops repeated requests, such as
        // finishAllActivities after finishTopActivity, from calling finish twice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivityOfClass(Class<?> cls) {
        for (Activity activity : activities) {
            // Class.equals matches only the exact runtime class, so a subclass of cls does not
            // match, and only the first match is finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 根据Class获取Activity
     */
    public Activity getActivityOfClass(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activities == null || activities.isEmpty()) {
            return;
        }
        // The size is read once before the loop; once every entry has been asked to finish, clear
        // empties the stack without waiting for the activities to be destroyed.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                finishActivity(activities.get(i));
            }
        }
        activities.clear();
    }

    public void addListener(AppStateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null listeners and listeners already registered (by equals) are ignored, so registering
        // twice still gives one callback per event.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public interface AppStateListener {

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }


    private static class InstanceHolder {

        private static final AppManager INSTANCE = new AppManager();


    }

}
