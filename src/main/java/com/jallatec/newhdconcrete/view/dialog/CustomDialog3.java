/*
 * Shows a dialog with a single button. onCreate sets the layout, writes the title into titles_tv
 * when one was given, and forwards submit clicks to the listener set through
 * setOnClickSubmitListener. Without a listener the button does nothing, and the dialog is never
 * closed here, so the listener decides when to dismiss.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;

/**
 * Dialog 确定按钮
 */
public class CustomDialog3 extends Dialog {

    private String title;
    /**
     * Default layout. Any replacement must contain btn_submit, and also titles_tv when a title is
     * passed.
     */
    private int layout = R.layout.dialog_style_item4;
    private boolean iShowCancel = true;


    public CustomDialog3(Context context) {
        super(context);

    }

    public CustomDialog3(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog3(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog3(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog3(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
    }

    public CustomDialog3(Context context, int themeResId, int resLayout, boolean touchAble, String title) {
        super(context, themeResId);
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
    }

    public CustomDialog3(Context context, int themeResId, int resLayout, boolean touchAble, String title, boolean iShowCancel) {
        super(context, themeResId);
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
        this.iShowCancel = iShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // A null or empty title keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.titles_tv);
            tv.setText(title);

        }

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog3.this);
            }
        });
    }


    public OnClickSubmitListener onClickSubmitListener;

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog3 dialog);
    }

    /**
     * Returns this so the setter can be chained, for example new
     * CustomDialog3(...).setOnClickSubmitListener(...).show().
     */
    public CustomDialog3 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
}
