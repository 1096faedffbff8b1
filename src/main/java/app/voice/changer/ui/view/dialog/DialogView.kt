/*
 * Builds and shows two AlertDialogs on the given activity: a detail dialog for an audio file, and
 * a rate-us prompt. Both dialogs go into the shared dialogDefault field, which holds whichever one
 * was created last; the rate button cancels through that field. The rate flag is the Parameters
 * row named IS_RATE_US: isRateUs reads it as "1" and disabledRateUs rewrites it to "0". Each
 * public method catches and prints its errors, so a failure shows no dialog instead of throwing.
 */
package app.voice.changer.ui.view.dialog

import android.app.Activity
import android.media.MediaPlayer
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import app.voice.changer.R
import app.voice.changer.data.local.Database
import app.voice.changer.util.OtherUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class DialogView(
        private val activity: Activity,
        val database: Database
) {

    /**
     * Overwritten by every detail or rateUs call, so cancel in the rate button closes the dialog
     * created most recently.
     */
    private lateinit var dialogDefault: AlertDialog

    fun detail(filePath: String) {
        try {
            val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_detail, null)

            val txtName =  dialogView.findViewById<TextView>(R.id.txt_dialog_detail_name)
            val txtPath =  dialogView.findViewById<TextView>(R.id.txt_dialog_detail_path)
            val txtTime =  dialogView.findViewById<TextView>(R.id.txt_dialog_detail_time)
            val txtSize =  dialogView.findViewById<TextView>(R.id.txt_dialog_detail_size)


            val file = File(filePath)

            val path = file.path
            val name = file.name
            // Bytes divided by 1024, shown as a float: a 1536-byte file becomes "1.5 kb".
            val size = (file.length() / 1024.0).toFloat().toString() + " kb"

            // A separate player is prepared only to read the duration and is released before the
            // dialog is shown. An unreadable file throws here, and the catch skips the dialog.
            val mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepare()

            // A 95000 ms duration becomes "01 min, 35 sec".
            val time = OtherUtil.getTimeString(mediaPlayer.duration)
            mediaPlayer.release()

            txtName.text = name
            txtPath.text = path
            txtTime.text = time
            txtSize.text = size


            val builder = AlertDialog.Builder(activity)

            builder
                .setCancelable(true)
                .setView(dialogView)
            dialogDefault = builder.create()

            dialogDefault.show()
        }catch (e: Exception) {e.printStackTrace()}
    }

    fun rateUs () {
        try {
            // The prompt appears only when the stored flag is "1" and more than two days have
            // passed since install.
            if (isRateUs() && isDayAfter()) {
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_us, null)
                dialogView.findViewById<AppCompatButton>(R.id.btn_dialog_rate_us)
                    .setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            // The click work runs on a background thread through
                            // AsyncTask.execute. If any step throws, the remaining steps are
                            // skipped silently.
                            AsyncTask.execute{
                                try {
                                    // The flag is cleared before the store opens, so the prompt
                                    // stays off even if opening the store fails.
                                    disabledRateUs()
                                    OtherUtil.goStore(activity)
                                    dialogDefault.cancel()
                                }catch (e: Exception) {}
                            }
                        }
                    })
                val builder =
                    AlertDialog
                        .Builder(activity)
                builder.setView(dialogView)
                dialogDefault = builder.create()
                dialogDefault.show()
            }
        }catch (e: Exception) {e.printStackTrace()}
    }

    // True once more than two days (2880 minutes) have passed since the app was installed.
    private fun isDayAfter(): Boolean {
        try {
            val format = SimpleDateFormat("MMM dd,yyyy HH:mm")

            val packageManager = activity.packageManager
            val info = packageManager.getPackageInfo(activity.packageName, 0)
            val date = Date(info.firstInstallTime)

            // firstInstallTime is in epoch milliseconds, so the difference is elapsed milliseconds
            // before it is converted to minutes.
            val difference: Long = Date().time - date.time

            if (2880 < TimeUnit.MILLISECONDS.toMinutes(difference)) {
                return true
            }
        }catch (e: Exception) {e.printStackTrace()}

        // Any error while reading package info lands here, so the prompt is not shown.
        return false
    }

    private fun disabledRateUs() {
        try{
            // Deleting before inserting leaves one IS_RATE_US row with value "0", however many
            // rows existed before.
            database.setQuery("DELETE FROM Parameters WHERE name='IS_RATE_US'")
            database.setQuery("INSERT INTO Parameters (name,value) VALUES('IS_RATE_US','0')")
        }catch (e: Exception){}
    }

    private fun isRateUs(): Boolean {
        try {
            // Only the exact string "1" counts as enabled. An exception also yields false.
            return database.getStringValue("select value from Parameters where name='IS_RATE_US'","value") == "1"
        }catch (e: Exception){}
        return false
    }

    companion object {
        private var instance: DialogView? = null
        /**
         * Returns the stored instance when one is set; otherwise it returns a new DialogView for
         * the given activity and database.
         */
        fun getInstance(activity: Activity, database: Database): DialogView {
            return if (instance == null) {
                DialogView(activity, database)
            } else {
                instance!!
            }
        }
    }
}
