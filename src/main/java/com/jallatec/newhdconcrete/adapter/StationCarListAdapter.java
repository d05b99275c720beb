/*
 * Draws car badges whose shape depends on the byte length of the self id and whose colours come
 * from the car's status string through ParChange. getItemViewType measures the self id's GBK byte
 * length to pick an oval or a standard layout, and onCreateViewHolder inflates that layout.
 * onBindViewHolder repeats the same measurement, so the background drawable family matches the
 * inflated shape. Checked cars get a status-coloured label on a status drawable, unchecked ones
 * white text on a solid status drawable, and taps and long presses both go to one optional
 * listener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class StationCarListAdapter extends RecyclerView.Adapter<StationCarListAdapter.ViewHolder>{

    /**
     * Needed to resolve colour resources while binding.
     */
    private Context context;
    private List<CarInfoEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    public StationCarListAdapter(List<CarInfoEntity> mList, Context context) {
        this.mList=mList;
        this.context=context;
    }

    /**
     * A static holder for the label and the badge container, whose background is replaced on every
     * bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView number_car;
        public RelativeLayout carCircleRelative;

        public ViewHolder(View view) {
            super(view);
            number_car=(TextView)view.findViewById(R.id.number_car_name);
            carCircleRelative=(RelativeLayout)view.findViewById(R.id.car_circle_relative);

        }

    }

    @Override
    public StationCarListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 2 gets the standard badge layout; any other type, which from getItemViewType can
        // only be 1, gets the oval layout.
        if(viewType==2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_car_list, parent, false);
            StationCarListAdapter.ViewHolder vh = new StationCarListAdapter.ViewHolder(view);
            return vh;
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_car_oval_list, parent, false);
            StationCarListAdapter.ViewHolder vh = new StationCarListAdapter.ViewHolder(view);
            return vh;
        }
    }

    // GBK编码下自编号短于6字节时用椭圆布局(1)，否则用原图布局(2)
    @Override
    public int getItemViewType(int position) {
        // For example, "A12" is 3 GBK bytes and gives type 1 (oval), while "京A123" is 2+4 = 6
        // bytes and gives type 2. A null or empty self id always gives type 2.
        String str=mList.get(position).getSelfId();
        int strLength=0;
        if(!TextUtils.isEmpty(str)){
            try {
                strLength=str.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                // If GBK is not supported the length stays 0, which falls into the oval branch.
                e.printStackTrace();
            }
            if(strLength<6){
                return 1;
            }else{
                return 2;
            }
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(StationCarListAdapter.ViewHolder viewHolder, final int position) {

        CarInfoEntity carInfoEntity=mList.get(position);

        String stateStr=carInfoEntity.getPictureColorStatus();

        String selfId=carInfoEntity.getSelfId();


        if(!TextUtils.isEmpty(selfId)){

            viewHolder.number_car.setText(selfId);

            // Uses the same GBK length test as getItemViewType, so oval drawables go only to rows
            // inflated with the oval layout.
            int strLength=0;
            try {
                strLength=selfId.getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if(strLength<6){
                //显示椭圆
                if(carInfoEntity.isChecked()){
                    // Checked rows take both the drawable and the text colour from the status
                    // string; unchecked rows take a solid status drawable and white text.
                    viewHolder.carCircleRelative.setBackgroundResource(ParChange.GetOvalDrawableCarState(stateStr));
                    viewHolder.number_car.setTextColor(ContextCompat.getColor(context,ParChange.GetColorCarState(stateStr)));
                }else{
                    viewHolder.carCircleRelative.setBackgroundResource(ParChange.ovalCarSolidState(stateStr));
                    viewHolder.number_car.setTextColor(ContextCompat.getColor(context,R.color.white));
                }
            }else{
                //显示原图
                if (carInfoEntity.isChecked()) {
                    viewHolder.number_car.setTextColor(ContextCompat.getColor(context,ParChange.GetColorCarState(stateStr)));

                viewHolder.carCircleRelative.setBackgroundResource(ParChange.GetDrawableCarState(stateStr));
                } else {
                    viewHolder.carCircleRelative.setBackgroundResource(ParChange.newCarSolidState(stateStr));
                    viewHolder.number_car.setTextColor(ContextCompat.getColor(context,R.color.white));
                }
            }
        }else{
            //显示原图

            viewHolder.number_car.setText(carInfoEntity.getCertId());

            // With no self id the certificate id is shown instead, on the standard badge that
            // getItemViewType picks for this case.
            if (carInfoEntity.isChecked()) {
                viewHolder.number_car.setTextColor(ContextCompat.getColor(context,ParChange.GetColorCarState(stateStr)));

                viewHolder.carCircleRelative.setBackgroundResource(ParChange.GetDrawableCarState(stateStr));
            } else {
                viewHolder.carCircleRelative.setBackgroundResource(ParChange.newCarSolidState(stateStr));
                viewHolder.number_car.setTextColor(ContextCompat.getColor(context,R.color.white));
            }

        }

        //点击时若设置了回调则通知
        viewHolder.carCircleRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, and the position is the one captured in this
                // bind.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder,position);
                }
            }
        });

        viewHolder.carCircleRelative.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(viewHolder, position);
                }
                // Returning true consumes the long press even when no listener is set, so it is
                // not also delivered as a click.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return mList.size();
    }

    public interface OnItemClickListener {
        /**
         * 点击事件
         * @param viewHolder
         * @param position
         */
        void onItemClick(StationCarListAdapter.ViewHolder viewHolder, int position);

        /**
         * Receives long presses on the badge; the same listener object also handles taps.
         */
        void onLongClick(StationCarListAdapter.ViewHolder viewHolder, int position);
    }
    //设置回调监听
    public void setOnItemClickListener(StationCarListAdapter.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
