/*
 * Wraps one looping MediaPlayer behind a process-wide instance and keeps a SeekBar in step with
 * playback. start loads and plays a path. pause records the position that resume seeks back to,
 * and back and forward jump one second. progress must follow start because it reads the duration.
 * It binds the bar and labels, then starts a runnable that copies the position to the bar every
 * 100 ms until the bar hits its max or destroy removes it. destroy clears the instance and
 * releases the player, so the next getInstance builds a fresh one.
 */
package app.voice.changer.util

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.widget.SeekBar
import android.widget.TextView
import rm.com.audiowave.AudioWaveView

class PlayerUtil(private val context: Context) {
    companion object {
        private var instance: PlayerUtil? = null
        /**
         * The first context passed is kept, and later calls ignore their argument.
         */
        fun getInstance(context: Context): PlayerUtil {
            return if (instance == null) {
                instance = PlayerUtil(context)
                instance!!
            } else {
                instance!!
            }
        }
    }

    //MUSIC
    private var mediaPlayer = MediaPlayer()
    private var audioWaveView: AudioWaveView? = null
    /**
     * Position in milliseconds, saved by pause and used by resume. start resets it to 0, so a
     * resume before any pause seeks to the beginning.
     */
    private var timePause = 0
    /**
     * Set only by progress. The runnable is first posted by progress, after this is assigned.
     */
    private lateinit var seekBar: SeekBar

    //HANDLER
    private var handlerSoundTime: Handler = Handler()
    /**
     * Reposts itself every 100 ms and keeps running until its callbacks are removed.
     */
    private var soundRunnable: Runnable = object : Runnable {
        override fun run() {
            seekBar.progress = mediaPlayer.currentPosition
            handlerSoundTime.postDelayed(this, 100)
        }
    }

    fun start(path: String) {
        timePause = 0

        Log.d("APP_MEDIA_PATH",path)

        // MediaPlayer accepts setDataSource only in its Idle state, so starting a second file on
        // the same player needs reset first.
        mediaPlayer.setDataSource(path)
        mediaPlayer.isLooping = true
        // prepare is synchronous and blocks the calling thread until the source is loaded.
        mediaPlayer.prepare()
        mediaPlayer.start()
    }

    fun stop() {
        mediaPlayer.stop()
        // A released MediaPlayer cannot be used again, which is why destroy also drops the
        // instance.
        mediaPlayer.release()
    }

    fun reset() {
        mediaPlayer.reset()
    }

    fun destroy() {
        handlerSoundTime.removeCallbacks(soundRunnable)
        // The released player is not handed out again: the next getInstance builds a new one.
        instance = null
        stop()
    }

    fun resume() {
        mediaPlayer.seekTo(timePause)
        mediaPlayer.start()
    }

    fun pause() {
        mediaPlayer.pause()
        timePause = mediaPlayer.currentPosition
    }

    fun back() {
        if (mediaPlayer.currentPosition >= 0)
            // seekTo takes milliseconds, so 1000 moves one second.
            mediaPlayer.seekTo(mediaPlayer.currentPosition - 1000)
    }

    fun forward() {
        if (mediaPlayer.currentPosition >= 0)
            mediaPlayer.seekTo(mediaPlayer.currentPosition + 1000)
    }

    fun progress(
        seekBar: SeekBar,
        txtSeekBarProgress: TextView,
        txtSeekBarDuration: TextView
    ) {
        try {
            this.seekBar = seekBar

            seekBar.progress = 0
            // The bar works in milliseconds, with its max equal to the track duration.
            seekBar.max = mediaPlayer.duration

            txtSeekBarProgress.text = 0.toString()
            // The label shows whole seconds, padded to two digits: 5000 ms gives "05" and 125000
            // ms gives "125".
            txtSeekBarDuration.text = "%02d".format(mediaPlayer.duration / 1000)

            this.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags move the player. Updates from the runnable have fromUser
                    // false, so they do not seek back into the player.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress)
                        txtSeekBarProgress.text = "%02d".format(progress / 1000)
                    }

                    // When the bar hits its max, the periodic updates stop, and only another
                    // progress call posts them again.
                    if (progress == seekBar.max) {
                        handlerSoundTime.removeCallbacks(soundRunnable)
                    }

                    Log.d("APP_STATE: ","${seekBar.max} | ${progress}")
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                }

            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // The first tick is posted 100 ms later. Because this line is outside the try, it is
        // posted even if the setup above threw.
        this.handlerSoundTime.postDelayed(this@PlayerUtil.soundRunnable, 100)

    }
}
