/*
 * Shows a row of weekday labels inflated from a layout on a white background. On each date
 * selection it clears the previously marked label and marks the one for that date, and on a
 * week-start change it relabels every child from a string array rotated by weekStart.
 */
package com.frame.module_business.widget.project;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.frame.module_business.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;

public class CustomWeekBar extends WeekBar {

    private int mPreSelectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // mPreSelectedIndex starts at 0, so the first selection clears child 0.
        getChildAt(mPreSelectedIndex).setSelected(false);

        int viewIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(viewIndex).setSelected(true);
        mPreSelectedIndex = viewIndex;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

    private String getWeekString(int pos, int weekStart) {
        String[] arr = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if(weekStart == 1) {
            return arr[pos];
        } else if(weekStart == 2) {
            // weekStart 2 shifts one forward, with pos 6 wrapping to 0; any other value but 1
            // shifts one back, with pos 0 wrapping to 6.
            return arr[pos == 6 ? 0 : pos + 1];
        } else {
            return arr[pos == 0 ?  6: pos - 1];
        }
    }
}
