/*
 * Shows selectable alarm types in a plain RecyclerView list. Each row shows the type name. A
 * checked entity shows the check image and one text color; an unchecked one hides the image and
 * uses another color. Tapping the row's RelativeLayout passes the holder and position to the
 * listener. The adapter never changes the checked flag itself, so the caller updates the entities
 * and refreshes the list.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.AlarmTypeListEntity;

import java.util.List;

/**
 * @describe：预警类型
 */
public class AlarmTypeListAdapter extends RecyclerView.Adapter<AlarmTypeListAdapter.ViewHolder> {

    private List<AlarmTypeListEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Used to resolve text colors during binding.
     */
    private Context context;

    public AlarmTypeListAdapter(List<AlarmTypeListEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_type_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // mList is read without a null check, so it must be non-null whenever rows are bound.
        AlarmTypeListEntity entity = mList.get(position);

        String alarmName = entity.getAlarmName();
        if (!TextUtils.isEmpty(alarmName)) {
            holder.tv.setText(alarmName);
        } else {
            holder.tv.setText("");
        }

        // Both branches set visibility and color, so a recycled row does not keep the opposite
        // state.
        if (entity.isChecked()) {
            holder.iv.setVisibility(View.VISIBLE);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text11));
        } else {
            holder.iv.setVisibility(View.GONE);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text13));
        }


        // The lambda captures the position value this row was bound with and passes it to the
        // listener.
        holder.rl.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size directly, so a null list throws here.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;
        public ImageView iv;
        public RelativeLayout rl;


        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.alarm_name_tv);
            iv = view.findViewById(R.id.check_image_view);
            rl = view.findViewById(R.id.check_alarm_type_rl);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
