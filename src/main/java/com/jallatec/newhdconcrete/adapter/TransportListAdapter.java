/*
 * Binds a list of transport entries to rows of a recycler list, one row per entry, with one view
 * type and no section headers. The base adapter is asked for the row count and view type. Each
 * row's holder fills three text views from its entry: plate, total count and total mileage. A row
 * click is passed on to the listener set through setOnItemClickListener, if there is one.
 */
package com.jallatec.newhdconcrete.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TransportListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class TransportListAdapter extends BaseListAdapter {

    private OnItemClickListener mOnItemClickListener;

    private List<TransportListEntity> mData;

    public TransportListAdapter(List<TransportListEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transport_list,
                parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as empty, so no rows are asked for.
        return mData != null ? mData.size() : 0;
    }

    public TransportListEntity getItem(int position) {
        // Returns null only when the list itself is null; a position outside the list still throws
        // from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    protected int getDataViewType(int position) {
        // Every row uses view type 0, which matches the single layout inflated in getViewHolder.
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1;
        public TextView tv2;
        public TextView tv3;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv1 = (TextView) itemView.findViewById(R.id.licencePlate);
            tv2 = (TextView) itemView.findViewById(R.id.countTotal);
            tv3 = (TextView) itemView.findViewById(R.id.mileageTotal);
        }

        @Override
        public void onBindViewHolder(int position) {
            TransportListEntity data = mData.get(position);
            // A null entry returns early and leaves the views showing whatever they were last
            // bound to.
            if (data == null) {
                return;
            }
            //设置UI
            String certId = data.getCertId();
            String selfId = data.getSelfId();
            int totalCount = data.getTotalCount();
            String totalMile = data.getTotalMile();

            // The plate text joins both ids when both are present: certId "A1" with selfId "7"
            // shows "A1(7)". An empty selfId shows just "A1", and an empty certId shows "-" even
            // when selfId is set.
            if (!TextUtils.isEmpty(certId)) {
                if (!TextUtils.isEmpty(selfId)) {
                    tv1.setText(certId + "(" + selfId + ")");
                } else {
                    tv1.setText(certId);
                }
            } else {
                tv1.setText("-");
            }

            // A count of zero or less shows "-" instead of the number.
            if (totalCount > 0) {
                tv2.setText(String.valueOf(totalCount));
            } else {
                tv2.setText("-");
            }

            if (!TextUtils.isEmpty(totalMile)) {
                tv3.setText(totalMile);
            } else {
                tv3.setText("-");
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Clicks are dropped until a listener has been set.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, position);
        }
    }
}
