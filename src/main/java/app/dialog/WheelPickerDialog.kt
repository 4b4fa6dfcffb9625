/*
 * Shows a bottom sheet with a title and up to three scrolling wheel columns of strings, plus
 * cancel and confirm buttons. The caller configures it with the chained setters setColumns,
 * setSelections, setTitle and setCallback, then calls show(). show() binds each wheel to its
 * column in PickerData and scrolls it to the stored selection. Scrolling writes the new row back
 * into PickerData and reports it through the callback. Confirm passes the selection list to the
 * callback, padded with zeros so that it has one entry per column.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.init.ViewIds
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.wx.wheelview.widget.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialog

class WheelPickerDialog(context: Context) : BottomSheetDialog(context, 0) {

    companion object{
      /**
       * setColumns rejects more columns than this.
       */
      private const val MAX_COLUMN = 5
    }

    /**
     * Read at click time, so replacing it after construction still takes effect.
     */
    var callback = PickerCallback()
    val data = PickerData()

    private val wheels = ArrayList<WheelView<String>>(MAX_COLUMN)
    private val placeholders = ArrayList<View>(2)
    /**
     * When true, show() makes the start and end spacer views visible. It never hides them again.
     */
    var extraVisible = false

    inner class PickerData {
        var title = ""
        var columns = ArrayList<List<String>>(0)
        var selections = ArrayList<Int>()

        /**
         * Pads selections in place with zeros up to the column count. For example, 3 columns with
         * selections [2] become [2, 0, 0]. A list that is longer than the column count is left as
         * is.
         */
        val selectionList get() = selections.apply {
            if (isEmpty() || size < columns.size) {
                (columns.size - size).let {
                    if (it > 0){
                        repeat(it) { add(0) }
                    }
                }
            }
        }

        /**
         * Shows one wheel per column and hides the rest. Wheels that are not yet tagged are fully
         * bound, while bound ones only get new data, for example after setColumnData.
         */
        fun refreshWheels() {
            this@WheelPickerDialog.data.columns.size.let { size ->
                wheels.forEachIndexed { index, wheel ->
                    wheel.visibility = if (index < size) View.VISIBLE else View.GONE
                    if (index < size){
                        if (wheel.tag == null) {
                            bindWheel(wheel, index)
                        } else {
                            wheel.setWheelData(getColumn(index))
                        }
                    }
                }
            }
        }

        /**
         * Returns "" for a row past the end of the column. A column out of range throws via
         * getColumn.
         */
        fun getItem(column: Int, row: Int): String {
            return getColumn(column).let {
                if (row < it.size) it[row] else ""
            }
        }

        fun getColumn(column: Int): List<String> {
            if (column >= columns.size) throw Exception("wtf data error")
            return columns[column]
        }

        fun getSelection(column: Int):Int {
            return selectionList[column]
        }

        /**
         * Out-of-range column or row values are ignored silently. Otherwise the stored index and
         * the matching wheel's position are both updated.
         */
        fun setSelection(column: Int, row: Int) {
            if (column < columns.size && row < columns[column].size) {
                selections[column] = row % columns[column].size
                wheels.forEachIndexed { index, wheel ->
                    if (index == column) {
                        wheel.setSelection(row)
                    }
                }
            }
        }

        /**
         * Replaces the column's contents in place, so the list stays the one the wheel holds.
         * Empty data, an out-of-range column, or a column list that is not an ArrayList leaves it
         * unchanged.
         */
        fun setColumnData(column: Int, data: List<String>) {
            if (data.isNotEmpty()) {
                if (column >= columns.size) return
                (columns[column] as? ArrayList<String>)?.apply {
                    clear()
                    addAll(data)
                }
            }
        }
    }

    /**
     * Configures the adapter, data, look and listener for one column's wheel, and scrolls it to
     * the stored selection.
     */
    private fun bindWheel(wheel: WheelView<String>, column: Int) {
        wheel.apply {
            setWheelAdapter(TextAdapter(context))
            setWheelData(data.getColumn(column))

            setLoop(false)
            setWheelSize(7)
            setWheelClickable(false)

            setSkin(WheelView.Skin.Holo)
            style.apply {
                holoBorderColor = 0
                backgroundColor = 0
                textAlpha = 0.5f
                selectedTextColor = context.resources.getColor(R.color.color_ffa000)
                textSize = 16
            }

            // Marks the wheel as already bound
            tag = adapter

            // Scrolling to right row
            data.getSelection(column).let {
                // Row 0 is skipped, since a freshly set wheel starts there.
                if (selection != it && it != 0) {
                    selection = it
                }
            }

            setOnWheelItemSelectedListener(object : WheelView.OnWheelItemSelectedListener<String> {
                override fun onItemSelected(position: Int, item: String?) {
                    position?.let {
                        data.setSelection(column, it)
                        // Reports the stored index after setSelection, not the raw position, so
                        // out-of-range positions report the previous row.
                        callback.onRowChanged(column, data.getSelection(column), data)
                    }
                }
            })
        }
    }

    fun setCallback(delegate: PickerCallback): WheelPickerDialog {
        this.callback = delegate
        return this
    }

    /**
     * An empty array leaves existing columns untouched. With deepCopy, each column is copied into
     * its own ArrayList, so setColumnData can edit it without touching the caller's lists. Without
     * deepCopy, the caller's lists are used directly.
     */
    fun setColumns(columns: Array<List<String>>, deepCopy: Boolean = true): WheelPickerDialog {
        if (columns.size > MAX_COLUMN) throw IllegalArgumentException("Max column is $MAX_COLUMN")
        var data = arrayListOf<List<String>>().apply { columns.forEach { add(it) } }
        this.data.apply {
            if (data.isNotEmpty()) {
                this.columns = if (deepCopy) {
                    arrayListOf<List<String>>().apply {
                        data.forEach {
                            add(ArrayList(it))
                        }
                    }
                } else data
            }
        }
        return this
    }

    /**
     * Replaces every stored selection. Missing trailing columns read as 0 through selectionList.
     */
    fun setSelections(vararg value: Int): WheelPickerDialog {
        data.selections = ArrayList(arrayListOf<Int>().apply { value.forEach { e -> add(e) } })
        return this
    }

    fun setTitle(title: String): WheelPickerDialog {
        data.title = title
        return this
    }

    /**
     * Builds the view once. Wheels are added in on-screen order, so list index equals column
     * index. The mask and cancel both close the dialog, but only cancel notifies the callback.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.pet_picker_layout,
            null
        ).apply {
            findViewById<View>(ViewIds.pickerMask).setClickListenerWithDefaults {
                dismiss()
            }
            findViewById<TextView>(ViewIds.cancel).setClickListenerWithDefaults {
                callback.onCancel(data)
                dismiss()
            }
            findViewById<TextView>(ViewIds.confirm).setClickListenerWithDefaults {
                callback.onSelected(data.selectionList, data)
                dismiss()
            }
            wheels.add(findViewById<View>(ViewIds.wheel1) as WheelView<String>)
            wheels.add(findViewById<View>(ViewIds.wheel2) as WheelView<String>)
            wheels.add(findViewById<View>(ViewIds.wheel3) as WheelView<String>)
            placeholders.add(findViewById(ViewIds.wheelStartPlace))
            placeholders.add(findViewById(ViewIds.wheelEndPlace))
            setContentView(this)
        }
    }

    override fun show() {
        super.show()
        // The title is applied here, so setTitle calls made before show() take effect.
        findViewById<TextView>(ViewIds.title)!!.text = data.title
        data.columns.size.also { size ->
            wheels.forEachIndexed { index, wheel ->
                wheel.visibility = if (index < size) View.VISIBLE else View.GONE
                if (index < size)
                // Rebinds every visible wheel on each show, which reapplies the current data and
                // selections.
                bindWheel(wheel, index)
            }
            if (extraVisible) {
                placeholders.forEach {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }
}
