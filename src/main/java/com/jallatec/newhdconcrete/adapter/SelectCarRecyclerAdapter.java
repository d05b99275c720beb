/*
 * Binds a list of CarInfoEntity rows to plate-style tiles, each showing the certificate id and the
 * bracketed self id over a background image. The caller owns the list and can swap it through
 * onDataSetChanged, which forces a full rebind. Selection comes from each entity's isChecked flag,
 * so the caller changes those flags and refreshes to move the highlight. Taps on the image go to
 * an optional listener, along with the position captured at bind time.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;

import java.util.List;

public class SelectCarRecyclerAdapter extends RecyclerView.Adapter<SelectCarRecyclerAdapter.ViewHolder> {

    /**
     * Used for the Glide loads and colour lookups during binding, not the parent view's context.
     */
    private Context context;
    private List<CarInfoEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Keeps the given list reference instead of copying it and then rebinds every row, so later
     * edits to that list show only after another refresh.
     */
    public void onDataSetChanged(List<CarInfoEntity> list){
        this.mList=list;
        notifyDataSetChanged();
    }

    public SelectCarRecyclerAdapter(List<CarInfoEntity> mList,Context context) {
        this.mList = mList;
        this.context=context;
    }

    /**
     * Looks up the two labels and the background image once per inflated row, so binding does not
     * repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView number_car;
        public TextView self_numbering_name;
        public ImageView selectCarImage;

        public ViewHolder(View view) {
            super(view);
            number_car=(TextView)view.findViewById(R.id.number_car_name);
            self_numbering_name=(TextView)view.findViewById(R.id.self_numbering_name);
            selectCarImage=(ImageView)view.findViewById(R.id.select_car_image);
        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_car_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        CarInfoEntity carInfoEntity=mList.get(position);
        String cerId=carInfoEntity.getCertId();
        String selfId=carInfoEntity.getSelfId();

        // A null or empty certificate id falls back to a dash, so a recycled row never keeps the
        // previous car's text.
        if(!TextUtils.isEmpty(cerId)){
            viewHolder.number_car.setText(cerId);
        }else{
            viewHolder.number_car.setText("-");
        }

        if(!TextUtils.isEmpty(selfId)){
            // A self id of "B7" is shown as "(B7)"; the dash fallback is not bracketed.
            viewHolder.self_numbering_name.setText("("+selfId+")");
        }else{
            viewHolder.self_numbering_name.setText("-");
        }

        // Both branches set the image and both text colours, so a recycled tile that goes from
        // checked to unchecked is fully restored.
        if(carInfoEntity.isChecked()){
            Glide.with(context)
                    .load(R.mipmap.license_plate_bgs)
                    .into(viewHolder.selectCarImage);

            viewHolder.number_car.setTextColor(ContextCompat.getColor(context,R.color.white));
            viewHolder.self_numbering_name.setTextColor(ContextCompat.getColor(context,R.color.white));

        }else{
            Glide.with(context)
                    .load(R.mipmap.license_plate_bg)
                    .into(viewHolder.selectCarImage);

            viewHolder.number_car.setTextColor(ContextCompat.getColor(context,R.color.colors_text13));
            viewHolder.self_numbering_name.setTextColor(ContextCompat.getColor(context,R.color.colors_text13));

        }

        //点击时若设置了回调则通知
        viewHolder.selectCarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still fires; only
                // the image carries this handler.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder,position);
                }
            }
        });

    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // The list must be non-null here, because size() is called on it directly.
        return mList.size();
    }

    public interface OnItemClickListener {
        /**
         * 带返回位置的点击事件
         * @param viewHolder
         * @param position
         */
        void onItemClick(ViewHolder viewHolder, int position);
    }
    //设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }



}
