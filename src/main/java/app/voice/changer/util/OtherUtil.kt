/*
 * Stateless helpers. It computes a grid column count from screen width, logs asset names, and
 * shares an audio file through a FileProvider chooser. It also opens this app's store page and
 * formats a millisecond duration as minutes and seconds. DialogView uses getTimeString for its
 * detail dialog, and its rate button calls goStore.
 */
package app.voice.changer.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File
import java.util.concurrent.TimeUnit

object OtherUtil {


    fun calculateNoOfColumns(context: Context, columnWidthDp: Float): Int { // For example columnWidthdp=180
        val displayMetrics = context.getResources().getDisplayMetrics()
        // Pixels divided by density gives the screen width in dp.
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        // On a 411 dp screen with 180 dp columns: 411 / 180 = 2.28, plus 0.5 is 2.78, which
        // truncates to 2. A screen narrower than half a column gives 0.
        return (screenWidthDp / columnWidthDp + 0.5).toInt() // +0.5 for correct rounding to int.
    }

    fun getAssets(context: Context) {
        val files = context.resources.assets.list("")
        // The !! throws if the asset manager returns no list for the root path.
        files!!.forEach {
            Log.d("ASSETS FILE: ", it)
        }
    }


    fun share(activity: Activity, audioFile: String) {
        // FileProvider throws if no provider with this authority is declared or if the file lies
        // outside its configured paths.
        val uri = FileProvider.getUriForFile(
                activity.applicationContext,
                activity.packageName + ".fileprovider" ,
                File(audioFile)
            )

        val shareIntent = ShareCompat.IntentBuilder.from(activity)
            .setType("*/*")
            .setStream(uri)
            .intent

        activity.startActivity(Intent.createChooser(shareIntent, "Share Sound File"))

    }

    fun goStore(activity: Activity) {
        val packageName = activity.packageName
        try {
            // The store app's market link is tried first. If it fails, the catch opens the web
            // page instead, and an error there is not caught.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch(e: Exception) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
            );
        }
    }

    fun getTimeString(duration: Int): String {
        // Minutes are whole minutes, and seconds are total seconds minus those minutes: 61500 ms
        // gives 1 min and 61 - 60 = 1 sec, shown as "01 min, 01 sec".
        return String.format(
            "%02d min, %02d sec",
            TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
            TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(
                    duration.toLong()
                )
            )

        )
    }
}
