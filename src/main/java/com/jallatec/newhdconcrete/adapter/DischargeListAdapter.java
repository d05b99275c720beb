/*
 * Lists per-vehicle unloading summaries on top of BaseListAdapter, one row per
 * DischargeListEntity. Each row shows the plate with its selfId, the building name, the unload
 * count and the total unload time. Missing values fall back to "-", an empty string or "无". Rows
 * share one layout and none is a section header. Clicks are forwarded with their position to the
 * listener set through setOnItemClickListener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.DischargeListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

/**
 * 卸料数据数据
 */
public class DischargeListAdapter extends BaseListAdapter {
    /**
     * Kept by reference. Null counts as zero rows.
     */
    private List<DischargeListEntity> mData;

    public DischargeListAdapter(List<DischargeListEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discharge_list, parent, false);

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

    public DischargeListEntity getItem(int position) {
        // Returns null when no list was set.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1, tv2, tv3, tv4;

        public ItemViewHolder(View view) {
            super(view);

            tv1 = view.findViewById(R.id.licencePlate);
            tv2 = view.findViewById(R.id.areaid_text);
            tv3 = view.findViewById(R.id.tv_total_unload);
            tv4 = view.findViewById(R.id.tv_total_unload_time);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Relies on rows existing only when the list is non-null.
            DischargeListEntity entity = mData.get(position);
            if (entity == null) {
                return;
            }
            String certId = entity.getCertId();
            String selfId = entity.getSelfId();
            String buildingName = entity.getBuildingName();
            int unloadCount = entity.getUnloadCount();
            String unloadTimeView = entity.getUnloadTimeView();

            // The selfId is shown only together with a certId: "A1" and "5" give "A1(5)". A
            // missing certId shows "-" even when a selfId exists.
            if (!TextUtils.isEmpty(certId)) {
                if (!TextUtils.isEmpty(selfId)) {
                    tv1.setText(certId + "(" + selfId + ")");
                } else {
                    tv1.setText(certId);
                }
            } else {
                tv1.setText("-");
            }
            if (!TextUtils.isEmpty(buildingName)) {
                tv2.setText(buildingName);
            } else {
                // A missing building name clears the text, so a recycled row does not keep an old
                // name.
                tv2.setText("");
            }
            // A count of 0 or below shows "-" instead of a number.
            if (unloadCount > 0) {
                tv3.setText(String.valueOf(unloadCount));
            } else {
                tv3.setText("-");
            }
            if (!TextUtils.isEmpty(unloadTimeView)) {
                tv4.setText(unloadTimeView);
            } else {
                // A missing unload time shows "无".
                tv4.setText("无");
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // Passes along the position argument unchanged.
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Null until set; while it is null, clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
