/*
 * Lists saved common phrases, each with a delete icon, in a RecyclerView. Each row shows the
 * phrase text. Tapping the delete icon passes the holder and bound position to the listener. The
 * adapter removes nothing itself, so the caller updates its data and hands the new list to
 * onDataSetChanged, which redraws every row.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.CommonWordsEntity;

import java.util.List;

/**
 * 删除常用语列表
 */

public class CommonWordsSetAdapter extends RecyclerView.Adapter<CommonWordsSetAdapter.ViewHolder> {

    private List<CommonWordsEntity> mList;

    private OnItemClickListener mOnItemClickListener;

    private Context context;

    /**
     * Swaps the list reference and redraws all rows. Passing null makes the next getItemCount
     * throw.
     */
    public void onDataSetChanged(List<CommonWordsEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public CommonWordsSetAdapter(List<CommonWordsEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words_set_list, parent, false);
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
            // A missing phrase clears the text, so a recycled row does not show an old phrase.
            holder.commonWordsTitleName.setText("");
        }

        // Only the delete icon reports clicks, not the text. The position passed is the one
        // captured at bind time.
        holder.deleteCommonWordsIv.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView commonWordsTitleName;
        public ImageView deleteCommonWordsIv;

        public ViewHolder(View view) {
            super(view);
            commonWordsTitleName = view.findViewById(R.id.common_words_title_name);
            deleteCommonWordsIv = view.findViewById(R.id.delete_common_words_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
