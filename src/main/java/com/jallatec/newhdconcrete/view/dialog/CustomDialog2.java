/*
 * Shows a dialog with an optional title, a cancel control that can be hidden, and a submit button.
 * The constructors store the layout, the title and whether cancel is shown, and onCreate applies
 * them and routes both clicks to the listeners set through the chained setters. Neither click
 * closes the dialog itself, so the listeners must call dismiss when needed.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;

/**
 * 普通dialog
 */
public class CustomDialog2 extends Dialog {

    private String title;
    private int layout = R.layout.dialog_style_item2;
    /**
     * Defaults to true, so only the six-argument constructor can hide the cancel control.
     */
    private boolean iShowCancel = true;

    public CustomDialog2(Context context) {
        super(context);

    }

    public CustomDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog2(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog2(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog2(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
    }

    public CustomDialog2(Context context, int themeResId, int resLayout, boolean touchAble, String title) {
        super(context, themeResId);
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
    }

    public CustomDialog2(Context context, int themeResId, int resLayout, boolean touchAble, String title, boolean iShowCancel) {
        super(context, themeResId);
        this.layout = resLayout;
        this.title = title;
        setCancelable(touchAble);
        this.iShowCancel = iShowCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must have img_cancel and btn_submit, which are used without a null check.
        setContentView(layout);
        TextView img_cancel = (TextView) findViewById(R.id.img_cancel);
        // A null or empty title keeps the title text from the layout, and only a non-empty title
        // requires titles_tv to exist.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.titles_tv);
            tv.setText(title);

        }
        // Visibility is set in both branches, so the layout's own setting for img_cancel never
        // decides it.
        if (!iShowCancel) {
            img_cancel.setVisibility(View.GONE);
        } else {
            img_cancel.setVisibility(View.VISIBLE);
        }

        img_cancel.setOnClickListener(v -> {
            if (onClickCancelListener != null) {
                onClickCancelListener.onCancelClick(CustomDialog2.this);
            }
        });

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog2.this);
            }
        });
    }


    /**
     * Null until set; a cancel click with no listener does nothing and the dialog stays open.
     */
    public OnClickCancelListener onClickCancelListener;

    public CustomDialog2 setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    public OnClickSubmitListener onClickSubmitListener;

    public interface OnClickCancelListener {
        void onCancelClick(CustomDialog2 dialog);
    }

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog2 dialog);
    }

    public CustomDialog2 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
}
