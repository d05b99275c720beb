/*
 * Binds each car of one list into a cell that shows the car's label over up to two extra values,
 * with backgrounds chosen by the car's exceed flag and colour status. The constructor's two codes
 * decide which values appear in the second and third text views. Taps on a cell go to one optional
 * listener along with the bind-time position.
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
import com.jallatec.newhdconcrete.entity.ProductionCarListEntity;
import com.jallatec.newhdconcrete.utils.ParChange;

import java.util.List;

public class ProductionRightListAdapter extends RecyclerView.Adapter<ProductionRightListAdapter.ViewHolder> {
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<ProductionCarListEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Display codes for the second and third text views: 0 hides the view, 1 shows total unload
     * minutes, 2 wait minutes, 3 the unload count, and 4 the task square.
     */
    private int type1;
    private int type2;


    public interface OnItemClickListener {
        void onItemClick(ProductionRightListAdapter.ViewHolder viewHolder, int position);
    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberCar1, numberCar2, numberCar3;
        public LinearLayout ll1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            numberCar1 = itemView.findViewById(R.id.number_name1);
            numberCar2 = itemView.findViewById(R.id.number_name2);
            numberCar3 = itemView.findViewById(R.id.number_name3);
            ll1 = itemView.findViewById(R.id.linear_number_car_name);
        }
    }

    public ProductionRightListAdapter(List<ProductionCarListEntity> mList, Context context, int type1, int type2) {
        this.mList = mList;
        this.context = context;
        this.type1 = type1;
        this.type2 = type2;
    }


    @NonNull
    @Override
    public ProductionRightListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_production_right_list, parent, false);
        return new ProductionRightListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductionRightListAdapter.ViewHolder holder, int position) {
        ProductionCarListEntity productionCarListEntity = mList.get(position);
        String pictureColorStatus = productionCarListEntity.getPictureColorStatus();
        String totalUnloadMinute = productionCarListEntity.getTotalUnloadMinute();
        String waitUnloadMinute = productionCarListEntity.getWaitUnloadMinute();
        Long unloadCount = productionCarListEntity.getUnloadCount();
        String taskSquare = productionCarListEntity.getTaskSquare();

        // Only the exact string 1 selects the alternate shape; null or any other value gives the
        // default shape.
        if ("1".equals(productionCarListEntity.getExceedFlag())) {
            holder.ll1.setBackgroundResource(R.drawable.production_shape1);
        } else {
            holder.ll1.setBackgroundResource(R.drawable.production_shape);
        }

        // A code outside 0 to 4 matches no branch, so the view keeps whatever the previous bind of
        // this recycled holder left in it.
        if (type1 == 1) {
            holder.numberCar2.setVisibility(View.VISIBLE);
            holder.numberCar2.setText(totalUnloadMinute);
        } else if (type1 == 2) {
            holder.numberCar2.setVisibility(View.VISIBLE);
            holder.numberCar2.setText(waitUnloadMinute);
        } else if (type1 == 3) {
            holder.numberCar2.setVisibility(View.VISIBLE);
            holder.numberCar2.setText(String.valueOf(unloadCount));
        } else if (type1 == 4) {
            holder.numberCar2.setVisibility(View.VISIBLE);
            holder.numberCar2.setText(taskSquare);
        } else if (type1 == 0) {
            holder.numberCar2.setVisibility(View.GONE);
        }

        // Same mapping as above, applied to the third text view with type2.
        if (type2 == 1) {
            holder.numberCar3.setVisibility(View.VISIBLE);
            holder.numberCar3.setText(totalUnloadMinute);
        } else if (type2 == 2) {
            holder.numberCar3.setVisibility(View.VISIBLE);
            holder.numberCar3.setText(waitUnloadMinute);
        } else if (type2 == 3) {
            holder.numberCar3.setVisibility(View.VISIBLE);
            holder.numberCar3.setText(String.valueOf(unloadCount));
        } else if (type2 == 4) {
            holder.numberCar3.setVisibility(View.VISIBLE);
            holder.numberCar3.setText(taskSquare);
        } else if (type2 == 0) {
            holder.numberCar3.setVisibility(View.GONE);
        }


        // The self id is preferred; when it is null or empty, the cert id is shown instead.
        if (!TextUtils.isEmpty(productionCarListEntity.getSelfId())) {
            holder.numberCar1.setText(productionCarListEntity.getSelfId());
        } else {
            holder.numberCar1.setText(productionCarListEntity.getCertId());
        }
        // A missing status becomes an empty string before it is mapped to a background resource.
        pictureColorStatus = TextUtils.isEmpty(pictureColorStatus) ? "" : pictureColorStatus;
        holder.numberCar1.setBackgroundResource(ParChange.unScheduleCarStatusbg3(pictureColorStatus));

        // The listener gets the position captured at bind time, and a tap is ignored when no
        // listener is set.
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

}
