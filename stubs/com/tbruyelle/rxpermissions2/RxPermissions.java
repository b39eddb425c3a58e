// Small replacement for RxPermissions on the served RxJava 2 (see README). request() asks the
// activity for the permissions not yet granted and, when the permission screen has closed (the
// activity is paused and then resumed), emits once whether every one of them is granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which reads the answer from a hidden fragment's permission-result callback,
 * this stub re-checks the permissions when the same activity resumes after a pause. If no such
 * pause and resume follow the request, nothing is emitted.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = missing(permissions);
            if (missing.isEmpty()) {
                emit(emitter, true);
                return;
            }
            activity.getApplication().registerActivityLifecycleCallbacks(new AnswerWatcher(emitter, permissions));
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static void emit(ObservableEmitter<Boolean> emitter, boolean granted) {
        emitter.onNext(granted);
        emitter.onComplete();
    }

    private class AnswerWatcher implements Application.ActivityLifecycleCallbacks {
        private final ObservableEmitter<Boolean> emitter;
        private final String[] permissions;
        private boolean paused;

        AnswerWatcher(ObservableEmitter<Boolean> emitter, String[] permissions) {
            this.emitter = emitter;
            this.permissions = permissions;
        }

        @Override
        public void onActivityPaused(Activity a) {
            paused |= a == activity;
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                emit(emitter, missing(permissions).isEmpty());
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
