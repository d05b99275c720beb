// Replacement for Android-PickerView (not served; written from the app's calls): the framework
// Dialog that the time and options pickers show, with a cancel / title / submit bar above the
// wheels (framework NumberPickers). Submit reports the choice, then both buttons dismiss.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the whole picker up front: a title-less Dialog whose frame holds, at the bottom, a
 * vertical container of the button bar over an empty wheels row that subclasses fill through the
 * package-private fields.
 */
public abstract class BasePickerView {
    private final Dialog dialog;
    private final LinearLayout container;
    final LinearLayout wheels;
    final Button cancelButton;
    final Button submitButton;

    BasePickerView(Context context, String title, String cancelText, String submitText) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton = new Button(context);
        cancelButton.setText(cancelText != null ? cancelText : "取消");
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        submitButton = new Button(context);
        submitButton.setText(submitText != null ? submitText : "确定");
        submitButton.setOnClickListener(v -> {
            onSubmit(v);
            dialog.dismiss();
        });
        bar.addView(cancelButton);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitButton);
        container.addView(bar);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        container.addView(wheels);
        FrameLayout root = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
    }

    abstract void onSubmit(View v);

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }
}
