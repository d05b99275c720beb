/*
 * Lets the user choose one production type from a list in a RecyclerView and submit its id and
 * name. The list constructor stores the entities and builds the adapter, and onCreate attaches
 * that adapter. Each item click ticks only the tapped entity and records its typeId and typeName.
 * Submit passes the recorded tid and name to the listener, while cancel simply dismisses the
 * dialog.
 */
package com.jallatec.newhdconcrete.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ProductionTypeListAdapter;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.ProductionTypeEntity;

import java.util.List;

/**
 * 生产类型
 */
public class CustomDialog6 extends Dialog {

    /**
     * Selected type name; it stays null until an item is tapped or SetChanged finds a checked
     * entity.
     */
    private String name;
    /**
     * Selected type id; it stays 0 until an item is tapped or SetChanged finds a checked entity.
     */
    private int tid;
    private int layout = R.layout.dialog_style_item10;
    private List<ProductionTypeEntity> list1;
    private ProductionTypeListAdapter adapter;

    public CustomDialog6(Context context) {
        super(context);

    }

    public CustomDialog6(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomDialog6(Context context, int themeResId, boolean touchAble) {
        super(context, themeResId);
        setCancelable(touchAble);
    }

    protected CustomDialog6(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets list1 and the adapter, both of which onCreate and SetChanged
     * use without null checks.
     */
    public CustomDialog6(Context context, int themeResId, int resLayout, boolean touchAble, List<ProductionTypeEntity> list) {
        super(context, themeResId);
        this.layout = resLayout;
        this.list1 = list;
        setCancelable(touchAble);
        adapter = new ProductionTypeListAdapter(list1);
    }

    public CustomDialog6(Context context, int themeResId, int resLayout, boolean touchAble) {
        super(context, themeResId);
        this.layout = resLayout;
        setCancelable(touchAble);
    }

    /**
     * Picks up a selection made by ticking entities elsewhere. Every checked entity overwrites tid
     * and name, so when several are checked the last one wins, and when none is checked the
     * previous values stay. The list is then refreshed.
     */
    public void SetChanged() {
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).isCheck()) {
                tid = list1.get(i).getTypeId();
                name = list1.get(i).getTypeName();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Logger.e("初始化dialog");
        TextView img_cancel = (TextView) findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(v -> {
            dismiss();
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A grid with a span count of 1 lays out one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        adapter.setOnItemClickListener((v, position) -> {
            // Single selection: for example, tapping position 2 of 4 sets check to true on index 2
            // and to false on indexes 0, 1 and 3.
            for (int i = 0; i < list1.size(); i++) {
                if (i == position) {
                    list1.get(i).setCheck(true);
                    tid = list1.get(i).getTypeId();
                    name = list1.get(i).getTypeName();
                } else {
                    list1.get(i).setCheck(false);
                }
            }
            adapter.notifyDataSetChanged();
        });
        recyclerView.setAdapter(adapter);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        // If nothing was ever selected, the listener receives tid 0 and a null name.
        btn_submit.setOnClickListener(v -> {
            if (onClickSubmitListener != null) {
                onClickSubmitListener.onSubmitClick(CustomDialog6.this, tid, name);
            }
        });
    }


    public OnClickSubmitListener onClickSubmitListener;

    public interface OnClickSubmitListener {
        void onSubmitClick(CustomDialog6 dialog, int tid, String name);
    }

    public CustomDialog6 setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.onClickSubmitListener = onClickSubmitListener;
        return this;
    }
}
