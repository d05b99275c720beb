/*
 * Presents per-site transport summaries: building name, finished volume, task count, mileage and
 * total time, each with a "--" placeholder when missing. Through BaseListAdapter it reports one
 * view type, no section headers, and a data count that treats a null list as empty. ItemViewHolder
 * binds from the shared mData by position. Row clicks arrive through the holder's onItemClick
 * override and go to an optional listener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.SiteTransportEntity;
import com.jallatec.newhdconcrete.utils.CommonMethod;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class SiteTransportListAdapter extends BaseListAdapter {

    private List<SiteTransportEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public SiteTransportListAdapter(List<SiteTransportEntity> mData) {
        this.mData=mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_site_transport_list, parent, false);
        return new SiteTransportListAdapter.ItemViewHolder(view);
    }

    /**
     * All data rows share view type 0, which matches the single layout created in getViewHolder.
     */
    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * No position is treated as a header, so every index maps straight into mData.
     */
    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected int getDataCount() {
        return mData!=null?mData.size():0;
    }

    /**
     * Returns null only when the list itself is null; an index outside the list is left to
     * List.get.
     */
    public SiteTransportEntity getItem(int position) {
        return mData==null ? null : mData.get(position);
    }


    public class ItemViewHolder  extends BaseViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv1=(TextView)itemView.findViewById(R.id.site_transport_tv1);
            tv2=(TextView)itemView.findViewById(R.id.site_transport_tv2);
            tv3=(TextView)itemView.findViewById(R.id.site_transport_tv3);
            tv4=(TextView)itemView.findViewById(R.id.site_transport_tv4);
            tv5=(TextView)itemView.findViewById(R.id.site_transport_tv5);

        }

        @Override
        public void onBindViewHolder(int position) {
            SiteTransportEntity entity=mData.get(position);

            // A null entry returns before any view is touched, so the row keeps whatever it showed
            // before.
            if(entity==null){
                return;
            }
            String siteName=entity.getBuildingName();
            String timeStr=entity.getTotalTimeStr();
            String distance=entity.getTotalMile();
            double sumCubic=entity.getFinishSquare();
            int transportNum=entity.getTaskCount();


            if(!TextUtils.isEmpty(siteName)){
                tv1.setText(siteName);
            }else{
                tv1.setText("--");
            }

            // Only a negative volume shows "--"; zero still goes through CommonMethod.getDoubleStr
            // and gets the unit suffix.
            if(sumCubic<0){
                tv2.setText("--");
            }else{
                tv2.setText(CommonMethod.getDoubleStr(sumCubic)+"方");
            }

            // Unlike the volume, a task count of zero shows "--"; a count of 12 shows "12单".
            if(transportNum>0){
                tv3.setText(transportNum+"单");
            }else{
                tv3.setText("--");
            }

            // Mileage is a string that is shown as is with the suffix added, so "35.2" becomes
            // "35.2公里".
            if(!TextUtils.isEmpty(distance)){
                tv4.setText(distance+"公里");
            }else{
                tv4.setText("--");
            }

            if(!TextUtils.isEmpty(timeStr)){
                tv5.setText(timeStr);
            }else{
                tv5.setText("--");
            }



        }

        @Override
        public void onItemClick(View view, int position) {
            // Passes on the position given to this callback, not one captured during binding.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view,position);
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    //设置回调监听
    public void setOnItemClickListener(SiteTransportListAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
