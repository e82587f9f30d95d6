// Stand-in for Android-PickerView (com.contrarywind), written for this build: the library is not
// served by any registry. This replaces its item interface: the text an options picker shows for
// an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
