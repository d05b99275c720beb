// Replacement for Android-PickerView (not served; written from the app's calls): receives the index
// picked in an OptionsPickerView when the user submits (one list: options2 and options3 are 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
