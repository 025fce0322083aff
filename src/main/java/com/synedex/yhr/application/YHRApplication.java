/*
 * The platform creates this object, and onCreate publishes it in a static field and initialises
 * xUtils. Screens register themselves so they can later be finished one at a time or all together.
 * It also holds the logged-in member in memory for any screen to read.
 */
package com.synedex.yhr.application;

import android.app.Activity;
import android.app.Application;

import com.synedex.webservice.entity.GetLoginValidateResult;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: sets up xUtils, keeps the open screens and the logged-in member.
 */
public class YHRApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static YHRApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Null until setMember is called. It lives only in memory and is gone when the process ends.
     */
    private GetLoginValidateResult member;

    public static YHRApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    /** Each activity is kept once, however often it is added. */
    public void addActivity(Activity activity) {
        // The contains check is what keeps each activity in the list only once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // finish is called only if the activity is not already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // The loop runs over a copy, so changes to the list while it runs cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public GetLoginValidateResult getMember() {
        return member;
    }

    public void setMember(GetLoginValidateResult member) {
        this.member = member;
    }
}
