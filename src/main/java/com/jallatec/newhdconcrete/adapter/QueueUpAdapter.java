/*
 * Shows the waiting queue, with one item_queue_up row for each QueueUpInfo in the list given to
 * the constructor, read on each bind. A waitSeq of "1", "2" or "3" shows a rank image in place of
 * the number text. Self number, plate and driver name are set to empty text when missing. Arrival
 * and wait times show a dash. A phone icon appears only when the entry has a driver phone. Tapping
 * it calls the OnItemRightClickListener set through setOnItemRightClickListener, passing the
 * holder's position at tap time and the phone captured at bind.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.QueueUpInfo;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class QueueUpAdapter extends BaseListAdapter {
    /**
     * Kept by reference. A null list counts as zero rows.
     */
    private List<QueueUpInfo> mData;
    /**
     * Null until setOnItemRightClickListener is called. The click handler checks it when the tap
     * happens.
     */
    private OnItemRightClickListener mOnItemRightClickListener;

    private Context context;

    public QueueUpAdapter(List<QueueUpInfo> peripheralAttachMentList, Context context) {
        this.mData = peripheralAttachMentList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue_up, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public  ImageView photo;
        //车辆序号
        public  TextView no;
        //前三名的排名图标
        public  ImageView listImage;
        public  TextView licencePlate;
        public  TextView time1;
        public  TextView time2;
        public  TextView driverNameTv;
        public  TextView selfNum;
        public ItemViewHolder(View itemView) {
            super(itemView);
            no = itemView.findViewById(R.id.tv_no);
            listImage = itemView.findViewById(R.id.list_image);
            licencePlate = itemView.findViewById(R.id.licence_plate);
            selfNum = itemView.findViewById(R.id.tv_self_num);
            driverNameTv = itemView.findViewById(R.id.tv_driver_name);
            time1 = itemView.findViewById(R.id.tv_time1);
            time2 = itemView.findViewById(R.id.tv_time2);
            photo = itemView.findViewById(R.id.queue_up_photo_iv);
        }

        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns before any view or listener is changed.
            final QueueUpInfo item = QueueUpAdapter.this.mData.get(position);
            if (item == null) return;

            String noStr = item.getWaitSeq();
            String licencePlateString = item.getCertId();
            String selfNumString = item.getSelfId();
            String name = item.getDriverName();
            String time1Str = item.getLoginStationTime();
            String time2Str = item.getWaitDurationView();
            String driverPhone = item.getDriverPhone();

            // Calling equals on the literal means a null waitSeq falls through to the else branch
            // instead of throwing. Ranks 1 to 3 swap the number text for list1 to list3, and other
            // values hide the image and show waitSeq as text.
            if ("1".equals(noStr)) {
                listImage.setVisibility(View.VISIBLE);
                listImage.setImageResource(R.mipmap.list1);
                no.setVisibility(View.GONE);
            } else if ("2".equals(noStr)) {
                listImage.setVisibility(View.VISIBLE);
                listImage.setImageResource(R.mipmap.list2);
                no.setVisibility(View.GONE);
            } else if ("3".equals(noStr)) {
                listImage.setVisibility(View.VISIBLE);
                listImage.setImageResource(R.mipmap.list3);
                no.setVisibility(View.GONE);
            } else {
                listImage.setVisibility(View.GONE);
                no.setVisibility(View.VISIBLE);
                no.setText(noStr);
            }
            // Setting empty text rather than skipping the call clears values left over from a
            // recycled row.
            if(!TextUtils.isEmpty(selfNumString)){
                selfNum.setText(selfNumString);
            }else{
                selfNum.setText("");
            }

            if(!TextUtils.isEmpty(licencePlateString)){
                licencePlate.setText(licencePlateString);
            }else{
                licencePlate.setText("");
            }

            if(!TextUtils.isEmpty(name)){
                driverNameTv.setText(name);
            }else{
                driverNameTv.setText("");
            }


            // The phone icon is shown only when a phone number exists, so only rows with a phone
            // can raise the callback.
            if(!TextUtils.isEmpty(driverPhone)){
                photo.setVisibility(View.VISIBLE);
            }else{
                photo.setVisibility(View.GONE);
            }

            // The arrival label uses loginStationTime and the wait label uses waitDurationView. An
            // empty value shows a dash.
            if(!TextUtils.isEmpty(time1Str)){
                time1.setText("进站：" + time1Str);
            }else{
                time1.setText("进站：-");
            }
            if(!TextUtils.isEmpty(time2Str)){
                time2.setText("等待：" + time2Str);
            }else{
                time2.setText("等待：-");
            }

            // getAdapterPosition is read at tap time, unlike the phone number, which the lambda
            // captured at bind.
            photo.setOnClickListener(v -> {
                if (mOnItemRightClickListener != null) {
                    mOnItemRightClickListener.onItemRightClick(v,getAdapterPosition(),driverPhone);
                }
            });

        }
    }

    /**
     * Returns null only when the list is null. Otherwise List.get applies, so an out-of-range
     * position throws.
     */
    public QueueUpInfo getItem(int position){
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

    /**
     * Called with the tapped view, the holder's adapter position and the driver phone bound to
     * that row.
     */
    public interface OnItemRightClickListener {
        void onItemRightClick(View view, int pos,String driverPhone);
    }

    public void setOnItemRightClickListener(OnItemRightClickListener mOnItemRightClickListener) {
        this.mOnItemRightClickListener = mOnItemRightClickListener;
    }
}
