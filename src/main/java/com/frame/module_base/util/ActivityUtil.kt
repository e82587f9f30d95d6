/*
 * Keeps one process-wide list of activities, with no duplicates, so all of them can be finished at
 * once.
 */
package com.frame.module_base.util

import android.app.Activity

/**
 * activity 管理
 **/
object ActivityUtil {

    private var activityList: MutableList<Activity> = ArrayList()

    fun addActivity(activity: Activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity)
        }
    }

    /**
     * This only calls finish; entries stay in the list until removeActivity is called for each.
     */
    fun removeAllActivity() {
        for (activity in activityList) {
            activity.finish()
        }
    }


}
