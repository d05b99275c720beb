/*
 * Shows a dialog with a cancel control, a submit button and two agreement links, and wires each
 * one to its handler in onCreate. The caller picks the theme and layout through the constructors
 * and attaches listeners with the chained setters. Cancel and submit clicks only call those
 * listeners, so closing the dialog is up to the listener. Each agreement link opens
 * AgreementUrlActivity with an integer "Type" extra: 1 for the first link and 2 for the second.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.login.AgreementUrlActivity;

public class CustomDialog extends Dialog {

    private Context context;
    /**
     * Default layout. Any layout passed in must contain the img_cancel, to_agreement1,
     * to_agreement2 and btn_submit views, because onCreate looks them up and uses them without
     * null checks.
     */
    private int layout = R.layout.dialog_style_item;

    /**
     * Read when the click happens, so it can be set before or after the dialog is shown; while it
     * is null, a cancel click does nothing and the dialog stays open.
     */
    public OnClickCancelListener onClickCancelListener;

    public CustomDialog setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }

    public interface OnClickCancelListener {
        void onCancelClick(CustomDialog dialog);
    }

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog dialog);
    }

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CustomDialog(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        this.context = context;
        // Passing false stops the back key from dismissing the dialog, so it closes only through a
        // listener calling dismiss.
        setCancelable(touchAble);
    }

    protected CustomDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * The agreement link handlers start the activity from the stored context, which every
     * constructor sets.
     */
    public CustomDialog(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.layout = resLayout;
        this.context = context;
        setCancelable(touchAble);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call, because the lookups search
        // the layout inflated here.
        setContentView(layout);
        TextView img_cancel = (TextView) findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(v -> {
            if (onClickCancelListener != null) {
                onClickCancelListener.onCancelClick(CustomDialog.this);
            }
        });

        TextView to_agreement1 = (TextView) findViewById(R.id.to_agreement1);
        TextView to_agreement2 = (TextView) findViewById(R.id.to_agreement2);
        to_agreement1.setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementUrlActivity.class);
            intent.putExtra("Type", 1);
            context.startActivity(intent);
        });
        to_agreement2.setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementUrlActivity.class);
            intent.putExtra("Type", 2);
            context.startActivity(intent);
        });

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        // Unlike the links, submit neither closes the dialog nor starts anything itself; it only
        // hands this dialog to the listener.
        btn_submit.setOnClickListener(v -> {
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog.this);
            }
        });
    }


}
