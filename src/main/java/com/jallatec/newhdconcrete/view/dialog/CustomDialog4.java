/*
 * Lets the user pick which of three point kinds to show (unload, stop-car and alarm), one checkbox
 * each. The ten-argument constructor passes the starting tick and a count for each box, and
 * onCreate ticks the boxes and adds the counts to their labels. On submit, the current tick
 * states, not the starting flags, go to the listener. The dialog stays open until the listener
 * closes it.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;

/**
 * 卸料点、停车点、报警点选择
 */
public class CustomDialog4 extends Dialog {

    private String title;
    private int layout = R.layout.dialog_style_item6;
    /**
     * Counts shown in the checkbox labels; a value of 0 or less keeps the layout's label text.
     */
    private int unloadSize, stopCarSize, alarmSize;
    /**
     * Starting tick for each box; with the title constructor all three stay false and all counts
     * stay 0.
     */
    boolean unload, stopCar, alarm;


    public CustomDialog4(Context context) {
        super(context);

    }

    public CustomDialog4(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog4(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog4(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog4(Context context, int themeResId, int resLayout, boolean touchAble, int unloadSize, int stopCarSize, int alarmSize, boolean unload, boolean stopCar, boolean alarm) {
        super(context, themeResId);
        this.layout = resLayout;
        this.unloadSize = unloadSize;
        this.stopCarSize = stopCarSize;
        this.alarmSize = alarmSize;
        this.unload = unload;
        this.stopCar = stopCar;
        this.alarm = alarm;
        setCancelable(touchAble);
    }

    /**
     * Sets only a title, so the three boxes start unticked with their layout labels.
     */
    public CustomDialog4(Context context, int themeResId, int resLayout, boolean touchAble, String title) {
        super(context, themeResId);
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.titles_tv);//标题
            tv.setText(title);

        }
        CheckBox unloadPointCb = findViewById(R.id.unloadPointCb);
        unloadPointCb.setChecked(unload);
        // For example, unloadSize 3 sets the label to two spaces, the unload-point text and "（3）".
        if (unloadSize > 0) {
            unloadPointCb.setText("  卸料点（" + unloadSize + "）");
        }
        CheckBox stopCarPointCb = findViewById(R.id.stopCarPointCb);
        stopCarPointCb.setChecked(stopCar);
        if (stopCarSize > 0) {
            stopCarPointCb.setText("  停车点（" + stopCarSize + "）");
        }
        CheckBox alarmPointCb = findViewById(R.id.alarmPointCb);
        alarmPointCb.setChecked(alarm);
        if (alarmSize > 0) {
            alarmPointCb.setText("  报警点（" + alarmSize + "）");
        }

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            // The boxes are read when the click happens, so any changes the user made since
            // opening are sent; the fields unload, stopCar and alarm are not updated.
            boolean unloadPoint = unloadPointCb.isChecked();
            boolean stopPoint = stopCarPointCb.isChecked();
            boolean alarmPoint = alarmPointCb.isChecked();
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog4.this, unloadPoint, stopPoint, alarmPoint);
            }
        });
    }

    public OnClickSubmitListener onClickSubmitListener;

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog4 dialog, boolean unloadPoint, boolean stopPoint, boolean alarmPoint);
    }

    public CustomDialog4 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
}
