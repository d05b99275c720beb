/*
 * Lists per-vehicle transport totals on top of BaseListAdapter, one row per CarTransportEntity.
 * Each row shows the plate with its selfId, the finished volume, the task count, the mileage and
 * the total time. Missing or non-positive values fall back to "--". All rows share one layout and
 * none is a section header. Clicks are forwarded with their position to the listener set through
 * setOnItemClickListener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CarTransportEntity;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

/**
 * @describe：出勤列表Adapter
 */
public class CarTransportListAdapter extends BaseListAdapter {

    /**
     * Kept by reference. A null list yields zero rows through getDataCount.
     */
    private List<CarTransportEntity> mData;

    public CarTransportListAdapter(List<CarTransportEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_transport_list, parent, false);

        return new CarTransportListAdapter.ItemViewHolder(view);
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }


    @Override
    public boolean isSectionHeader(int position) {
        // No position is a section header, so every position is a data row.
        return false;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public CarTransportEntity getItem(int position) {
        // Returns null when no list was set.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1, tv2, tv3, tv4, tv5;

        public ItemViewHolder(View view) {
            super(view);

            tv1 = view.findViewById(R.id.car_transport_tv1);
            tv2 = view.findViewById(R.id.car_transport_tv2);
            tv3 = view.findViewById(R.id.car_transport_tv3);
            tv4 = view.findViewById(R.id.car_transport_tv4);
            tv5 = view.findViewById(R.id.car_transport_tv5);

        }

        @Override
        public void onBindViewHolder(int position) {
            // Relies on rows existing only when the list is non-null, since getDataCount is then
            // above zero.
            CarTransportEntity entity = mData.get(position);
            if (entity == null) {
                return;
            }

            String certId = entity.getCertId();
            String selfId = entity.getSelfId();
            String totalTimeStr = entity.getTotalTimeStr();
            String totalMile = entity.getTotalMile();
            double finishSquare = entity.getFinishSquare();  //方量
            int taskCount = entity.getTaskCount();   //出车单数


            if (!TextUtils.isEmpty(selfId)) {
                // With certId "A1" and selfId "12" the text is "A1 (12)". A null certId with a
                // selfId gives " (12)". Without a selfId, certId is shown alone.
                tv1.setText((certId == null ? "" : certId) + " (" + selfId + ")");
            } else {
                tv1.setText(certId);
            }


            // Only a negative volume shows "--". Zero still goes through CommonMethod.getDoubleStr
            // and gets the "方" suffix.
            if (finishSquare < 0) {
                tv2.setText("--");
            } else {
                tv2.setText(CommonMethod.getDoubleStr(finishSquare) + "方");
            }


            // A count of 3 becomes "3单". Zero and negative counts show "--".
            if (taskCount > 0) {
                tv3.setText(taskCount + "单");
            } else {
                tv3.setText("--");
            }


            if (!TextUtils.isEmpty(totalMile)) {
                // The mileage string is used as given, with "公里" appended, so its number format
                // comes from the entity.
                tv4.setText(totalMile + "公里");
            } else {
                tv4.setText("--");
            }


            if (!TextUtils.isEmpty(totalTimeStr)) {
                tv5.setText(totalTimeStr);
            } else {
                tv5.setText("--");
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
