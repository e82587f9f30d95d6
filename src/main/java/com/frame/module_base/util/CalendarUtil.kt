/*
 * Formats and parses dates with SimpleDateFormat, using the shared pattern strings declared at the
 * top or a pattern the caller passes in. Each method builds a new formatter per call, so no
 * formatter state is shared between calls. Current-time helpers format System.currentTimeMillis().
 * The parse helpers differ on failure: some return 0 or null, one returns the input unchanged, and
 * others let the exception reach the caller. Formatters without an explicit Locale use the default
 * locale, which affects patterns with EEE such as TIME_TYPE_5.
 */
package com.frame.module_base.util

import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CalendarUtil {

    /**
     * These patterns are vars, so assigning one changes the format for every caller that reads it
     * afterward.
     */
    var TIME_TYPE_1 = "yyyy-MM-dd HH:mm:ss"
    var TIME_TYPE_2 = "yyyy-MM-dd"
    var TIME_TYPE_3 = "HH:mm:ss"
    var TIME_TYPE_4 = "yyyyMMdd"
    var TIME_TYPE_5 = "yyyy年MM月dd日 EEE"
    var TIME_TYPE_6 = "yyyy年MM月dd日"
    var TIME_TYPE_7 = "yyyy年MM月"
    var TIME_TYPE_8 = "HH:mm"
    var TIME_TYPE_9 = "yyyy/MM/dd HH:mm:ss"
    var TIME_TYPE_10 = "HHmm"
    var TIME_TYPE_11 = "yyMMdd"
    var TIME_TYPE_12 = "yyMM"
    var TIME_TYPE_13 = "yy"
    var TIME_TYPE_14 = "MM"
    var TIME_TYPE_15 = "dd"
    var TIME_TYPE_16 = "yyyy-MM-dd\nHH:mm:ss"

    fun getCurrentDate(): String {
        val formatter = SimpleDateFormat(TIME_TYPE_6,Locale.getDefault())
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        return formatter.format(curDate)
    }

    /**
     * @param dateType String 时间格式
     * @param dates   String 要转换的时间
     * @return Long   时间戳
     */
    fun getTimestamp(dateType: String?, dates: String?): Long {
        // Returns 0 whenever the pattern or text cannot be used, so a 0 result cannot be told
        // apart from the epoch itself.
        var timestamp = 0L
        try {
            val sdf = SimpleDateFormat(dateType)//自定义格式
            var date: Date? = null
            try {
                date = sdf.parse(dates)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // When parsing failed, date is still null and the NullPointerException from !! is
            // swallowed by the outer catch, leaving 0.
            timestamp = date!!.time // 这里得到的是毫秒


        } catch (e:Exception){

        }
        return timestamp
    }

    /**
     * 获取当前日期时间
     */
     fun getCurrentDate(dateType: String): String{
        val formatter = SimpleDateFormat(dateType,Locale.getDefault())
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        return formatter.format(curDate)
    }

    fun getCurrentYear():Int {
        val format = SimpleDateFormat("yyyy", Locale.getDefault())
        val curDate = Date(System.currentTimeMillis())//获取当前时间
        // The four-digit year string is parsed back to an Int.
        return format.format(curDate).toInt()
    }

    fun dateToStrLong(dateDate: Date?, dateType: String?): String{
        val dateFormat = SimpleDateFormat(dateType)
        return dateFormat.format(dateDate)
    }

    //日期按格式转为字符串
    fun dateToStr(date:Date?, dateType:String?): String {
        val format = SimpleDateFormat(dateType)
        return format.format(date)
    }

    //字符串按格式转为日期
    fun strToDate(str:String?, dateType:String?): Date? {
        val formatter = SimpleDateFormat(dateType)
        var strDate:Date? = null
        try {
            strDate = formatter.parse(str)
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return strDate
    }

    fun strTypeChange(str:String?,startType:String?,endType:String?)
    :String{
        return try {
            // Null or empty input returns an empty string without parsing.
            if (str==null||str.isEmpty()) return ""
            dateToStr(strToDate(str,startType), endType)
        }catch (e: NullPointerException){
            str.toString()
        }
    }

    /**
     * @param timestamp 时间戳参数
     */
    fun stampToDate(timestamp: String?): String {
        val time = SimpleDateFormat(TIME_TYPE_1)
        // Null or empty input becomes 0, the epoch; non-numeric text throws NumberFormatException
        // to the caller. The value is read as milliseconds, so "1000" is one second past the
        // epoch.
        val ct =  if (timestamp.isNullOrEmpty()) 0L else timestamp.toLong()
        val date = Date(ct)
        return time.format(date)
    }

    fun strToDateLong(strDate: String?): Date {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        // Parsing starts at index 0 and stops where the pattern ends, so any trailing text is
        // ignored.
        val pos = ParsePosition(0)
        return formatter.parse(strDate, pos)
    }

    fun strToDateLong(strDate: String?,dateType:String?): Date {
        val formatter = SimpleDateFormat(dateType,Locale.getDefault())
        val pos = ParsePosition(0)
        return formatter.parse(strDate, pos)
    }

    /**
     * 判断两个时间是否为同一天
     * @param date1
     * @param date2
     * @return true如果是同一天
     */
    fun isSameDay(date1:Date?, date2:Date?):Boolean {
        var flag = false
        // False if either date is null. Year, month and day are compared in the default time zone,
        // so two instants can be the same day in one zone but not in another.
        if (date1!=null&&date2!=null) {
            val cal1 = Calendar.getInstance()
            cal1.time=date1
            val cal2 = Calendar.getInstance()
            cal2.time=date2
            flag = cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.MONTH)==cal2.get(Calendar.MONTH) &&
                    cal1.get(Calendar.DAY_OF_MONTH)==cal2.get(Calendar.DAY_OF_MONTH)
        }
        return flag
    }
}
