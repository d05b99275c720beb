/*
 * Lists alarm settings, each row showing an alarm name and a check box that reflects the entity's
 * enable flag. It plugs into BaseListAdapter by supplying a data count and creating ItemViewHolder
 * rows, whose onBindViewHolder reads the shared list by position. Taps on the check box go to an
 * optional listener with the view and bind position. The adapter does not change the entity
 * itself, so the listener owns any toggling and refresh.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.SettingListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class SettingAlarmListAdapter extends BaseListAdapter {

    private List<SettingListEntity> mList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public SettingAlarmListAdapter(List<SettingListEntity> mList,Context context) {
        this.mList=mList;
        this.context=context;
    }

    @Override
    protected int getDataCount() {
        // A null list gives zero rows instead of failing.
        return mList!=null?mList.size():0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }


    /**
     * viewType is ignored; every row uses the same alarm item layout.
     */
    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_alarm_list, parent, false);
        return new SettingAlarmListAdapter.ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Like getDataCount, a null list counts as zero rows.
        return mList!=null?mList.size():0;
    }

    /**
     * As a non-static inner class, it reads mList and mOnItemClickListener of the enclosing
     * adapter directly.
     */
    public class ItemViewHolder  extends BaseViewHolder {
        public TextView tv1;
        public CheckBox cb;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv1=(TextView)itemView.findViewById(R.id.alarm_name_text_view);
            cb=(CheckBox)itemView.findViewById(R.id.check_box_setting_alarm);
        }

        @Override
        public void onBindViewHolder(int position) {
            SettingListEntity entity= mList.get(position);

            String name=entity.getAlarmName();
            String isEnable=entity.getIsEnable();

            if(!TextUtils.isEmpty(name)){
                tv1.setText(name);
            }else{
                tv1.setText("-");
            }

            // Only the exact string "1" checks the box; null, empty or any other value unchecks
            // it. Because both branches set the state, recycled rows are reset.
            if("1".equals(isEnable)){
                cb.setChecked(true);
            }else{
                cb.setChecked(false);
            }

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // taps.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v,position);
                    }
                }
            });

        }

        /**
         * Left empty, so only the check box handler above ever reaches mOnItemClickListener.
         */
        @Override
        public void onItemClick(View view, int position) {
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    //设置回调监听
    public void setOnItemClickListener(SettingAlarmListAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
