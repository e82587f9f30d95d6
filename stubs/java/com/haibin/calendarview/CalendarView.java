// Stand-in for haibin CalendarView (com.haibin.calendarview), written for this build: the library
// is not served by any registry. This replaces its CalendarView with a small month view: a WeekBar
// on top and a grid of the shown month's days (weeks start on Sunday). scrollToPre / scrollToNext
// change the month within the range and fire OnMonthChangeListener; tapping a day selects it and
// fires OnCalendarSelectListener (or onCalendarOutOfRange outside setRange). The week bar class
// comes from the XML attribute app:week_bar_view (a WeekBar subclass with a (Context)
// constructor), as in the library; without it a plain WeekBar is used.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * The week start is fixed to Sunday, and the app:week_start_with attribute that the library
     * reads is ignored.
     */
    private static final int WEEK_START = 1; // Sunday
    /**
     * These colours are fixed, and the library's XML colour attributes such as
     * selected_theme_color are not read.
     */
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OUT_OF_RANGE = Color.parseColor("#C8C8C8");
    private static final int COLOR_ACCENT = Color.parseColor("#E53935");

    private final WeekBar weekBar;
    private final LinearLayout[] rows = new LinearLayout[6];
    private final TextView[][] cells = new TextView[6][7];

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;

    /**
     * The XML attributes min_year and max_year are not read, so only setRange changes these
     * bounds.
     */
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;

    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = new Calendar(curYear, curMonth, curDay);

        weekBar = createWeekBar(context, attrs);
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        weekBar.onWeekStartChange(WEEK_START);

        float density = getResources().getDisplayMetrics().density;
        int cellHeight = (int) (44 * density);
        int daySize = (int) (34 * density);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (int c = 0; c < 7; c++) {
                FrameLayout cell = new FrameLayout(context);
                TextView day = new TextView(context);
                day.setGravity(Gravity.CENTER);
                day.setTextSize(14);
                cell.addView(day, new FrameLayout.LayoutParams(daySize, daySize, Gravity.CENTER));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = ((FrameLayout) v).getChildAt(0).getTag();
                        if (tag instanceof Calendar) {
                            onDayClicked((Calendar) tag);
                        }
                    }
                });
                row.addView(cell, new LayoutParams(0, cellHeight, 1f));
                cells[r][c] = day;
            }
            rows[r] = row;
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showMonth();
        weekBar.onDateSelected(selected, WEEK_START, false);
    }

    /** Instantiates the class named by app:week_bar_view, or a plain WeekBar. */
    private static WeekBar createWeekBar(Context context, AttributeSet attrs) {
        String className = null;
        if (attrs != null) {
            int attrId = context.getResources().getIdentifier("week_bar_view", "attr", context.getPackageName());
            if (attrId != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attrId});
                className = a.getString(0);
                a.recycle();
            }
            if (className == null) {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                        className = attrs.getAttributeValue(i);
                    }
                }
            }
        }
        if (className != null && !className.trim().isEmpty()) {
            try {
                Class<?> cls = Class.forName(className.trim(), true, context.getClassLoader());
                return (WeekBar) cls.getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                Log.e("CalendarView", "week_bar_view: cannot create " + className + ", using a plain WeekBar", e);
            }
        }
        return new WeekBar(context);
    }

    // ---- API used by the app ----

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.minDay = minYearDay;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        this.maxDay = maxYearDay;
        int shown = shownYear * 12 + shownMonth;
        if (shown < minYear * 12 + minYearMonth) {
            shownYear = minYear;
            shownMonth = minYearMonth;
        } else if (shown > maxYear * 12 + maxYearMonth) {
            shownYear = maxYear;
            shownMonth = maxYearMonth;
        }
        showMonth();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    /** Shows the previous month (no animation in this stand-in). */
    public void scrollToPre(boolean smoothScroll) {
        if (shownYear * 12 + shownMonth <= minYear * 12 + minMonth) {
            return;
        }
        if (--shownMonth < 1) {
            shownMonth = 12;
            shownYear--;
        }
        monthChanged();
    }

    /** Shows the next month (no animation in this stand-in). */
    public void scrollToNext(boolean smoothScroll) {
        if (shownYear * 12 + shownMonth >= maxYear * 12 + maxMonth) {
            return;
        }
        if (++shownMonth > 12) {
            shownMonth = 1;
            shownYear++;
        }
        monthChanged();
    }

    // ---- internals ----

    private void monthChanged() {
        // Only the shown month moves: the selection stays where it was and onCalendarSelect is not
        // fired. In its default select mode, the library selects a day of the new month and
        // reports it with isClick false.
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private boolean inRange(Calendar day) {
        return day.compareTo(minYear, minMonth, minDay) >= 0 && day.compareTo(maxYear, maxMonth, maxDay) <= 0;
    }

    private void onDayClicked(Calendar day) {
        if (!inRange(day)) {
            if (calendarSelectListener != null) {
                calendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selected = day;
        showMonth();
        weekBar.onDateSelected(day, WEEK_START, true);
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(day, true);
        }
    }

    private void showMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int daysInMonth = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int lead = (first.get(java.util.Calendar.DAY_OF_WEEK) - WEEK_START + 7) % 7;
        int usedRows = (lead + daysInMonth + 6) / 7;

        for (int r = 0; r < 6; r++) {
            rows[r].setVisibility(r < usedRows ? VISIBLE : GONE);
            for (int c = 0; c < 7; c++) {
                TextView cell = cells[r][c];
                int dayNumber = r * 7 + c - lead + 1;
                // Days of the neighbouring months are not drawn. These cells stay blank with no
                // tag, so taps on them do nothing, and rows past the month's last week are hidden,
                // whereas the library by default shows those days too.
                if (dayNumber < 1 || dayNumber > daysInMonth) {
                    cell.setTag(null);
                    cell.setText("");
                    cell.setBackground(null);
                    continue;
                }
                Calendar day = new Calendar(shownYear, shownMonth, dayNumber);
                cell.setTag(day);
                cell.setText(String.valueOf(dayNumber));
                boolean isToday = shownYear == curYear && shownMonth == curMonth && dayNumber == curDay;
                if (day.equals(selected)) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(COLOR_ACCENT);
                    cell.setBackground(circle);
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackground(null);
                    cell.setTextColor(!inRange(day) ? COLOR_OUT_OF_RANGE : isToday ? COLOR_ACCENT : COLOR_TEXT);
                }
            }
        }
    }
}
