/*
 * Shows alarm records in a list built on BaseListAdapter, one row per AlarmListEntity. The adapter
 * keeps the list it is given, reports its size as the data count, and inflates item_alarm_list for
 * every row because all rows share view type 0. Each ItemViewHolder fills four views from the
 * entity at its position: a title, a combined content line, a level badge and a time. Row clicks
 * go to the listener registered through setOnItemClickListener.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.AlarmListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

/**
 * @describe：预警信息Adapter
 */
public class AlarmListAdapter extends BaseListAdapter {

    /**
     * The caller's list is kept by reference and never copied. A null list is allowed and counts
     * as zero rows.
     */
    private List<AlarmListEntity> mData;

    public AlarmListAdapter(List<AlarmListEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_list, parent, false);

        return new AlarmListAdapter.ItemViewHolder(view, parent.getContext());
    }

    @Override
    protected int getDataViewType(int position) {
        // Every row uses the same layout, so every position reports view type 0.
        return 0;
    }

    @Override
    protected int getDataCount() {
        // A null list gives 0 rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    public AlarmListEntity getItem(int position) {
        // Returns null when no list was set. An out-of-range position still throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1, tv2, tv3, tv4;

        public Button loadingBt;
        public Button cancelWaybill;

        private Context context;

        public ItemViewHolder(View view, Context context) {
            super(view);

            tv1 = view.findViewById(R.id.alarm_title_tv);
            tv2 = view.findViewById(R.id.alarm_content_tv);
            tv3 = view.findViewById(R.id.alarm_type_tv);
            tv4 = view.findViewById(R.id.alarm_time_tv);

            this.context = context;
        }

        @Override
        public void onBindViewHolder(int position) {
            // The list itself is not null-checked here. Rows only exist when getDataCount is above
            // zero, and that requires a non-null list.
            AlarmListEntity entity = mData.get(position);
            if (entity == null) {
                return;
            }
            String alarmName = entity.getAlarmName();
            String certId = entity.getCertId();
            String selfId = entity.getSelfId();
            String detail = entity.getDetail();
            int alarmLevel = entity.getAlarmLevel();
            String alarmTimeView = entity.getAlarmTimeView();


            if (!TextUtils.isEmpty(alarmName)) {
                tv1.setText(alarmName);
            } else {
                // A null or empty name shows "-", so the title is never blank.
                tv1.setText("-");
            }


            // With certId "A1", selfId "7" and detail "overload", the text is
            // "A1\t\t(7)\t\toverload". Each missing part is skipped together with its tab
            // separator.
            String content = "";
            if (!TextUtils.isEmpty(certId)) {
                content = content + certId + "\t\t";
            }
            if (!TextUtils.isEmpty(selfId)) {
                content = content + "(" + selfId + ")" + "\t\t";
            }
            if (!TextUtils.isEmpty(detail)) {
                content = content + detail;
            }

            tv2.setText(content);


            // Levels 1, 2 and 3 map to low, medium and high text, each with its own circle
            // background. Any other value sets neither the text nor the background.
            if (alarmLevel == 1) {
                tv3.setText("低");
                tv3.setBackgroundResource(R.drawable.circle_shape3);
            } else if (alarmLevel == 2) {
                tv3.setText("中");
                tv3.setBackgroundResource(R.drawable.circle_shape2);
            } else if (alarmLevel == 3) {
                tv3.setText("高");
                tv3.setBackgroundResource(R.drawable.circle_shape1);
            }

            if (!TextUtils.isEmpty(alarmTimeView)) {
                tv4.setText(alarmTimeView);
            } else {
                // A missing time is cleared explicitly, so a recycled row does not keep another
                // row's time.
                tv4.setText("");
            }

        }

        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                // Reports getAdapterPosition(), the holder's current position, rather than the
                // position argument.
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    /**
     * Stays null until a listener is set; while it is null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemRightClickListener mOnItemRightClickListener;
    private OnItemRight1ClickListener mOnItemRight1ClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemRightClickListener(OnItemRightClickListener listener) {
        mOnItemRightClickListener = listener;
    }

    public void setOnItemRight1ClickListener(OnItemRight1ClickListener listener) {
        mOnItemRight1ClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemRightClickListener {
        void onItemRightClick(View view, int position);
    }

    public interface OnItemRight1ClickListener {
        void onItemRight1Click(View view, int position);
    }
}
