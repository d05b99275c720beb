// Replacement for Android-PickerView (not served; written from the app's calls): a one-list
// options dialog. Items show IPickerViewData.getPickerViewText() or else toString(); the list is
// read when the dialog is shown, so changes the caller makes to it after setPicker show up.
// Submit reports the picked index to the OnOptionsSelectListener (nothing is reported for an empty list).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker picker;
    private List<T> items = Collections.emptyList();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, Integer cancelColor,
                             Integer submitColor) {
        super(context, null, null, null);
        this.listener = listener;
        if (cancelColor != null) {
            cancelButton.setTextColor(cancelColor);
        }
        if (submitColor != null) {
            submitButton.setTextColor(submitColor);
        }
        picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        wheels.addView(picker);
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    @Override
    public void show() {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        super.show();
    }

    @Override
    void onSubmit(View v) {
        if (!items.isEmpty()) {
            listener.onOptionsSelect(picker.getValue(), 0, 0, v);
        }
    }
}
