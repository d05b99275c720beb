/*
 * Lists oil-monitor alarms in BaseListAdapter rows built from item_oil_monitor, one per
 * OilMonitorAlarmInfo. The holder's onBindViewHolder reads the alarm at that position from the
 * shared mData list. It fills three text views with the alarm name, alarm time and position
 * description, writing "-" for any empty value. It alternates the row background using the Context
 * given to the constructor. Tapping a row has no effect.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.OilMonitorAlarmInfo;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class OilMonitorAdapter extends BaseListAdapter {

    private List<OilMonitorAlarmInfo> mData;
    /**
     * Used only to resolve the stripe colors in onBindViewHolder, so it must be non-null before
     * any row binds.
     */
    private Context context;

    public OilMonitorAdapter(List<OilMonitorAlarmInfo> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    // 创建列表项的ViewHolder
    private BaseViewHolder getViewHolder(ViewGroup parent) {
        BaseViewHolder holder;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_monitor, parent, false);
        holder = new OilMonitorAdapter.ItemViewHolder(itemView);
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
        // A null list is treated as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * 获取position对应的data数据
     */
    public OilMonitorAlarmInfo getItem(int position) {
        // Null only when the list itself is null; a position outside the list still throws.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView text1;
        public TextView text2;
        public TextView text3;
        public LinearLayout oilMonitor;

        public ItemViewHolder(View itemView) {
            super(itemView);

            text1 = itemView.findViewById(R.id.oil_monitor_text1);
            text2 = itemView.findViewById(R.id.oil_monitor_text2);
            text3 = itemView.findViewById(R.id.oil_monitor_text3);
            oilMonitor = itemView.findViewById(R.id.oil_monitor_alarm_ll);
        }


        @Override
        public void onBindViewHolder(int position) {
            OilMonitorAlarmInfo item = mData.get(position);
            // A null element skips binding, leaving the recycled row's previous stripe and texts.
            if (item == null) return;

            String entityType = item.getAlarmName();
            String acc = item.getAlarmTime();
            String position1 = item.getPosDesc();

            // Stripe example: positions 0 and 2 are white and position 1 uses colors_text26. The
            // color is set on every bind, so a recycled row never keeps the wrong stripe.
            if (position % 2 == 0) {
                oilMonitor.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                oilMonitor.setBackgroundColor(ContextCompat.getColor(context, R.color.colors_text26));
            }
            // "-" keeps each column filled when a field is null or empty.
            if(!TextUtils.isEmpty(entityType)) {
                text1.setText(entityType);
            } else {
                text1.setText("-");
            }
            if(!TextUtils.isEmpty(acc)) {
                text2.setText(acc);
            } else {
                text2.setText("-");
            }
            if(!TextUtils.isEmpty(position1)) {
                text3.setText(position1);
            } else {
                text3.setText("-");
            }
        }

        /**
         * Left empty, so rows take no action on a tap.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
