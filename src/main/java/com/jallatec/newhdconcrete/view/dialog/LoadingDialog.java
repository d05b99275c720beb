/*
 * Shows a dialog that only inflates a layout, with nothing wired and no data. Every constructor
 * except the last uses dialog_style_item32; the last takes any layout. onCreate inflates whichever
 * layout was chosen.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jallatec.newhdconcrete.R;

public class LoadingDialog extends Dialog {
    private int layout;
    public LoadingDialog(Context context)
    {
        super(context);
        layout= R.layout.dialog_style_item32;
    }

    public LoadingDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        layout= R.layout.dialog_style_item32;
    }

    /**
     * Theme plus cancelable: the flag is applied through setCancelable after the base constructor
     * runs.
     */
    public LoadingDialog(Context context, int themeResId, boolean cancelable)
    {
        super(context, themeResId);
        layout= R.layout.dialog_style_item32;
        this.setCancelable(cancelable);
    }

    protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        layout= R.layout.dialog_style_item32;
    }

    /**
     * Lets a caller swap in another layout while keeping the same bare inflate-only behaviour.
     */
    public LoadingDialog(Context context, int themeResId, int layout, boolean cancelable)
    {
        super(context, themeResId);
        this.layout=layout;
        this.setCancelable(cancelable);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout);

    }


}
