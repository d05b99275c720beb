/*
 * Shows common phrases as a RecyclerView list inside a dialog, one text row per CommonWordsEntity.
 * onDataSetChanged swaps in a new list and redraws every row. Tapping a row's text passes the
 * holder and the bound position to the listener, which decides what to do with the chosen phrase.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;

import java.util.List;

/**
 * 常用语列表
 */

public class CommonWordsDialogAdapter extends RecyclerView.Adapter<CommonWordsDialogAdapter.ViewHolder> {

    private List<CommonWordsEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    private Context context;

    /**
     * Replaces the list reference rather than its contents, then notifyDataSetChanged redraws
     * every row. The new list must be non-null, because getItemCount calls size on it.
     */
    public void onDataSetChanged(List<CommonWordsEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public CommonWordsDialogAdapter(List<CommonWordsEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words_dialog_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CommonWordsEntity entity = mList.get(position);

        String content = entity.getContent();
        if (!TextUtils.isEmpty(content)) {
            holder.commonWordsTitleName.setText(content);
        } else {
            // An empty phrase clears the text, so a recycled row shows nothing stale.
            holder.commonWordsTitleName.setText("");
        }

        // Only the text view takes taps. The listener receives the position captured when this row
        // was bound.
        holder.commonWordsTitleName.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the list is null.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView commonWordsTitleName;

        public ViewHolder(View view) {
            super(view);
            commonWordsTitleName = view.findViewById(R.id.common_words_title_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
