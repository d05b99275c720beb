/*
 * Lists mileage records, one MileageListEntity per row. Each row shows the cert id with an
 * optional self id, the start and end time, and the total mileage. Like the other BaseListAdapter
 * subclasses here, it reports one view type and no section headers. A null list counts as empty,
 * and rows are bound by reading the constructor's list at the given position. Row clicks pass from
 * the holder to the listener set with setOnItemClickListener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.MileageListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class MileageListAdapter extends BaseListAdapter {
    /**
     * Held by reference as passed in; both the row count and every bind read this list.
     */
    private List<MileageListEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public MileageListAdapter(List<MileageListEntity> data) {
        this.mData = data;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mileage_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    public MileageListEntity getItem(int position) {
        // Returns null only when the list is null; any other position goes straight to List.get.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        /**
         * tv1 carries the cert id and self id together. tv2 is looked up but is not written during
         * bind.
         */
        public TextView tv1, tv2, tv3, tv4, tv5;

        public ItemViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.tv_certid);
            tv2 = (TextView) view.findViewById(R.id.tv_selfid);
            tv3 = (TextView) view.findViewById(R.id.mileage_starttime);
            tv4 = (TextView) view.findViewById(R.id.mileage_endtime);
            tv5 = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, a row tap does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public void onBindViewHolder(int position) {
            MileageListEntity entity = mData.get(position);
            // A null entry returns early, so the row keeps its previous content.
            if (entity == null) {
                return;
            }

            String certId = entity.getCertId();
            String selfId = entity.getSelfId();
            String startTime = entity.getStartTime();
            String endTime = entity.getEndTime();
            double totalMile = entity.getTotalMile();
            // The self id is shown only alongside a non-empty cert id. For example, certId "A123"
            // and selfId "7" give "A123(7)". With no cert id the row shows "-" even when a self id
            // exists.
            if (!TextUtils.isEmpty(certId)) {
                if (!TextUtils.isEmpty(selfId)) {
                    tv1.setText(certId + "(" + selfId + ")");
                } else {
                    tv1.setText(certId);
                }
            } else {
                tv1.setText("-");
            }
            if (!TextUtils.isEmpty(startTime)) {
                tv3.setText(startTime);
            } else {
                tv3.setText("-");
            }
            if (!TextUtils.isEmpty(endTime)) {
                tv4.setText(endTime);
            } else {
                tv4.setText("-");
            }

            // Zero and negative totals both show "0.0". A positive total such as 12.5 is shown
            // through String.valueOf as "12.5".
            if (totalMile > 0) {
                tv5.setText(String.valueOf(totalMile));
            } else {
                tv5.setText("0.0");
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped row's view and its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
