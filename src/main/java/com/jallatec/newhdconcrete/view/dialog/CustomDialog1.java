/*
 * Shows an update or contract dialog whose controls depend on what the constructor received. A
 * non-empty isForce decides whether the cancel control is shown, and a non-empty version is
 * written into version_info. A non-empty url switches both buttons into contract mode: cancel goes
 * to the cancel listener instead of dismissing, and submit requires the first CheckBox in the
 * layout to be ticked. findCheckBox locates that box by walking the whole view tree after
 * setContentView.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.utils.Toa;

/**
 * 定制dialog
 */
public class CustomDialog1 extends Dialog {

    private int layout = R.layout.dialog_style_item1;
    private String url;
    private String isForce;
    private String version;
    private boolean iSpanned = false;
    /**
     * Value of isForce that hides the cancel control. For example, isForce "1" hides it and "0"
     * shows it, while null or "" leaves the visibility set in the layout.
     */
    private String isForceType = "1";
    private CheckBox checkRead;

    public CustomDialog1(Context context) {
        super(context);

    }

    public CustomDialog1(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog1(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog1(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomDialog1(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);

    }

    public CustomDialog1(Context context, int themeResId, int resLayout, boolean touchAble, String url) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
        this.url = url;
    }

    public CustomDialog1(Context context, int themeResId, int resLayout, boolean touchAble, String isForce, String version) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
        this.isForce = isForce;
        this.version = version;
    }

    public CustomDialog1(Context context, int themeResId, int resLayout, boolean touchAble, boolean ispanned) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
        this.iSpanned = ispanned;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // The search starts at the decor view, so the first CheckBox in depth-first order is used
        // whatever its id. It must run after setContentView, and when a url is set the layout
        // needs a CheckBox for the submit check.
        checkRead = findCheckBox(getWindow().getDecorView());
        TextView img_cancel = findViewById(R.id.img_cancel);
        if (!TextUtils.isEmpty(isForce)) {
            if (isForce.equals(isForceType)) {
                img_cancel.setVisibility(View.GONE);
            } else {
                img_cancel.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(version)) {
            TextView versionInfo = findViewById(R.id.version_info);
            versionInfo.setText(version);
        }
        // Without a url the dialog closes itself and the cancel listener is never called; with a
        // url, closing is left to the listener.
        img_cancel.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                if (onClickCancelListener != null) {
                    onClickCancelListener.onCancelClick(CustomDialog1.this);
                }
            } else {
                dismiss();
            }
        });

        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                // The toast asks the user to read and agree to the contract first, and the
                // listener is not called until the box is ticked.
                if (!checkRead.isChecked()) {
                    Toa.showShort("请先阅读并同意合同内容");
                    return;
                }
            }

            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog1.this);
            }
        });
    }


    public OnClickCancelListener onClickCancelListener;

    public interface OnClickCancelListener {
        void onCancelClick(CustomDialog1 dialog);
    }

    public CustomDialog1 setOnClickCancelListener(OnClickCancelListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
        return this;
    }

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog1 dialog);
    }

    public OnClickSubmitListener onClickSubmitListener;

    public CustomDialog1 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }

    /**
     * Pre-order depth-first search. A view that is itself a CheckBox is returned; otherwise its
     * children are tried in index order and the first hit wins. A leaf that is not a CheckBox
     * gives null.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CheckBox found = findCheckBox(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
