/*
 * Shows call-pet voice items in a RecyclerView. A row shows a looping Lottie animation on a tinted
 * card while its voice's isPlaying flag is set, and a static icon otherwise. Taps call
 * itemClickCallback, change isPlaying on the shared voice object and rebind that row, so every
 * displayed state is read back from the data list. Sound items toggle on each tap. Other items
 * ignore taps while playing and reset themselves 3000 ms later on the main looper.
 */
package app.ui.main

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.common.setClickListenerWithDefaults
import app.util.common.showOrHide
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.netease.meowcam.R
import com.netease.meowcam.ui.main.CallPetMenuView

class CallPetVoiceAdapter(
    private val context: Context,
    private val data: List<CallPetMenuView.CallPetVoice>,
    private val itemClickCallback: (CallPetMenuView.CallPetVoice) -> Unit
) : RecyclerView.Adapter<CallPetVoiceAdapter.VoiceViewHolder>() {
    override fun getItemCount(): Int = data.size
    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        // The click listener captures this same list element, so flag changes made on a tap are
        // what the rebind reads.
        val voice = data[position]
        //显示播放动画
        if (voice.isPlaying) {
            // The animation repeats without end until the row is rebound as not playing.
            holder.animation.setAnimation("lottie/pet_menu_item_playing.json")
            holder.animation.repeatCount = LottieDrawable.INFINITE
            holder.animation.playAnimation()
            holder.card.setCardBackgroundColor(Color.parseColor("#7FFFCA00"))
        } else {
            // A recycled holder may still be running a loop from an earlier playing item, so the
            // animation is cancelled before the static icon is set.
            holder.animation.cancelAnimation()
            holder.animation.setImageResource(voice.iconRes)
            holder.card.setCardBackgroundColor(Color.parseColor("#7FFFFFFF"))
        }
        holder.text.setText(voice.text)
        //显示新内容标
        holder.newFlag.showOrHide(voice.isNew)
        // The listener is set again on every bind, so it always refers to the voice currently
        // bound to this holder.
        holder.itemView.setClickListenerWithDefaults {
            //音效只能手动切换播放和关闭
            if (voice.isSound) {
                if (voice.isPlaying) {
                    voice.reset()
                } else {
                    itemClickCallback(voice)
                    voice.isPlaying = true
                }
                notifyItemChanged(holder.adapterPosition)
                return@setClickListenerWithDefaults
            }
            // Repeated taps on a playing non-sound item are ignored, so the callback does not fire
            // twice for one playback.
            if (voice.isPlaying) {
                return@setClickListenerWithDefaults
            }
            itemClickCallback(voice)
            voice.isPlaying = true
            notifyItemChanged(holder.adapterPosition)
            // Runs after 3000 ms. If the voice is no longer flagged as playing, the runnable does
            // nothing.
            Handler(context.mainLooper).postDelayed({
                if (!voice.isPlaying) {
                    return@postDelayed
                }
                voice.reset()
                //受生命周期影响
                if (holder.adapterPosition < 0) {
                    return@postDelayed
                }
                notifyItemChanged(holder.adapterPosition)
            }, 3000)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        // Passing false leaves attaching the view to RecyclerView, while the parent still supplies
        // the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.call_pet_voice_item, parent, false)
        return VoiceViewHolder(view)
    }

    inner class VoiceViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val card = item.findViewById<CardView>(R.id.bg)
        val animation = item.findViewById<LottieAnimationView>(R.id.anim)
        /**
         * The text id comes from a different R class than the other views.
         */
        val text = item.findViewById<TextView>(com.netease.mape.R.id.text)
        val newFlag = item.findViewById<ImageView>(R.id.newFlag)
    }
}
