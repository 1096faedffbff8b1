package app.voice.changer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import org.robolectric.Shadows.shadowOf

/** Clicks the view that shows the given text, as a user would. */
fun clickText(activity: Activity, text: Int) {
    val views = ArrayList<View>()
    activity.window.decorView.findViewsWithText(views, activity.getString(text), View.FIND_VIEWS_WITH_TEXT)
    views.single().performClick()
}

/** Answers the activity's pending permission request as the user would, with the given result for each. */
fun answerPermissions(activity: Activity, result: Int) {
    val request = shadowOf(activity).nextStartedActivityForResult.intent
    val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
}

/** The classes of the activities that were started, leaving out permission requests. */
fun startedActivities(activity: Activity) =
    generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
