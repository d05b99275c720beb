// Replacement for Android-PickerView's item interface (not served; written from the app's calls):
// an option item supplies the text the options picker shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
