/*
 * Shows each unloading event of a discharge as one text row on top of BaseListAdapter. The row
 * holds the start time and the end time on two lines. All rows use one layout and none is a
 * section header. Tapping a row does nothing, because the adapter has no listener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.DischargeDetailsEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

/**
 * 卸料次数详情数据Adapter
 */
public class DischargeDetailsAdapter extends BaseListAdapter {
    /**
     * Kept by reference. Null counts as zero rows.
     */
    private List<DischargeDetailsEntity> mData;

    public DischargeDetailsAdapter(List<DischargeDetailsEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discharge_details, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }


    @Override
    public boolean isSectionHeader(int position) {
        // Every position is a data row.
        return false;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public DischargeDetailsEntity getItem(int position) {
        // Returns null when no list was set.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1;

        public ItemViewHolder(View view) {
            super(view);

            tv1 = view.findViewById(R.id.tv_content);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Safe only because rows exist only when the list is non-null.
            DischargeDetailsEntity entity = mData.get(position);
            if (entity == null) {
                return;
            }
            String unloadStartTime = entity.getUnloadStartTime();
            String unloadEndTime = entity.getUnloadEndTime();
            // With start "08:00" and a missing end, the text is "08:00\n-". Each missing time
            // becomes "-", so the row always has two lines.
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(unloadStartTime)) {
                buffer.append(unloadStartTime + "\n");
            } else {
                buffer.append("-" + "\n");
            }
            if (!TextUtils.isEmpty(unloadEndTime)) {
                buffer.append(unloadEndTime);
            } else {
                buffer.append("-");
            }

            tv1.setText(buffer.toString());
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }
}
