/*
 * Shows the list of voice effects, applies a tapped effect to the recording and plays the result
 * with a waveform, a seek bar and a fading action card. onCreate sets things up in order: the FMOD
 * audio engine, view binding, interstitial and native ads, the singletons that the click handlers
 * later share, and the effect grid. onClick renders an effect with VoiceUtil and plays the output
 * at pathEffect. The stop, share, save and detail handlers all act on that same path. onDestroy
 * releases the player and FMOD.
 */
package app.voice.changer.ui.view

import android.animation.ObjectAnimator
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.voice.changer.R
import app.voice.changer.data.EffectList
import app.voice.changer.data.local.Database
import app.voice.changer.ui.model.Effect
import app.voice.changer.ui.view.adapter.EffectAdapter
import app.voice.changer.ui.view.dialog.DialogView
import app.voice.changer.util.FileUtil
import app.voice.changer.util.OtherUtil
import app.voice.changer.util.PlayerUtil
import app.voice.changer.util.VoiceUtil
import app.voice.changer.util.cons.PathConst
import app.voice.changer.util.cons.PermissionConst

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

import org.fmod.FMOD

import rm.com.audiowave.AudioWaveView

/**
 * Acts as the click listener for its own EffectAdapter, so taps on grid items come back to
 * onClick.
 */
@Suppress("DEPRECATION")
class EffectActivity : AppCompatActivity(), EffectAdapter.ClickListener {
    // Switches between the test ad units and the production ones
    private val IS_TEST_ADS = false

    @BindView(R.id.cardView_effect_actions)
    lateinit var cardViewActions: CardView


    @BindView(R.id.seekBar_effect)
    lateinit var seekBarEffect: SeekBar

    @BindView(R.id.txt_effect_seekBar_duration)
    lateinit var txtSeekBarDuration: TextView

    @BindView(R.id.txt_effect_seekBar_progress)
    lateinit var txtSeekBarProgress: TextView

    @BindView(R.id.recycler_effect)
    lateinit var recyclerEffect: RecyclerView

    @BindView(R.id.waveBar_effect)
    lateinit var waveBarEffect: AudioWaveView


    /**
     * Both paths start empty and are filled from PathConst in onCreate; every handler below reads
     * them after that.
     */
    private var pathRecord = ""
    private var pathEffect = ""
    /**
     * Holds the result of the last VoiceUtil.fix call; playback only starts when it is true.
     */
    private var isSaving = false

    private lateinit var dialogView: DialogView
    private lateinit var effectAdapter: EffectAdapter
    private lateinit var fileUtil: FileUtil
    private lateinit var playerUtil: PlayerUtil

    /**
     * Animates the waveform's progress property from 0 to 100 over one second at constant speed.
     * It is lazy, so it touches waveBarEffect only on first use, after ButterKnife has bound it.
     */
    private val progressAnim: ObjectAnimator by lazy {
        val va = ObjectAnimator.ofFloat(waveBarEffect, "progress", 0f, 100f)
        va.interpolator = LinearInterpolator()
        va.duration = 1000
        va
    }

    private lateinit var database: Database
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_effect)
        // Starts FMOD only when it is not running yet; onDestroy uses the same check before
        // closing it.
        if (!FMOD.checkInit()) {
            FMOD.init(this)
        }
        // Has to run before any bound view (recycler, waveform, card) is used below.
        ButterKnife.bind(this)


        try {

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            mInterstitialAd = InterstitialAd(this)
            if (IS_TEST_ADS)
                mInterstitialAd!!.adUnitId ="ca-app-pub-3940256099942544/8691691433";
            else
                mInterstitialAd!!.adUnitId = "ca-app-pub-0000000000000000/1111111111";

            mInterstitialAd!!.loadAd(AdRequest.Builder().build());

            // The show branch runs only if an ad is already loaded at this point; otherwise the
            // state is just logged.
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show();
            } else {
                Log.d("REKLAM_GECIS", "not loaded");
            }

            // After each interstitial is closed, a new one is requested so that a later onResume
            // has something to show.
            mInterstitialAd!!.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()

                    mInterstitialAd!!.loadAd(AdRequest.Builder().build());

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any failure while loading native ads is swallowed here, so it never stops the setup that
        // follows.
        try {
            MobileAds.initialize(this)
            loadNativeAds()
        } catch (e: Exception) {
        }

            database = Database(applicationContext, null)
            dialogView = DialogView.getInstance(this, database)
            playerUtil = PlayerUtil.getInstance(applicationContext)!!
            fileUtil = FileUtil.getInstance(applicationContext)!!
            effectAdapter = EffectAdapter(applicationContext, this)
            pathRecord = PathConst.getRecordPath(applicationContext)
            pathEffect = PathConst.getEffectPath(applicationContext)


            // Lays out the effects in three columns; nested scrolling is off so the grid scrolls
            // along with its parent.
            val layoutManager = GridLayoutManager(this, 3)
            recyclerEffect.layoutManager = layoutManager
            recyclerEffect.isNestedScrollingEnabled = false

            // Request code 200 is the one that onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, PermissionConst.getPermissions(), 200)
            fileUtil.createDirIfNotExists()

            onBind()

        OtherUtil.getAssets(applicationContext)
        dialogView.rateUs()
    }

    /**
     * Shows a loaded interstitial each time the screen returns. If mInterstitialAd is still null,
     * the !! throws and the catch only prints the trace.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show();
            } else {
                Log.d("REKLAM_GECIS", "not loaded");
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Renders the chosen effect from the recording at pathRecord, using the effect's type value
     * and the C++ effect path.
     */
    override fun onClick(view: LinearLayout, position: Int, effect: Effect) {
        try {
            isSaving = VoiceUtil.fix(
                pathRecord, effect.type.value,
                PathConst.getCPlusEffectPath(applicationContext)
            )

            // When rendering fails, the player, waveform and card are left as they were.
            if (isSaving) {
                playerUtil.reset()
                playerUtil.start(pathEffect)

                // Reads the effect file's bytes into the waveform; the callback starts the
                // progress sweep once the data is set.
                waveBarEffect.setRawData(
                    fileUtil.getFileByte(pathEffect)
                ) { progressAnim.start() }
                // Hands the seek bar and both text views to the player so it can update them while
                // playing.
                playerUtil.progress(seekBarEffect, txtSeekBarProgress, txtSeekBarDuration)
                onAnimateAction(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Fades the action card out before resetting the player.
     */
    fun onActionStop(view: View) {
        try {
            onAnimateAction(false)
            playerUtil.reset()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onActionSave(view: View) {
        try {
            OtherUtil.share(this, pathEffect)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun onActionShare(view: View) {
        try {
            OtherUtil.share(this, pathEffect)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a detail dialog for the current effect file.
     */
    fun onActionDetail(view: View) {
        try {
            dialogView.detail(pathEffect)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * translationY is set to its current value, so only alpha changes: a 500 ms fade to fully
     * visible when state is true, or to transparent when false.
     */
    private fun onAnimateAction(state: Boolean) {
        if (state)
            cardViewActions.animate().translationY(cardViewActions.translationY).alpha(1f)
                .setDuration(500)
        else
            cardViewActions.animate().translationY(cardViewActions.translationY).alpha(0f)
                .setDuration(500)
    }

    /**
     * Fills the adapter with the effect list before attaching it, so the grid starts with data.
     */
    private fun onBind() {
        try {
            effectAdapter.set(EffectList.getList(applicationContext))
            recyclerEffect.adapter = effectAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            200 -> grantResults.firstOrNull()
            else -> {
            }
        }
    }

    /**
     * Releases the player first, then closes FMOD only when it is running; any error is printed,
     * not thrown.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            playerUtil.destroy()

            if (FMOD.checkInit()) {
                FMOD.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun initAdBuilder(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Picks the test or live native unit from IS_TEST_ADS and shows ads in the medium template
     * view.
     */
    private fun loadNativeAds() {
        try {
            val builder = if (IS_TEST_ADS)
                AdLoader.Builder(this@EffectActivity, "ca-app-pub-3940256099942544/2247696110")
            else
                AdLoader.Builder(this@EffectActivity, "ca-app-pub-0000000000000000/2222222222")


            val template = findViewById<TemplateView>(R.id.mediumTemplate)
            // Each ad that arrives replaces the one already in the template.
            builder.forUnifiedNativeAd {
                template.setNativeAd(it)
            }
                .withAdListener(object : AdListener() {
                    // The template is made visible only once an ad has loaded.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        template.visibility = View.VISIBLE
                    }
                })
            val adLoader = builder.build()
            // Asks for up to two native ads with a plain request.
            adLoader.loadAds(initAdBuilder(), 2)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs the given lambda once on a background thread.
     */
    class Async(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        init {
            // The task starts itself as soon as it is built, so constructing an Async is enough to
            // run the handler; calling execute again would be a second start.
            this.execute()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            handler.invoke()
            return null
        }
    }
}
