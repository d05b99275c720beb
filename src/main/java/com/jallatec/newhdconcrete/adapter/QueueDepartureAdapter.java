/*
 * Shows departed vehicles, with one item_queue_departure row for each QueueInfo in the list given
 * to the constructor. That list is kept by reference and read on each bind. Each row shows a
 * 1-based number from its position, the self number and plate with emphasis on whichever is
 * present, a departure time with a dash placeholder, and a name that hides when empty. The stored
 * Context is used only to resolve text colors.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.QueueInfo;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class QueueDepartureAdapter extends BaseListAdapter {
    private List<QueueInfo> mData;

    private Context context;

    /**
     * Stores the list without copying. A null list is allowed and counts as zero rows.
     */
    public QueueDepartureAdapter(List<QueueInfo> peripheralAttachMentList, Context context) {
        this.mData = peripheralAttachMentList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        // Single view type, so every row inflates item_queue_departure.
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue_departure, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public  TextView no;
        public  TextView licencePlate;
        public  TextView time;
        public  TextView name;
        public  TextView selfNum;
        public ItemViewHolder(View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.tv_no);
            licencePlate = itemView.findViewById(R.id.tv_licence_plate);
            selfNum = itemView.findViewById(R.id.tv_self_num);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_driver_name);

        }

        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns before any view is changed.
            final QueueInfo item = QueueDepartureAdapter.this.mData.get(position);
            if (item == null) return;

            String licencePlateString = item.getCertId();
            String selfNumString = item.getSelfId();
            String timeString = item.getStationTime();
            String nameString = item.getStationName();

            // Position-based numbering, so position 0 shows "1" whatever the data holds.
            no.setText(String.valueOf(position + 1));

            // Both branches reset typeface and color on both views so that recycled rows do not
            // keep the previous emphasis. A present self number is bold black and the plate is
            // muted. Otherwise the plate is bold black and the self number is hidden.
            if(!TextUtils.isEmpty(selfNumString)){
                selfNum.setVisibility(View.VISIBLE);
                selfNum.setText(selfNumString);
                selfNum.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);//加粗
                selfNum.setTextColor(ContextCompat.getColor(context,R.color.black));
                licencePlate.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                licencePlate.setTextColor(ContextCompat.getColor(context,R.color.colors_text21));
            }else{
                selfNum.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                licencePlate.setTextColor(ContextCompat.getColor(context,R.color.black));
                licencePlate.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                selfNum.setTextColor(ContextCompat.getColor(context,R.color.colors_text21));
                selfNum.setVisibility(View.GONE);
            }

            // An empty plate collapses its view, so a row with neither plate nor self number shows
            // no identifier.
            if(!TextUtils.isEmpty(licencePlateString)){
                licencePlate.setVisibility(View.VISIBLE);
                licencePlate.setText(licencePlateString);
            }else{
                licencePlate.setVisibility(View.GONE);
            }

            // The departure label is filled from stationTime. An empty value shows a dash.
            if(!TextUtils.isEmpty(timeString)){
                time.setText("出站：" + timeString);
            }else{
                time.setText("出站：-");
            }
            // The driver-name view shows stationName and is hidden when that value is empty.
            if(!TextUtils.isEmpty(nameString)){
                name.setVisibility(View.VISIBLE);
                name.setText(nameString);
            }else{
                name.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Returns null only for a null list. Otherwise List.get applies, and an out-of-range position
     * throws.
     */
    public QueueInfo getItem(int position){
        if (mData == null) {
            return null;
        } else {
            return mData.get(position);
        }
    }

    @Override
    public boolean isSectionHeader(int sectionPosition) {
        return false;
    }
}
