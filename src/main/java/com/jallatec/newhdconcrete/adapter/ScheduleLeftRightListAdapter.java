/*
 * Binds ScheduleCarListEntity rows as plain car labels whose background drawable resource is
 * picked by ParChange.unScheduleCarStatusbg from the picture color status. Taps on each row's
 * LinearLayout go to the listener set through setOnItemClickListener, which gets the holder and
 * the bound position. With no listener set, a tap does nothing.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.ScheduleCarListEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.util.List;

public class ScheduleLeftRightListAdapter extends RecyclerView.Adapter<ScheduleLeftRightListAdapter.ViewHolder> {

    private List<ScheduleCarListEntity> mList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public ScheduleLeftRightListAdapter(List<ScheduleCarListEntity> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_left_right_list, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScheduleCarListEntity entity = mList.get(position);
        String pictureColorStatus = entity.getPictureColorStatus();

        // The self id wins when it is non-empty; otherwise the cert id is shown.
        if (!TextUtils.isEmpty(entity.getSelfId())) {
            holder.numberCar.setText(entity.getSelfId());
        } else {
            holder.numberCar.setText(entity.getCertId());
        }

        // A null status is turned into an empty string, so the background lookup always receives a
        // non-null key; an empty status is passed through unchanged.
        if (TextUtils.isEmpty(pictureColorStatus)) {
            pictureColorStatus = "";
        }

        // The background is set on every bind, not only when a status exists, so a recycled row
        // never keeps the previous car's background.
        holder.numberCar.setBackgroundResource(ParChange.unScheduleCarStatusbg(pictureColorStatus));

        holder.ll1.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberCar;
        public LinearLayout ll1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberCar = itemView.findViewById(R.id.number_car_name);
            ll1 = itemView.findViewById(R.id.linear_number_car_name);

        }
    }
}
