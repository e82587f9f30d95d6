// Stand-in for Android-PickerView (com.bigkoo.pickerview), written for this build: the library is
// not served by any registry. This replaces its options-picker result callback (three levels; this
// build only fills the first, the others are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
