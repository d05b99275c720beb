/*
 * Shows a list of DistributeResultsListEntity rows. Each row has a cert id, an optional self id in
 * parentheses, and a state name whose text colour depends on the entity's id. The adapter tells
 * BaseListAdapter there is a single view type and no section headers. It sizes itself from the
 * list given to the constructor and binds each row by reading that same list at the given
 * position. Row clicks reach the holder's onItemClick, which passes them to the listener set
 * through setOnItemClickListener, if one is set.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.DistributeResultsListEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class DistributeResultsListAdapter extends BaseListAdapter {
    /**
     * Held by reference as passed in; both the row count and every bind read this list.
     */
    private List<DistributeResultsListEntity> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used only to resolve the state text colours during onBindViewHolder.
     */
    private Context context;

    public DistributeResultsListAdapter(List<DistributeResultsListEntity> data, Context context) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distribute_results_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows, so the adapter can be built before any data exists.
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    public DistributeResultsListEntity getItem(int position) {
        // Returns null only when the list itself is null; any other position goes straight to
        // List.get.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView tv1, tv2, tv3;

        public ItemViewHolder(View view) {
            super(view);
            tv1 = (TextView) view.findViewById(R.id.certid_id_tv);
            tv2 = (TextView) view.findViewById(R.id.self_id_tv);
            tv3 = (TextView) view.findViewById(R.id.state_tv);
        }

        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, a row tap does nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public void onBindViewHolder(int position) {
            DistributeResultsListEntity entity = mData.get(position);
            // A null entry returns early, so the row keeps whatever it showed from its previous
            // bind.
            if (entity == null) {
                return;
            }
            String certId = entity.getCertId();
            String selfId = entity.getSelfId();
            String state = entity.getName();
            int id = entity.getId();
            // Ids 0, 1 and 2 each pick a colour resource. Any other id leaves tv3 with its current
            // colour, which on a reused row comes from an earlier bind.
            if (id == 0) {
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text9));
            } else if (id == 1) {
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text10));
            } else if (id == 2) {
                tv3.setTextColor(ContextCompat.getColor(context, R.color.new_colors_text11));
            }

            if (!TextUtils.isEmpty(certId)) {
                tv1.setText(certId);
            } else {
                tv1.setText("--");
            }

            // A selfId of "12" is shown as "(12)". An empty or null selfId clears the view instead
            // of showing a placeholder.
            if (!TextUtils.isEmpty(selfId)) {
                tv2.setText("(" + selfId + ")");
            } else {
                tv2.setText("");
            }

            if (!TextUtils.isEmpty(state)) {
                tv3.setText(state);
            } else {
                tv3.setText("--");
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
