/*
 * Robolectric tests that open EffectActivity, tap effect tiles and check playback, the seek bar,
 * the action buttons, the detail dialog, the rate dialog and teardown. Before each test a 3000 ms
 * tone is written to the record path. The shadow player is told to report, as a source's duration,
 * whatever the effect file's WAV header holds when the source is set, so the times the activity
 * shows follow the effect that was applied. Tests reach the activity's player through its
 * playerUtil field by reflection.
 */
package app.voice.changer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.voice.changer.data.local.Database
import app.voice.changer.ui.view.EffectActivity
import app.voice.changer.ui.view.adapter.EffectAdapter
import app.voice.changer.util.PlayerUtil
import app.voice.changer.util.cons.PathConst
import org.fmod.FMOD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EffectActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val record = File(PathConst.getRecordPath(context))
    private val effect = File(PathConst.getEffectPath(context))

    @Before
    fun recordAndKnowTheEffectFile() {
        // 3000 ms at 44100 Hz gives 132300 samples, so later asserts expect a seek bar max of 3000
        // and a shown duration of "03".
        writeWav(record, 3000)
        // The lambda reads the effect file only when a data source is set, so the file must exist
        // by then; wavMillis divides data size by byte rate, 264600 * 1000 / 88200 = 3000 for the
        // recording's format.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(wavMillis(effect), 0) }
        // A call made in a state where a device gives no answer throws.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT }
        // Each test starts as a new process would, without the player of an earlier test.
        ReflectionHelpers.setStaticField(PlayerUtil::class.java, "instance", null)
    }

    private fun open() = Robolectric.buildActivity(EffectActivity::class.java).setup()

    /**
     * Moves the main looper clock one second and runs what falls due, so a started player's
     * position advances about 1000 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun tapTile(activity: EffectActivity, position: Int) {
        // The tile must be bound; findViewHolderForAdapterPosition gives null for an unbound
        // position and the !! then throws.
        activity.recyclerEffect.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * The assertions below compare this field with the one held by the PlayerUtil singleton.
     */
    private fun player(activity: EffectActivity): MediaPlayer =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(activity, "playerUtil"), "mediaPlayer")

    @Test
    fun opensWithTheGridOfEffects() {
        val activity = open().get()
        val adapter = activity.recyclerEffect.adapter as EffectAdapter
        // Opening the screen initialises FMOD; the teardown test expects it closed again.
        assertTrue(FMOD.checkInit())
        assertEquals(3, (activity.recyclerEffect.layoutManager as GridLayoutManager).spanCount)
        assertEquals(20, adapter.itemCount)
        val titles = listOf(R.string.effect_normal, R.string.effect_monster, R.string.effect_robot, R.string.effect_bee,
            R.string.effect_alien, R.string.effect_devil, R.string.effect_chipmunk, R.string.effect_minion,
            R.string.effect_helium, R.string.effect_baby, R.string.effect_old_woman, R.string.effect_old,
            R.string.effect_drunk, R.string.effect_snail, R.string.effect_duck, R.string.effect_valley,
            R.string.effect_hall, R.string.effect_classroom, R.string.effect_ghost, R.string.effect_transformer)
        // Adapter positions 0 to 19 hold the effects in this order; other tests rely on position 0
        // being normal and 6 being chipmunk.
        assertEquals(titles.map { activity.getString(it) }, (0 until 20).map { adapter.getEffect(it).title })
        val tile = activity.recyclerEffect.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(activity.getString(R.string.effect_monster), tile.findViewById<TextView>(R.id.txt_item_title).text)
        assertNotNull(tile.findViewById<android.widget.ImageView>(R.id.img_item_effect).drawable)
        // No native ad ever arrives, since AdLoader.loadAds does nothing, so the ad template stays
        // hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mediumTemplate).visibility)
        assertTrue(File(PathConst.getRecordPath(activity)).parentFile!!.isDirectory)
        // The permission request is the first activity started for a result, with RECORD_AUDIO at
        // index 0.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // A cancelled request answers with no results.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
    }

    @Test
    fun tileAppliesTheEffectAndPlaysIt() {
        val activity = open().get()
        tapTile(activity, 0)

        val player = shadowOf(player(activity))
        assertEquals(DataSource.toDataSource(effect.path), player.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(player(activity).isLooping)
        // The activity and PlayerUtil.getInstance share one player object.
        assertSame(player(activity), ReflectionHelpers.getField(PlayerUtil.getInstance(context), "mediaPlayer"))
        assertEquals(3000, activity.seekBarEffect.max)
        assertEquals("03", activity.txtSeekBarDuration.text)
        // One second of idling after start puts progress near 1000 of 3000; the range absorbs
        // timing slack.
        assertTrue(activity.seekBarEffect.progress in 900..1100)
        // 100 is the top of the wave view's 0 to 100 scale.
        assertEquals(100f, activity.waveBarEffect.progress)
        // Alpha 1 shows the actions card; 0 hides it, as after stop or when nothing plays.
        assertEquals(1f, activity.cardViewActions.alpha)
    }

    @Test
    fun tileWithoutRecordingPlaysNothing() {
        // With no recording, the tap writes no effect file and sets no source, so the player stays
        // IDLE.
        record.delete()
        val activity = open().get()
        tapTile(activity, 0)

        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).state)
        assertFalse(effect.exists())
        assertEquals(0f, activity.cardViewActions.alpha)
    }

    @Test
    fun draggingTheSeekBarMovesPlayback() {
        val activity = open().get()
        tapTile(activity, 0)
        val seekBar = activity.seekBarEffect
        // Touch point at 60% of the track between the paddings; for a max of 3000 that maps to
        // about 1800, inside 1500..2000.
        val x = seekBar.paddingLeft + (seekBar.width - seekBar.paddingLeft - seekBar.paddingRight) * 0.6f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, seekBar.height / 2f, 0))
        // Plain idle runs pending tasks without moving the clock, so playback does not drift from
        // the dragged position before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(seekBar.progress in 1500..2000)
        // The dragged position reaches the player, so both report the same value.
        assertEquals(seekBar.progress, player(activity).currentPosition)
        // 1800 ms shows as "01" in whole seconds.
        assertEquals("01", activity.txtSeekBarProgress.text)
    }

    @Test
    fun stopHidesTheCardAndResetsThePlayer() {
        val activity = open().get()
        tapTile(activity, 0)
        clickText(activity, R.string.stop)
        idle()

        assertEquals(0f, activity.cardViewActions.alpha)
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player(activity)).state)

        // After stop, another tile must start playback again on the same screen.
        tapTile(activity, 6)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).state)
        // Tile 6 yields an effect about 1667 ms long from the 3000 ms recording, 3000 / 1667 ≈
        // 1.8; the delta of 2 covers rounding in the header arithmetic.
        assertEquals(1667.0, activity.seekBarEffect.max.toDouble(), 2.0)
    }

    @Test
    fun saveAndShareOfferTheEffectFile() {
        val activity = open().get()
        tapTile(activity, 0)
        for (button in intArrayOf(R.string.save, R.string.share)) {
            clickText(activity, button)
            // Drains started activities until a chooser; skipped ones are lost, and first throws
            // if the queue runs empty with no chooser.
            val chooser = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
            // The chooser wraps the share intent, whose stream is a content URI under the app's
            // fileprovider authority rather than a file path.
            val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            assertEquals("content://app.voice.changer.fileprovider/records/effect.wav", uri.toString())
        }
    }

    @Test
    fun detailShowsNamePathDurationAndSize() {
        val activity = open().get()
        tapTile(activity, 0)
        clickText(activity, R.string.detail)

        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("effect.wav", text(R.id.txt_dialog_detail_name))
        assertEquals(effect.path, text(R.id.txt_dialog_detail_path))
        // 3000 ms shows as zero minutes and three seconds, each padded to two digits.
        assertEquals("00 min, 03 sec", text(R.id.txt_dialog_detail_time))
        // Size is bytes / 1024 printed as a Float with " kb"; for example 2048 bytes gives "2.0
        // kb".
        assertEquals("${(effect.length() / 1024.0).toFloat()} kb", text(R.id.txt_dialog_detail_size))
    }

    /** Taps the rate dialog's button and waits for the store to be opened off the main thread. */
    private fun rate(activity: EffectActivity): Intent? {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_rate_us).performClick()
        // Polls up to 100 times, 20 ms apart, about two seconds, since the store is opened off the
        // main thread; each pass takes started activities until the first ACTION_VIEW.
        for (i in 0 until 100) {
            val started = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
            if (started != null) return started
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun rateUsShowsOnceAndOpensTheStore() {
        val activity = open().get()
        // A fresh open shows the rate dialog at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        assertEquals("market://details?id=app.voice.changer", rate(activity)!!.dataString)
        // Rating stores "0" under IS_RATE_US in Parameters; the next open shows no dialog.
        assertEquals("0", Database(context, null).getStringValue("select value from Parameters where name='IS_RATE_US'", "value"))
        // Clears recorded dialogs so a null latest dialog proves the second open showed none.
        ShadowDialog.reset()
        open()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun rateUsOpensTheWebPageWithoutAStore() {
        val page = "https://play.google.com/store/apps/details?id=app.voice.changer"
        // Only the web page intent resolves; with checkActivities(true) an unresolvable start
        // throws, so the store intent fails and the page is opened instead.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        val activity = open().get()
        // Turned on after open, so the check applies only to the rate click.
        shadowOf(context).checkActivities(true)

        assertEquals(page, rate(activity)!!.dataString)
    }

    @Test
    fun rateUsWaitsTwoDaysAfterInstall() {
        // An install one day old is still inside the wait, so opening shows no dialog.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).firstInstallTime =
            System.currentTimeMillis() - Duration.ofDays(1).toMillis()
        open()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun leavingReleasesThePlayerAndClosesFmod() {
        val controller = open()
        tapTile(controller.get(), 0)
        val player = shadowOf(player(controller.get()))
        // Full teardown moves the player to END and closes FMOD.
        controller.pause().stop().destroy()

        assertEquals(ShadowMediaPlayer.State.END, player.state)
        assertFalse(FMOD.checkInit())

        // A second activity must build a working player again after the release.
        val again = open().get()
        tapTile(again, 0)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(again)).state)
    }
}
