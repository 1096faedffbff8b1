/*
 * Records audio to a fixed path while a chronometer shows the elapsed time, then hands the result
 * to EffectActivity. onCreate binds the views, starts loading native ads, gets the shared file and
 * recorder helpers and asks for permissions. A start click depends on permissionAccepted, which
 * only onRequestPermissionsResult sets. Start and stop each call onAnimate, which fades the screen
 * layout and calls onAnimateAction to swap the start button with the action row.
 */
package app.voice.changer.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import app.voice.changer.R
import app.voice.changer.util.FileUtil
import app.voice.changer.util.RecorderUtil
import app.voice.changer.util.cons.PathConst
import app.voice.changer.util.cons.PermissionConst

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton

class RecordActivity : AppCompatActivity() {

    @BindView(R.id.chronometer_main_screen)
    lateinit var chronometer: Chronometer
    @BindView(R.id.layout_main_screen)
    lateinit var layoutScreen: LinearLayout
    @BindView(R.id.layout_main_action)
    lateinit var layoutAction: LinearLayout
    @BindView(R.id.btn_main_start)
    lateinit var btnStart: FloatingActionButton

    private var timePause = 0
    /**
     * Stays false until a permission result arrives whose first entry is granted.
     */
    private var permissionAccepted = false
    /**
     * Set once in onCreate; recording writes here, and onEffectClick checks for a file here.
     */
    private var pathRecord = ""
    private lateinit var fileUtil:FileUtil
    private lateinit var recorderUtil: RecorderUtil
    private var isStart = true
    private var isResume = true
    /**
     * When false, loadNativeAds builds its loader with the second unit id.
     */
    private var IS_TEST_ADS = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record)
        ButterKnife.bind(this)
        MobileAds.initialize(this)
        loadNativeAds()

        // Sets the base to now, so the chronometer reads zero before any recording.
        chronometer.base = SystemClock.elapsedRealtime()
        // The !! throws during onCreate if either helper comes back null.
        fileUtil = FileUtil.getInstance(applicationContext)!!
        recorderUtil = RecorderUtil.getInstance(applicationContext)!!
        pathRecord = PathConst.getRecordPath(applicationContext)
        // Request code 200 must match permissionRequest in onRequestPermissionsResult, or the
        // result is treated as denied.
        ActivityCompat.requestPermissions(this, PermissionConst.permissions, 200)

    }

    fun onEffectClick(view: View) {
        // The effect screen opens only if a previous recording exists at pathRecord.
        if (fileUtil.isFile(pathRecord))
            startActivity(Intent(this, EffectActivity::class.java))
        else
            Toast.makeText(applicationContext,R.string.warning_effect,Toast.LENGTH_LONG).show()
    }

    fun onStartClick(view: View) {

        try {
            // The request is asynchronous, so the check below sees the answer to an earlier
            // request; the first click can toast a warning even if the user then grants access.
            ActivityCompat.requestPermissions(this, PermissionConst.permissions, 200)
            if (permissionAccepted){
                // The directory must exist before the recorder writes to pathRecord.
                fileUtil.createDirIfNotExists()
                recorderUtil.startRecording(pathRecord)
                chronometer.base = SystemClock.elapsedRealtime()
                chronometer.start()
                // The action row appears only once recording has started.
                onAnimate(true)
            }else
                Toast.makeText(applicationContext,R.string.warning, Toast.LENGTH_LONG).show()
        }catch (e:Exception){
            // If starting throws, onAnimate is skipped, so the start button stays and the action
            // row stays hidden.
            Toast.makeText(applicationContext,R.string.warning_record, Toast.LENGTH_LONG).show()
        }
    }

    fun onStopClick(view: View) {
        try {
            recorderUtil.stopRecording()
            // Resetting the base before stop leaves the display at zero.
            chronometer.base = SystemClock.elapsedRealtime()
            chronometer.stop()
            timePause = 0
            // Reached only if stopRecording did not throw.
            startActivity(Intent(this, EffectActivity::class.java))
        }catch (e:Exception){
            Toast.makeText(applicationContext,R.string.warning_record, Toast.LENGTH_LONG).show()
        }finally {
            // The start button comes back even when stopping throws; the recorder is released then.
            onAnimate(false)
        }
    }

    /**
     * Both branches set translationY to its current value, so only alpha changes over 500 ms. The
     * flag passed to onAnimateAction is inverted: true here shows the action row.
     */
    private fun onAnimate(state:Boolean) {
        if (state) {
            layoutScreen.animate().translationY(layoutScreen.translationY).alpha(1f)
                    .duration = 500
            onAnimateAction(false)
        } else {
            layoutScreen.animate().translationY(layoutScreen.translationY).alpha(0f)
                    .duration = 500
            onAnimateAction(true)
        }
    }


    /**
     * true fades the action row out while the start button fades in; false does the reverse. Each
     * call replaces the listener on the action row's animator. Both branches move the row to
     * layoutScreen's translationY.
     */
    private fun onAnimateAction(state: Boolean) {
        if (state)
            layoutAction.animate().translationY(layoutScreen.translationY).alpha(0f)
                    .setDuration(200).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            btnStart.animate().alpha(1f).duration = 200
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            // The visibility swap waits for the end of the fade, so the row stays
                            // laid out while it fades.
                            btnStart.visibility = View.VISIBLE
                            layoutAction.visibility = View.GONE
                        }
                    })
        else
            layoutAction.animate().translationY(layoutScreen.translationY).alpha(1f)
                    .setDuration(200).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator?) {
                            super.onAnimationStart(animation)
                            btnStart.animate().alpha(0f).duration = 200
                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            btnStart.visibility = View.GONE
                            layoutAction.visibility = View.VISIBLE
                        }
                    })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val permissionRequest = 200
        // An interrupted request delivers empty results
        permissionAccepted = requestCode == permissionRequest && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
    }

    private fun initAdBuilder():AdRequest{
        return AdRequest.Builder().build()
    }

    private fun loadNativeAds() {
        try {
            val builder: AdLoader.Builder
            if(IS_TEST_ADS){
                builder=AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
            }else{
                builder=AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
            }
            // The template receives each ad as it is delivered. It is only made visible once
            // onAdLoaded fires.
            val template = findViewById<TemplateView>(R.id.smallTemplate)
            builder.forUnifiedNativeAd { ad ->
                template.setNativeAd(ad)
            }.withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    template.visibility = View.VISIBLE
                }
            })

            val adLoader = builder.build()
            // Asks for up to two ads, and each one is passed to the same template.
            adLoader.loadAds(initAdBuilder(), 2)
        } catch (e: Exception) {
            // A failure is only logged, and the activity carries on without ads.
            e.printStackTrace()
        }

    }
}
