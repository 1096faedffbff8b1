/*
 * Holds one voice effect entry. Every field has a default, so EffectList passes values
 * positionally and leaves raw empty.
 */
package app.voice.changer.ui.model

import app.voice.changer.data.EffectList
import app.voice.changer.util.VoiceUtil

data class Effect(
        var id: Int = 0,
        var name: String? = "",
        var category: EffectList.Categories = EffectList.Categories.DEFAULT,
        var type: VoiceUtil.Effects = VoiceUtil.Effects.NORMAL,
        var position: Int = 0,
        var title: String? = "",
        var desc: String? = "",
        var raw: String = ""
)
