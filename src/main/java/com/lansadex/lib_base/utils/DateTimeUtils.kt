/*
 * Formats epoch milliseconds in the China locale and the default time zone. toWeekDay maps
 * Calendar's Sunday=1 through Saturday=7 onto weekDays indices 0 to 6; e.g. Wednesday (4) gives
 * index 3.
 */
package com.lansadex.lib_base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateTimeUtils {
    private val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")

    fun toDateTime(millis: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(millis)

    /** For a Wednesday with prefix "星期" this gives "星期三". */
    fun toWeekDay(millis: Long, prefix: String): String =
        prefix + weekDays[Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.DAY_OF_WEEK) - 1]

    fun toDate(millis: Long): String = toDateTime(millis, "yyyy-MM-dd")
}
