package app.voice.changer

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin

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

/** Writes a mono 16-bit PCM WAV file of a tone. */
fun writeWav(file: File, millis: Int) {
    val rate = 44100
    val samples = rate * millis / 1000
    val wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    wav.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(samples * 2)
    for (i in 0 until samples) wav.putShort((sin(i * 0.05) * 10000).toInt().toShort())
    file.parentFile!!.mkdirs()
    file.writeBytes(wav.array())
}

/** The length of a PCM WAV file, from its header. */
fun wavMillis(file: File): Int {
    val wav = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
    return (wav.getInt(40) * 1000L / wav.getInt(28)).toInt()
}
