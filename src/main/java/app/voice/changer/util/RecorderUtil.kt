package app.voice.changer.util

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build

class RecorderUtil(context: Context) {

    /**
     * PROPERTIES
     */
    companion object {

        private var instance: RecorderUtil? = null

        /**
         * Only the first call builds the instance; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): RecorderUtil? {
            if (instance == null) {
                instance = RecorderUtil(context)
            }

            return instance
        }
    }

    private val context: Context = context
    private var recorder: MediaRecorder? = null
    private var permissionToRecordAccepted = false


    /**
     * METHODS
     */
    fun startRecording(path:String) {
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        // MediaRecorder needs the source set before the format, and the format before the output
        // file and encoder.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setOutputFile(path)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

        try {
            recorder.prepare()
            recorder.start()   // Recording is now started
        } catch (e: Exception) {
            // A recorder that failed to prepare or start is released, and the caller gets the cause.
            recorder.release()
            throw e
        }

        // Stored only after start returns, so stop, pause and resume act on a started recorder.
        this.recorder = recorder
    }

    fun getMetric() : Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            TODO("VERSION.SDK_INT < O")
        }
        return recorder!!.metrics.size()
    }

    fun stopRecording() {
        if (recorder != null) {
            try {
                recorder!!.stop()                 // stop recording
            } finally {
                // Released even when stop throws, e.g. when no audio was received yet.
                recorder!!.release()
            }
        }

        recorder = null
    }

    fun resumeRecording() {
        // Pause and resume exist from API 24; on older devices these calls do nothing.
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder!!.resume()
        }
    }

    fun pauseRecording() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder!!.pause()
        }
    }

    fun onPermissionRequest(requestCode: Int, grantResults: IntArray): Boolean{
        // 200 is the request code used when asking for the record audio permission
        permissionToRecordAccepted = if (requestCode == 200) {
            // An empty result array means the request was cancelled, which counts as denied.
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        } else false
        return permissionToRecordAccepted
    }

}
