/*
 * Counts the activities that are started across the app. A stop that drops the count to zero marks
 * the app as being in the background and calls onTaskSwitchToBackground. The next start from zero
 * calls onTaskSwitchToForeground. init registers the instance with the Application, and the
 * listener may be set later or left null.
 */
package org.cocos2dx.javascript.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's started activities and tells the listener when the app as a whole goes to
 * the background (none left started) and when it comes back.
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }

    private int mStarted;
    /**
     * Starts false, so the first activity start of the process does not report a return to the
     * foreground.
     */
    private boolean mInBackground;
    private OnTaskSwitchListener mListener;

    public static BaseTaskSwitch init(Application application) {
        BaseTaskSwitch taskSwitch = new BaseTaskSwitch();
        application.registerActivityLifecycleCallbacks(taskSwitch);
        return taskSwitch;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. With one activity, its stop takes the count from
        // 1 to 0 and reports background, and its next start sees 0 and reports foreground.
        if (mStarted++ == 0 && mInBackground) {
            mInBackground = false;
            if (mListener != null) {
                mListener.onTaskSwitchToForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--mStarted == 0) {
            mInBackground = true;
            if (mListener != null) {
                mListener.onTaskSwitchToBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
