// Stand-in for haibin CalendarView (com.haibin.calendarview), written for this build: the library
// is not served by any registry. This replaces its WeekBar: the row of weekday labels above the
// month grid. Subclasses (such as the app's CustomWeekBar) add their own seven label views; the
// plain bar creates seven TextViews with the locale's short weekday names when it is first used.
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Called when a day is selected (or on tap, isClick true). */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** weekStart: 1 = Sunday, 2 = Monday, 7 = Saturday. Sets the label texts in the default bar. */
    protected void onWeekStartChange(int weekStart) {
        if (getClass() != WeekBar.class) {
            return;
        }
        if (getChildCount() == 0) {
            for (int i = 0; i < 7; i++) {
                TextView label = new TextView(getContext());
                label.setGravity(Gravity.CENTER);
                label.setPadding(0, 16, 0, 16);
                addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays(); // index 1 = Sunday
        for (int i = 0; i < 7 && i < getChildCount(); i++) {
            int dayOfWeek = (weekStart - 1 + i) % 7 + 1;
            ((TextView) getChildAt(i)).setText(names[dayOfWeek]);
        }
    }

    /** Index of the label for the calendar's weekday, given the week start. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getDayOfWeek() - weekStart + 7) % 7;
    }
}
