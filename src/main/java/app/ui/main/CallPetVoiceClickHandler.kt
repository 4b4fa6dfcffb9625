package app.ui.main

import android.view.View
import app.log.putPreference
import app.util.common.toJson
import com.netease.meowcam.ui.main.CallPetMenuView

/**
 * Toggles one voice: clicking a selected voice deselects it, and clicking any other clears every
 * voice before selecting it, so at most one stays selected. If the voice is flagged changed, the
 * whole list is saved as JSON. Then the change listener and the adapter's item click are notified.
 */
class CallPetVoiceClickHandler(
    private val host: VoiceViewHolder,
    private val voice: CallPetMenuView.CallPetVoice
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (voice.isSelected) {
            voice.isSelected = false
        } else {
            val voices = host.adapter.voices
            for (v in voices) {
                v.isSelected = false
            }
            voice.isSelected = true
        }
        if (voice.isChanged) {
            voice.isChanged = false
            val context = host.adapter.context
            val json = host.adapter.voices.toJson()
            context.putPreference("call_pet_menu_existed_voices_json", json ?: "")
        }
        host.adapter.changeListener.notifyChanged()
        host.adapter.onItemClick(voice)
    }
}
