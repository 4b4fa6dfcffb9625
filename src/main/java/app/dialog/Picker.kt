/*
 * Builds wheel dialogs for picking a date or a province and city, each subclass filling the single
 * WheelPickerDialog held by the base class. A DatePicker is configured through chained setters.
 * Its show checks that the selection lies within the start and end range, fills the year, month
 * and day columns, and hands later scrolling to DateColumnListener. An AddressPicker parses a raw
 * JSON resource mapping provinces to city arrays into two columns and hands scrolling to
 * CityPickerCallback.
 */
package app.dialog

import android.content.Context
import android.content.res.Resources
import com.netease.meowcam.R
import org.json.JSONObject
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Scanner

open class Picker(
    var context: Context
) {
    val pickerView = WheelPickerDialog(context)

    class DatePicker(context: Context) : Picker(context) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        var startCalendar = Calendar.getInstance()
        var endCalendar = Calendar.getInstance()
        var selectCalendar = Calendar.getInstance()

        // 缓存 day 的文本，按月份截取需要的部分
        val days = ArrayList<String>(32)

        var onDateSelected: ((date: String) -> Unit)? = null

        // The defaults give a range from 1950-01-01 to 2050-12-31 with 1991-05-20 preselected, all
        // parsed at midnight.
        init {
            // start 选择确定了起始的年份
            startCalendar.time = dateFormat.parse("1950-01-01")
            endCalendar.time = dateFormat.parse("2050-12-31")

            // 初始化选择的时间
            val date = dateFormat.parse("1991-05-20")
            selectCalendar.time = date
        }

        fun setEnd(end: Date): DatePicker {
            // 如果end的时间小于start，那不是存心找碴想让应用崩溃吗
            // 处理错误留给选择日期的时候
            endCalendar.time = dateFormat.parse(dateFormat.format(end))
            return this
        }

        fun setOnDateSelected(callback: (date: String) -> Unit): DatePicker {
            onDateSelected = callback
            return this
        }

        fun setSelectDate(date: String): DatePicker {
            selectCalendar.time = dateFormat.parse(date)
            return this
        }

        fun setTitle(title: String): DatePicker {
            pickerView.setTitle(title)
            return this
        }

        // Returns a fresh list of day labels for a zero-based month, cut at the month length or,
        // in the end month, at the end day. For example, year 2024 and month 1 give 29 labels. The
        // cache holds the labels 1 to 32, and returning a copy keeps callers from changing it.
        fun getDays(year: Int, month: Int): MutableList<String> {
            if (days.isEmpty()) {
                for (i in 1..32) {
                    days.add(i.toString())
                }
            }
            val calendar = Calendar.getInstance()
            calendar.set(year, month, 1)


            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val realLastDay = if (calendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == endCalendar.get(Calendar.MONTH)
            ) {
                endCalendar.get(Calendar.DAY_OF_MONTH)
            } else {
                maxDay
            }
            return ArrayList<String>(days.subList(0, realLastDay))
        }

        fun show() {
            // Throws IllegalArgumentException when the selection is before the start or after the
            // end.
            require(!(selectCalendar.before(startCalendar) || endCalendar.before(selectCalendar))) { "select should be [start,end]" }

            // 年的选择就是有多少年
            val maxYear = startCalendar.get(Calendar.YEAR)
            val minYear = endCalendar.get(Calendar.YEAR)
            val years = ArrayList<String>(minYear - maxYear)
            // Adds one label per year from the start year to the end year inclusive, so 1950 to
            // 2050 gives 101 labels.
            for (year in maxYear..minYear) {
                years.add(year.toString())
            }

            val months = ArrayList<String>(12)
            for (i in 1..12) {
                months.add(i.toString())
            }

            val days = getDays(selectCalendar.get(Calendar.YEAR), selectCalendar.get(Calendar.MONTH))

            pickerView.setColumns(arrayOf(years, months, days), false)
            // Selections are indices. For 1991-05-20 with a start year of 1950, they are 41, 4
            // (May, zero-based) and 19.
            pickerView.setSelections(
                selectCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR),
                selectCalendar.get(Calendar.MONTH),
                selectCalendar.get(Calendar.DAY_OF_MONTH) - 1
            )
            pickerView.extraVisible = true
            pickerView.setCallback(DateColumnListener(this))

            pickerView.show()
        }
    }


    class AddressPicker(context: Context) : Picker(context) {
        var onAddressSelected: ((province: String, city: String) -> Unit)? = null

        var selectedProvince: String? = null
        var selectedCity: String? = null

        fun showAddressPicker() {
            // 读取配置文件及相关异常处理
            val resources: Resources = context.resources //得到resource对象
            val `in`: InputStream = resources.openRawResource(R.raw.province)
            val jsonString: String
            val file = StringBuilder()

            // Scanner yields whitespace-separated tokens, and these are appended with no
            // separators, so whitespace between tokens is dropped before JSON parsing.
            Scanner(`in`).use { scanner ->
                while (scanner.hasNext()) {
                    file.append(scanner.next())
                }
            }
            jsonString = file.toString()
            val json = JSONObject(jsonString)

            val province = ArrayList<String>()
            val data = ArrayList<ArrayList<String>>()

            // Each key becomes a province label and its array becomes the matching city list,
            // which keeps the two lists aligned by index.
            json.keys().forEach { key ->
                val jsonArray = json.optJSONArray(key)
                val city = ArrayList<String>(jsonArray.length())
                for (position in 0 until jsonArray.length()) {
                    city.add(jsonArray.optString(position))
                }
                data.add(city)
                province.add(key)
            }
            if (data.size != province.size) {
                throw Exception("Some error occur in config")
            }

            // A null or unknown province falls back to the first province and its cities. An
            // unknown city within a known province falls back to row 0.
            val index = if (selectedProvince != null) {
                province.indexOf(selectedProvince)
            } else -1
            if(index >= 0){
                val cities = data[index]
                pickerView.setColumns(arrayOf(province, cities))
                pickerView.setSelections(index,
                    (if (selectedCity != null) cities.indexOf(selectedCity) else -1).coerceAtLeast(0)
                )
            }else{
                pickerView.setColumns(arrayOf(province, data[0]))
                pickerView.setSelections(0, 0)
            }

            // The callback receives every city list, aligned by index with the province column.
            pickerView.setCallback(CityPickerCallback(this, data))

            pickerView.show()
        }
    }
}
