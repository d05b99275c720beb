/*
 * Binds ScheduleCarListEntity rows into a RecyclerView, each row showing a car label colored by
 * its picture color status and a status image loaded with Glide. The boolean given at construction
 * picks which ParChange image lookup is used. A listener set through setOnItemClickListener
 * receives taps on the row's LinearLayout, along with the holder and the position. Each ViewHolder
 * captures the row's inflated text colors once, so binding a row with no status can restore them
 * on a recycled view.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.ScheduleCarListEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.util.List;

public class ScheduleCarListAdapter extends RecyclerView.Adapter<ScheduleCarListAdapter.ViewHolder> {

    private List<ScheduleCarListEntity> mList;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Chosen at construction and never changed afterwards: true loads images from
     * ParChange.getCarState1, false from ParChange.getCarState.
     */
    private boolean type;

    public ScheduleCarListAdapter(List<ScheduleCarListEntity> list, Context context, boolean type) {
        this.mList = list;
        this.context = context;
        this.type = type;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_car_list, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ScheduleCarListEntity entity = mList.get(position);
        String pictureColorStatus = entity.getPictureColorStatus();

        // The label prefers the self id and falls back to the cert id only when the self id is
        // null or empty.
        if (!TextUtils.isEmpty(entity.getSelfId())) {
            holder.numberCar.setText(entity.getSelfId());
        } else {
            holder.numberCar.setText(entity.getCertId());
        }

        // An empty status puts back the row's inflated text color and clears the image.
        // GetColorCarState must return a color resource id, since ContextCompat.getColor resolves
        // one.
        if (!TextUtils.isEmpty(pictureColorStatus)) {
            holder.numberCar.setTextColor(ContextCompat.getColor(context, ParChange.GetColorCarState(pictureColorStatus)));
            if (type) {
                Glide.with(context).load(ParChange.getCarState1(pictureColorStatus)).into(holder.selectCarImage);
            } else {
                Glide.with(context).load(ParChange.getCarState(pictureColorStatus)).into(holder.selectCarImage);
            }
        } else {
            holder.numberCar.setTextColor(holder.defaultTextColors);
            Glide.with(context).clear(holder.selectCarImage);
        }

        // A new click listener is attached on every bind, replacing the one from the holder's
        // previous row. The field is read at tap time, so a listener set after binding still takes
        // effect.
        holder.ll.setOnClickListener(view -> {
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
        public ImageView selectCarImage;
        public LinearLayout ll;
        /**
         * Read in the constructor, before any bind can change the text color, so it holds the
         * colors from the layout itself.
         */
        private ColorStateList defaultTextColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberCar = itemView.findViewById(R.id.number_car_name);
            defaultTextColors = numberCar.getTextColors();
            selectCarImage = itemView.findViewById(R.id.select_car_image);
            ll = itemView.findViewById(R.id.linear_car_details);
        }
    }
}
