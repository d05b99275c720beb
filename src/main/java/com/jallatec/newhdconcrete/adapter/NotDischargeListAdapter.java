/*
 * Shows vehicles that have not discharged, one BaseListAdapter row per NotDischargeListEntity,
 * with a plate title and a four-line detail block. onCreateNormalViewHolder inflates
 * item_not_discharge_list into an ItemViewHolder, whose onBindViewHolder reads the entity at that
 * position from the adapter's mData list. The holder's onItemClick passes taps to whatever
 * listener setOnItemClickListener last stored. Every row has view type 0 and none is a section
 * header, so all rows share one layout.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.NotDischargeListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class NotDischargeListAdapter extends BaseListAdapter {

    /**
     * Holds the caller's list reference, which ItemViewHolder also reads; it may be null, and then
     * getDataCount reports 0 and getItem returns null.
     */
    private List<NotDischargeListEntity> mData;

    private NotDischargeListAdapter.OnItemClickListener mOnItemClickListener;   //监听器对象

    public NotDischargeListAdapter(List<NotDischargeListEntity> data) {
        mData = data;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    // 创建列表项的ViewHolder
    private BaseViewHolder getViewHolder(ViewGroup parent) {
        BaseViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_not_discharge_list, parent, false);
        holder = new NotDischargeListAdapter.ItemViewHolder(itemView);
        return holder;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so no row is created.
        return mData != null ? mData.size() : 0;
    }


    public NotDischargeListEntity getItem(int position) {
        // Returns null only when the whole list is null; an out-of-range position still throws
        // from List.get.
        return mData == null ? null : mData.get(position);
    }

    public void setOnItemClickListener(NotDischargeListAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // item的click接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1;
        public TextView tv2;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv1 = itemView.findViewById(R.id.licencePlate);
            tv2 = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void onBindViewHolder(int position) {
            NotDischargeListEntity item = mData.get(position);
            // A null element returns early, so a recycled holder keeps the text it showed for its
            // previous row.
            if (item == null) return;
            String certId = item.getCertId();//车牌号
            String selfId = item.getSelfId();//车辆编号
            String groupName = item.getGroupName();//所属业户
            String buildingName = item.getBuildingName();//工地名称
            String timeIn = item.getTimeIn();//进入时间
            String unloadedStartTime = item.getUnloadedStartTime();//报警时间

            // Title cases: certId "A1" and selfId "7" give "A1 (7)"; empty certId with selfId "7"
            // gives "-(7)"; both empty give "-"; certId with empty selfId stays "A1".
            String licencePlate = certId;//title栏车牌号(车辆编号)
            if (!TextUtils.isEmpty(certId) && !TextUtils.isEmpty(selfId)) {
                licencePlate = certId + " (" + selfId + ")";
            } else if (TextUtils.isEmpty(certId)) {
                if (!TextUtils.isEmpty(selfId)) {
                    licencePlate = "-" + "(" + selfId + ")";
                } else {
                    licencePlate = "-";
                }
            }
            tv1.setText(licencePlate);

            // All four labelled lines are always written, with an empty value leaving only the
            // label. The last line has no trailing newline, so the text does not end in a blank
            // line.
            StringBuffer endLocation = new StringBuffer();
            if (!TextUtils.isEmpty(groupName)) {
                endLocation.append("所属业户：" + groupName + "\n");
            } else {
                endLocation.append("所属业户：" + "\n");
            }
            if (!TextUtils.isEmpty(buildingName)) {
                endLocation.append("工地名称：" + buildingName + "\n");
            } else {
                endLocation.append("工地名称：" + "\n");
            }
            if (!TextUtils.isEmpty(timeIn)) {
                endLocation.append("进入工地时间：" + timeIn + "\n");
            } else {
                endLocation.append("进入工地时间：" + "\n");
            }
            if (!TextUtils.isEmpty(unloadedStartTime)) {
                endLocation.append("报警时间：" + unloadedStartTime);
            } else {
                endLocation.append("报警时间：");
            }
            tv2.setText(endLocation);
        }

        @Override
        public void onItemClick(View view, int position) {
            // Taps are ignored until a listener has been set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

}
