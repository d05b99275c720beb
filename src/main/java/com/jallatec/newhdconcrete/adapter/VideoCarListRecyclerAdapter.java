/*
 * Lists cars to pick from, one row per CarInfoEntity, showing plate and self id, group name, a
 * status icon and a camera marker. Each bind builds the row's text and icons from its entity. A
 * row click is passed on to the listener registered with setOnItemClickListener, using the
 * holder's current adapter position.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CarInfoEntity;
import com.jallatec.newhdconcrete.entity.PassageWayEntity;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class VideoCarListRecyclerAdapter extends BaseListAdapter {

    private OnItemClickListener mOnItemClickListener;

    private List<CarInfoEntity> mList;

    private Context context;

    public VideoCarListRecyclerAdapter(List<CarInfoEntity> list,Context context) {
        this.mList = list;
        this.context = context;
    }

    /**
     * Returns the list size directly, so the list passed to the constructor must be non-null.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    protected int getDataCount() {
        return mList != null ? mList.size() : 0;
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_video_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(VideoCarListRecyclerAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends BaseViewHolder {

        //车牌号
        public TextView number_car;
        //自编号
        public TextView self_numbering_name;
        //车辆图标
        public ImageView selectCarImage;
        //是否有视频监控
        public ImageView haveVideo;
        public ViewHolder(View itemView) {
            super(itemView);
            number_car = itemView.findViewById(R.id.number_car_name);
            self_numbering_name = itemView.findViewById(R.id.self_numbering_name);
            selectCarImage = itemView.findViewById(R.id.select_car_image);
            haveVideo = itemView.findViewById(R.id.have_video);
        }

        @Override
        public void onBindViewHolder(int position) {
            CarInfoEntity item = mList.get(position);

            // The plate and self id are joined as in "A1(7)"; with an empty self id only the plate
            // is shown.
            if (TextUtils.isEmpty(item.getSelfId())){
                number_car.setText(item.getCertId());
            }else {
                number_car.setText(item.getCertId()+"("+item.getSelfId()+")");
            }


            self_numbering_name.setText(item.getGroupIdName());
            // ParChange.getCarState maps the status code, and the result is boxed to an Integer,
            // which Glide loads as a drawable resource id.
            Glide.with(context).load(Integer.valueOf(ParChange.getCarState(item.getPictureColorStatus()))).into(selectCarImage);

            // The list field holds a JSON array of passage-way entries, parsed with fastjson. The
            // video marker shows only when it parses to at least one entry, so an empty string or
            // "[]" hides it.
            if (!TextUtils.isEmpty(item.getList())) {
                List<PassageWayEntity> cameraList = JSON.parseArray(item.getList(), PassageWayEntity.class);
                if (cameraList.size() > 0) {
                    haveVideo.setVisibility(View.VISIBLE);
                } else {
                    haveVideo.setVisibility(View.GONE);
                }
            } else {
                haveVideo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // Passes getAdapterPosition instead of the bound position, so the listener gets
                // the row's current place even if the list changed after binding.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
