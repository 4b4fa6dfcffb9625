/*
 * Wheel adapter for string items. It reuses a WheelItem view when one is passed in. Only when a
 * view is newly created does it set the first child's height to 32dp and remove its top and bottom
 * padding.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.util.DensityUtils
import com.wx.wheelview.adapter.BaseWheelAdapter
import com.wx.wheelview.widget.WheelItem

internal class TextAdapter(var mContext: Context) : BaseWheelAdapter<String>() {

    override fun bindView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is cast to WheelItem, so this adapter expects only views it
        // created itself.
        val view = convertView ?: WheelItem(mContext)
        val textView = view as WheelItem
        val item = getItem(position)
        if (item is CharSequence) {
            textView.setText(item)
        } else {
            textView.setText(item.toString())
        }

        // Sizing is applied only to new views. Recycled views already carry the changed layout
        // params and padding.
        if (convertView == null) {
            (view as? ViewGroup)?.run {
                getChildAt(0)?.let {
                    val params = it.layoutParams
                    params.height = DensityUtils.dpToPx(context, 32)
                    it.setPadding(
                        it.paddingLeft,
                        DensityUtils.dpToPx(context, 0),
                        it.paddingRight, DensityUtils.dpToPx(context, 0)
                    )
                }

            }
        }

        return view
    }

}
