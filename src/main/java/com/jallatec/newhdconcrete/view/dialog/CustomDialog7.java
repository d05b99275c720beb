/*
 * Shows a cancellable pick-list dialog whose rows come from a CommonWordsDialogAdapter and reports
 * the tapped row back to the caller. Callers build it with a list, attach an
 * OnClickSubmitListener, then show it; onCreate inflates the layout, wires the cancel text and the
 * single-column RecyclerView, and routes adapter item clicks to the listener together with this
 * dialog.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.CommonWordsDialogAdapter;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;

import java.util.List;

public class CustomDialog7 extends Dialog {
    private List<CommonWordsEntity> list1;
    private CommonWordsDialogAdapter adapter;
    private int layout;
    public OnClickSubmitListener onClickSubmitListener;
    public CustomDialog7(Context context)
    {
        super(context);
        layout= R.layout.dialog_style_item11;
    }

    public CustomDialog7(Context context, int themeResId)
    {
        super(context, themeResId);
        layout= R.layout.dialog_style_item11;
    }

    public CustomDialog7(Context context, int themeResId, boolean cancelable)
    {
        super(context, themeResId);
        layout= R.layout.dialog_style_item11;
        this.setCancelable(cancelable);
    }

    protected CustomDialog7(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        layout= R.layout.dialog_style_item11;
    }

    /**
     * Only this constructor builds the adapter that onCreate wires up, so a dialog meant to show a
     * list must be created through it.
     */
    public CustomDialog7(Context context, int themeResId, int layout, boolean cancelable, List<CommonWordsEntity> list1)
    {
        super(context, themeResId);
        this.layout=layout;
        this.setCancelable(cancelable);
        this.list1=list1;
        adapter=new CommonWordsDialogAdapter(this.list1,context);
    }

    public CustomDialog7(Context context, int themeResId, int layout, boolean cancelable)
    {
        super(context, themeResId);
        this.layout=layout;
        this.setCancelable(cancelable);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout, whether the default or the one passed in, must contain a TextView img_cancel
        // and a RecyclerView recyclerView, because both are looked up right after inflation.
        this.setContentView(layout);
        TextView img_cancel = findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(v -> dismiss());
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        // A grid with one span lays rows out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter.setOnItemClickListener((holder, position) -> {
            // The field is read at click time, so the listener may be set before or after show;
            // the dialog stays open unless the listener dismisses it.
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog7.this, position);

            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Returns this so the call can be chained onto the constructor before show.
     */
    public CustomDialog7 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog7 dialog, int position);
    }

}
