package com.netease.meowcam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet behaviour whose dragging can be locked (isDragLocked, the opposite of
 * isDraggable) and that reports to one stateCallback.
 */
class CustomBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    abstract class StateCallback : BottomSheetCallback()

    var stateCallback: StateCallback? = null
        set(value) {
            field?.let { removeBottomSheetCallback(it) }
            field = value
            value?.let { addBottomSheetCallback(it) }
        }

    var isDragLocked: Boolean
        get() = !isDraggable
        set(value) {
            isDraggable = !value
        }

    companion object {
        /**
         * The sheet's behaviour: a CustomBottomSheetBehavior is put on the view when its layout
         * params carry another one or none.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): CustomBottomSheetBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            val current = params.behavior
            if (current is CustomBottomSheetBehavior<*>) return current as CustomBottomSheetBehavior<V>
            val behavior = CustomBottomSheetBehavior<V>(view.context, null)
            params.behavior = behavior
            view.layoutParams = params
            return behavior
        }
    }
}
