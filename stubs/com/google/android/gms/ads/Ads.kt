// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that the
// app calls, for an ad service that never fills, so no ad loads and no listener is called.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.formats.UnifiedNativeAd

object MobileAds {
    fun initialize(context: Context) {}

    fun initialize(context: Context, applicationCode: String) {}
}

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}

class AdLoader private constructor() {
    class Builder(context: Context, adUnitId: String) {
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = this

        fun withAdListener(listener: AdListener) = this

        fun build() = AdLoader()
    }

    fun loadAds(request: AdRequest, maxNumberOfAds: Int) {}
}
