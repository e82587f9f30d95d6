// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this build: the library is
// not served by any registry. This replaces its time-picker result callback.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
