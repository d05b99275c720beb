/*
 * Shows queued vehicles that have arrived, with one item_queue_arrivals row for each QueueInfo in
 * the list given to the constructor. That list is kept by reference and read on every bind. Each
 * row shows a 1-based number taken from its position, the self number and licence plate, the
 * arrival time, the queue duration and a name. Whichever of self number and plate is present gets
 * the bold black emphasis. The stored Context is used only to resolve text colors.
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

public class QueueArrivalsAdapter extends BaseListAdapter {
    private List<QueueInfo> mData;

    private Context context;

    /**
     * The list is kept as given, so later changes to it show up once the adapter is notified.
     */
    public QueueArrivalsAdapter(List<QueueInfo> peripheralAttachMentList,Context context) {
        this.mData = peripheralAttachMentList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // A null list gives zero rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        // Only one view type exists, so onCreateNormalViewHolder ignores viewType.
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue_arrivals, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public  TextView no;
        public  TextView licencePlate;
        public  TextView arrivalTime;
        public  TextView time;
        public  TextView name;
        public  TextView selfNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.tv_no);
            licencePlate = itemView.findViewById(R.id.tv_licence_plate);
            selfNum = itemView.findViewById(R.id.tv_self_num);
            arrivalTime = itemView.findViewById(R.id.tv_arrival_time);
            time = itemView.findViewById(R.id.tv_time);
            name = itemView.findViewById(R.id.tv_driver_name);

        }

        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns before any view is set.
            final QueueInfo item = QueueArrivalsAdapter.this.mData.get(position);
            if (item == null) return;

            String licencePlateString = item.getCertId();
            String selfNumString = item.getSelfId();
            String arrivalTimeString = item.getStationTime();
            String timeString = item.getQueueTime();
            String nameString = item.getStationName();

            // The number comes from the row position, not from the data, so position 0 shows "1".
            no.setText(String.valueOf(position + 1));

            // Both branches set typeface and color on both views because holders are recycled.
            // With a self number, it is bold black and the plate is normal in colors_text21.
            // Without one, the plate is bold black and the self-number view is hidden.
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

            // An empty plate hides its view, so if both plate and self number are empty, neither
            // is shown.
            if(!TextUtils.isEmpty(licencePlateString)){
                licencePlate.setVisibility(View.VISIBLE);
                licencePlate.setText(licencePlateString);
            }else{
                licencePlate.setVisibility(View.GONE);
            }

            // The arrival label uses stationTime and the duration label uses queueTime. An empty
            // value shows a dash after the label.
            if(!TextUtils.isEmpty(arrivalTimeString)){
                arrivalTime.setText("进站：" + arrivalTimeString);
            }else{
                arrivalTime.setText("进站：-");
            }

            if(!TextUtils.isEmpty(timeString)){
                time.setText("时长：" + timeString);
            }else{
                time.setText("时长：-");
            }

            // The driver-name view shows the entry's stationName and collapses when that value is
            // empty.
            if(!TextUtils.isEmpty(nameString)){
                name.setVisibility(View.VISIBLE);
                name.setText(nameString);
            }else{
                name.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns null only when the list is null. Otherwise List.get applies, so an out-of-range
     * position throws.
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
        // No row is a section header.
        return false;
    }
}
