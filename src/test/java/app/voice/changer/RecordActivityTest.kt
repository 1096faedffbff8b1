/*
 * Robolectric tests of RecordActivity covering the permission prompt on open, starting with or
 * without permission, stopping, and the effects button. Each test answers the activity's pending
 * permission request through answerPermissions and inspects the MediaRecorder held by the
 * RecorderUtil singleton by reflection. Taps go through clickText and then let the main looper run
 * one second.
 */
package app.voice.changer

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import android.view.View
import app.voice.changer.ui.view.EffectActivity
import app.voice.changer.ui.view.RecordActivity
import app.voice.changer.util.RecorderUtil
import app.voice.changer.util.cons.PathConst
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with a fresh activity whose
     * permission request is still pending.
     */
    private val activity = Robolectric.buildActivity(RecordActivity::class.java).setup().get()

    private fun tap(text: Int) {
        clickText(activity, text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Nullable because no recorder need exist before recording starts.
     */
    private fun recorder() = ReflectionHelpers.getField<MediaRecorder?>(RecorderUtil.getInstance(activity), "recorder")

    /**
     * Consumes the one pending request; a second call finds none and fails on the null intent.
     */
    private fun grant(result: Int) = answerPermissions(activity, result)

    private fun startWithPermission() {
        // Permission is answered before the click, since without it start only warns.
        grant(PackageManager.PERMISSION_GRANTED)
        activity.btnStart.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun opensWithTimerAtZeroAndAsksForPermissions() {
        assertEquals("00:00", activity.chronometer.text.toString())
        assertEquals(View.VISIBLE, activity.btnStart.visibility)
        assertEquals(View.GONE, activity.layoutAction.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.smallTemplate).visibility)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun startWithPermissionRecordsToRecordPath() {
        startWithPermission()

        val recorder = shadowOf(recorder())
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.state)
        assertEquals(PathConst.getRecordPath(activity), recorder.outputPath)
        // The recorder writes MPEG-4 with AAC to the record path, whose folder is created first.
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.outputFormat)
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.audioEncoder)
        assertTrue(File(PathConst.getRecordPath(activity)).parentFile!!.isDirectory)
        // Robolectric keeps the window hidden, so the timer is started but does not tick.
        assertTrue(ReflectionHelpers.getField<Boolean>(activity.chronometer, "mStarted"))
        assertEquals(View.VISIBLE, activity.layoutAction.visibility)
        assertEquals(View.GONE, activity.btnStart.visibility)
    }

    @Test
    fun startWithoutPermissionWarns() {
        grant(PackageManager.PERMISSION_DENIED)
        val before = recorder()
        activity.btnStart.performClick()

        assertEquals(activity.getString(R.string.warning), ShadowToast.getTextOfLatestToast())
        // A denied start builds no new recorder, so the field still holds the earlier object.
        assertSame(before, recorder())
    }

    @Test
    fun stopEndsRecordingAndOpensEffects() {
        startWithPermission()
        val recorder = shadowOf(recorder())
        tap(R.string.stop)

        // Stop releases the recorder, opens EffectActivity and puts the screen back to its
        // starting state.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.state)
        assertEquals(listOf(EffectActivity::class.java.name), startedActivities(activity))
        assertEquals(View.VISIBLE, activity.btnStart.visibility)
        assertEquals(View.GONE, activity.layoutAction.visibility)
        assertEquals("00:00", activity.chronometer.text.toString())
    }

    @Test
    fun effectsOpenOnlyWithARecording() {
        // With no file at the record path, effects only warns and opens nothing.
        tap(R.string.effects)
        assertEquals(activity.getString(R.string.warning_effect), ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), startedActivities(activity))

        // Any file at the record path is enough; these three bytes of text are not audio.
        File(PathConst.getRecordPath(activity)).apply { parentFile!!.mkdirs(); writeText("m4a") }
        tap(R.string.effects)
        assertEquals(listOf(EffectActivity::class.java.name), startedActivities(activity))
    }
}
