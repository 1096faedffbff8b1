/*
 * Shows a list of Effect items in a RecyclerView and passes row taps to the ClickListener given at
 * construction. Each row shows a drawable looked up by the effect's name, plus the effect's title.
 * set must run before the RecyclerView asks for items, because the list is lateinit. getEffect
 * reads from the same list by position.
 */
package app.voice.changer.ui.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.voice.changer.R
import app.voice.changer.ui.model.Effect

class EffectAdapter (private val context: Context, private val listener: ClickListener): RecyclerView.Adapter<EffectAdapter.ViewHolder>(){

    /**
     * Assigned only by set. If getItemCount, onBindViewHolder or getEffect run before set, they
     * throw UninitializedPropertyAccessException. set does not notify the adapter, so a caller
     * that swaps the list after display must notify it.
     */
    private lateinit var effectList: List<Effect>

    class ViewHolder (view: View): RecyclerView.ViewHolder(view) {
        private val layoutItem: LinearLayout = view.findViewById(R.id.layout_item_effect)
        private val img: ImageView = view.findViewById(R.id.img_item_effect)
        private val title: TextView = view.findViewById(R.id.txt_item_title)

        fun bind (holder:ViewHolder ,effect: Effect, position: Int, listener: ClickListener, context: Context) {
            // The drawable is resolved by name at run time: an effect named "robot" maps to
            // drawable/ic_robot in this package. If no such drawable exists, getIdentifier returns
            // 0.
            val id = context.resources.getIdentifier("drawable/ic_" + effect.name, null, context.packageName)

            img.setImageResource(id)
            title.text = effect.title

            layoutItem.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is the one captured at bind time, and it is passed along with
                    // the bound effect and the row layout.
                    listener.onClick(layoutItem, position, effect)
                }
            })
        }
    }

    interface ClickListener {
        fun onClick(view: LinearLayout, position: Int, effect: Effect)
    }

    fun set(effectList: List<Effect>) {
        this.effectList = effectList
    }

    fun getEffect(position: Int): Effect {
        return effectList[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_effect, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return effectList.size
    }


    override fun onBindViewHolder(holder: EffectAdapter.ViewHolder, position: Int) {
        holder.bind(holder, effectList[position], position, listener, context)
    }
}
