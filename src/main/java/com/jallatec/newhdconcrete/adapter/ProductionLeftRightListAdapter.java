/*
 * Shows production vehicles as small tiles in a plain RecyclerView adapter, with two constructor
 * ints deciding what extra text appears. Each tile shows selfId, or certId when selfId is empty.
 * Its background comes from ParChange.unScheduleCarStatusbg, looked up by the entry's color
 * status. A third text appears only on the last tile when type is 1 or 3 and setType is 1 to 3,
 * showing a mileage, a minute count or the task square. Taps on the tile container go to the
 * stored listener with the holder and position.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.ProductionCarListEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.util.List;

public class ProductionLeftRightListAdapter extends RecyclerView.Adapter<ProductionLeftRightListAdapter.ViewHolder> {
    private List<ProductionCarListEntity> mList;
    private Context context;
    /**
     * 0 hides the third text on every tile, while 1 and 3 may show it on the last tile. Other
     * values leave its visibility and the container background as the recycled holder had them.
     */
    private int type;
    /**
     * Chooses the last tile's extra value: 1 a mileage, 2 a minute count, 3 taskSquare, 0 hidden.
     * Any other value leaves visibility unchanged.
     */
    private int setType;
    public ProductionLeftRightListAdapter(List<ProductionCarListEntity> list, Context c, int type,int setType) {
        mList = list;
        context = c;
        this.type = type;
        this.setType = setType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_production_left_right_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductionCarListEntity bean = mList.get(position);
        String pictureColorStatus = bean.getPictureColorStatus();
        String mileageFromBuilding = bean.getMileageFromBuilding();
        String mileageFromStation = bean.getMileageFromStation();
        String leaveStationMinute = bean.getLeaveStationMinute();
        String leaveBuildingMinute = bean.getLeaveBuildingMinute();
        String taskSquare = bean.getTaskSquare();

        // With type 0 the extra text is always hidden, whatever setType is.
        if(type == 0) {
            holder.numberCar3.setVisibility(View.GONE);
            holder.ll1.setBackgroundResource(R.drawable.production_shape);
        }
        Logger.e("生产设置" + setType);
        if(type == 1) {
            holder.ll1.setBackgroundResource(R.drawable.production_shape);
            // Only the final position carries the extra value; with four items, position 3 shows
            // it and positions 0 to 2 are set GONE. The GONE is needed so a recycled last-tile
            // holder does not carry the text onto other tiles.
            if(position == mList.size() - 1){
                if(setType == 1){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(mileageFromBuilding);
                }else if(setType == 2 ){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(leaveStationMinute);
                }else if(setType == 3){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(taskSquare);
                }else if(setType == 0) {
                    holder.numberCar3.setVisibility(View.GONE);
                }
            }else {
                holder.numberCar3.setVisibility(View.GONE);
            }
        }
        // Mirrors type 1 but reads mileageFromStation and leaveBuildingMinute instead of
        // mileageFromBuilding and leaveStationMinute. Here the background is set after the
        // visibility step.
        if(type == 3) {
            if(position == mList.size() - 1){
                if(setType == 1){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(mileageFromStation);
                }else if(setType == 2 ){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(leaveBuildingMinute);
                }else if(setType == 3){
                    holder.numberCar3.setVisibility(View.VISIBLE);
                    holder.numberCar3.setText(taskSquare);
                }else if(setType == 0) {
                    holder.numberCar3.setVisibility(View.GONE);
                }
            }else {
                holder.numberCar3.setVisibility(View.GONE);
            }
            holder.ll1.setBackgroundResource(R.drawable.production_shape);
        }
        // selfId is preferred; if it is empty, certId is shown as is, even when it is empty too.
        if(!TextUtils.isEmpty(bean.getSelfId())) {
            holder.numberCar1.setText(bean.getSelfId());
        } else {
            holder.numberCar1.setText(bean.getCertId());
        }
        // A null status is turned into "" before the lookup, so the background mapper never
        // receives null.
        String statusColor = "";
        if(TextUtils.isEmpty(pictureColorStatus)) {
            statusColor = "";
        }else {
            statusColor = pictureColorStatus;
        }
        final int bgId = ParChange.unScheduleCarStatusbg(statusColor);
        holder.numberCar1.setBackgroundResource(bgId);

        // The listener is read when the tap happens, so one set after binding still works; the
        // position passed is the one captured at this bind.
        holder.ll1.setOnClickListener(view -> {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Unlike the null-checked counts elsewhere, this requires a non-null list.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberCar2;
        public TextView numberCar1;
        public TextView numberCar3;
        public LinearLayout ll1;
        public ViewHolder(View itemView) {
            super(itemView);
            numberCar1 = itemView.findViewById(R.id.number_name1);
            numberCar3 = itemView.findViewById(R.id.number_name3);
            ll1 = itemView.findViewById(R.id.linear_number_car_name);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and the click handler checks for that.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position);
    }
}
