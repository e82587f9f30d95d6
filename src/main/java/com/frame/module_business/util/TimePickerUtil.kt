/*
 * Builds three index-aligned lists for a cascading year/month/day picker: mYearList holds year
 * labels, mMonthList holds one month list per year, and mDayList holds one list of day lists per
 * year. The lists are public, shared and mutable. initTimeList clears and refills them from
 * today's date, so it must run before a picker reads them and again to refresh them. Entry 0 is
 * the long-term-valid option with one empty month and one empty day, the current year starts from
 * today, and the next 30 years are complete.
 */
package com.frame.module_business.util

import java.util.Calendar

object TimePickerUtil {
    val mYearList = mutableListOf<String>()
    val mMonthList = mutableListOf<List<String>>()
    val mDayList = mutableListOf<List<List<String>>>()

    /**
     * 初始化时间列表
     */
    fun initTimeList() {
        // Clearing first stops a repeated call from appending a second set of entries.
        mYearList.clear()
        mMonthList.clear()
        mDayList.clear()

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DATE)

        // i = -1 is the placeholder and 0..30 cover this year plus 30 more, giving 32 entries in
        // each top-level list.
        for (i in -1..30) {
            val temYear = year + i
            if(i == -1){
                mYearList.add("长期有效")
            }else {
                mYearList.add("${temYear}年")
            }

            val monthList = mutableListOf<String>()
            val dayList = mutableListOf<List<String>>()
            for (indexMonth in 1..12) {
                val days = mutableListOf<String>()
                if (i == -1) {
                    monthList.add("")
                    days.add("")
                } else if (i == 0) {
                    // Calendar.MONTH is zero-based, so month + 1 is the current month. Earlier
                    // months of this year get no label and, through the empty check below, no day
                    // list.
                    if (indexMonth >= month + 1) {
                        monthList.add(String.format("%02d月", indexMonth))
                        if (indexMonth == month + 1) {
                            when (indexMonth) {
                                2 -> {
                                    // February gets 29 days whenever the year is divisible by 4.
                                    if (temYear % 4 == 0) {
                                        for (dayIndex in 1..29) {
                                            // Past days are dropped: with day 20 in a 30-day
                                            // month, this adds 20日 through 30日, which is 11
                                            // labels.
                                            if (dayIndex >= day) {
                                                days.add(String.format("%02d日", dayIndex))
                                            }
                                        }
                                    } else {
                                        for (dayIndex in 1..28) {
                                            if (dayIndex >= day) {
                                                days.add(String.format("%02d日", dayIndex))
                                            }
                                        }
                                    }
                                }
                                4, 6, 9, 11 -> {
                                    for (dayIndex in 1..30) {
                                        if (dayIndex >= day) {
                                            days.add(String.format("%02d日", dayIndex))
                                        }
                                    }
                                }
                                else -> {
                                    for (dayIndex in 1..31) {
                                        if (dayIndex >= day) {
                                            days.add(String.format("%02d日", dayIndex))
                                        }
                                    }
                                }
                            }
                        } else {
                            // Later months of the current year get every day.
                            when (indexMonth) {
                                2 -> {
                                    if (temYear % 4 == 0) {
                                        for (dayIndex in 1..29) {
                                            days.add(String.format("%02d日", dayIndex))
                                        }
                                    } else {
                                        for (dayIndex in 1..28) {
                                            days.add(String.format("%02d日", dayIndex))
                                        }
                                    }
                                }
                                4, 6, 9, 11 -> {
                                    for (dayIndex in 1..30) {
                                        days.add(String.format("%02d日", dayIndex))
                                    }
                                }
                                else -> {
                                    for (dayIndex in 1..31) {
                                        days.add(String.format("%02d日", dayIndex))
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Future years list all 12 months, so month index m matches day list m.
                    monthList.add(String.format("%02d月", indexMonth))
                    when (indexMonth) {
                        2 -> {
                            if (temYear % 4 == 0) {
                                for (dayIndex in 1..29) {
                                    days.add(String.format("%02d日", dayIndex))
                                }
                            } else {
                                for (dayIndex in 1..28) {
                                    days.add(String.format("%02d日", dayIndex))
                                }
                            }
                        }
                        4, 6, 9, 11 -> {
                            for (dayIndex in 1..30) {
                                days.add(String.format("%02d日", dayIndex))
                            }
                        }
                        else -> {
                            for (dayIndex in 1..31) {
                                days.add(String.format("%02d日", dayIndex))
                            }
                        }
                    }
                }
                // A day list is empty only for a skipped past month of the current year, so this
                // check keeps dayList[m] paired with monthList[m]. The placeholder's single empty
                // label keeps its list from being dropped.
                if (days.isNotEmpty()) {
                    dayList.add(days)
                }
            }
            // Both lists are added even for the placeholder, so mMonthList[k] and mDayList[k]
            // always line up with mYearList[k].
            mMonthList.add(monthList)
            mDayList.add(dayList)
        }
    }
}
