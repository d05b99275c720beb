/*
 * Shows station names as a selectable text list and colours each name by the entity's isCheck
 * flag. Through BaseListAdapter it exposes one view type and a count that tolerates a null list.
 * Its ItemViewHolder binds from mData by position and uses the parent's context for colour
 * lookups. Row clicks go to an optional listener with the holder's current adapter position.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class StationListAdapter extends BaseListAdapter {

    private List<StationListEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public StationListAdapter(List<StationListEntity> mData) {
        this.mData=mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_list, parent, false);
        // The parent's context is passed in because the holder needs it for ContextCompat colour
        // lookups.
        return new StationListAdapter.ItemViewHolder(view,parent.getContext());
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected int getDataCount() {
        return mData!=null?mData.size():0;
    }

    /**
     * Returns null only for a null list; bad indexes are left to List.get.
     */
    public StationListEntity getItem(int position) {
        return mData==null ? null : mData.get(position);
    }


    public class ItemViewHolder  extends BaseViewHolder {
        public TextView tv1;
        private Context context;

        public ItemViewHolder(View itemView,Context context) {
            super(itemView);

            tv1=(TextView)itemView.findViewById(R.id.station_title_tv);
            this.context=context;
        }

        @Override
        public void onBindViewHolder(int position) {
            StationListEntity entity=mData.get(position);
            // A null entry returns early, so the row keeps its previous text and colour.
            if(entity==null){
                return;
            }
            String siteName=entity.getStationName();

            if(!TextUtils.isEmpty(siteName)){
                tv1.setText(siteName);
            }else{
                tv1.setText("-");
            }
            // Both branches set the colour, so a recycled row never keeps another station's
            // highlight.
            if(entity.isCheck()){
                tv1.setTextColor(ContextCompat.getColor(context,R.color.colors_text11));
            }else{
                tv1.setTextColor(ContextCompat.getColor(context,R.color.colors_text13));
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition reports where the holder sits now, not the position from its
                // last bind.
                mOnItemClickListener.onItemClick(view,getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    //设置回调监听
    public void setOnItemClickListener(StationListAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
