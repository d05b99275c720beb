/*
 * Shows a list of setting groups, each with a name row and a nested vertical list of alarms. The
 * outer adapter reads from a list passed in and treats a null list as empty. Each bound row builds
 * its own inner SettingAlarmListAdapter. A tap on an inner alarm goes up through the single
 * listener stored on the outer adapter.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.SettingEntity;
import com.jallatec.newhdconcrete.entity.SettingListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class SettingListAdapter extends BaseListAdapter {
    private List<SettingEntity> mData;
    private Context mContext;

    public SettingListAdapter(List<SettingEntity> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    protected int getDataViewType(int i) {
        // Every row uses type 0, so each one inflates item_setting.
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        return getViewHolder(viewGroup, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_setting, viewGroup, false);
        // The holder is built with the parent's context, but binding uses the adapter's mContext
        // for the nested list.
        return new ItemViewHolder(view, viewGroup.getContext());
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public SettingEntity getItem(int position) {
        // Returns null only when the backing list is null; an index out of range still throws from
        // List.get.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;
        public RecyclerView rv1;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.alarm_name_text_view);
            rv1 = (RecyclerView) itemView.findViewById(R.id.recyclerView1);
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns early and leaves the recycled row's name and nested list as
            // they were last bound.
            SettingEntity mData1 = mData.get(position);
            if (mData1 == null) {
                return;
            }
            String name = mData1.getName();
            List<SettingListEntity> list = mData1.getList();
            if (!TextUtils.isEmpty(name)) {
                tv1.setText(name);
            } else {
                tv1.setText("-");
            }

            // Each bind creates a new one-column vertical grid and a new inner adapter, so the
            // nested list is rebuilt every time the row is bound.
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            rv1.setLayoutManager(manager);
            SettingAlarmListAdapter adapter = new SettingAlarmListAdapter(list, mContext);
            rv1.setAdapter(adapter);
            // The int passed to the outer listener is the tapped alarm's id, not a row position;
            // for example, tapping the third inner row sends list.get(2).getAlarmId().
            adapter.setOnItemClickListener((view, position1) -> {
                // The listener is read when the click happens, so it may be set after rows are
                // bound.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, list.get(position1).getAlarmId());
                }
            });
        }

        @Override
        public void onItemClick(View view, int adapterPosition) {

        }
    }
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
