/*
 * Shows a list of CommonWordsEntity items as single text rows and passes taps on the text to an
 * optional listener. The caller supplies the list and can replace it with onDataSetChanged, which
 * rebinds everything. The position given to the listener is the one from the bind call.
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

public class SelectCommonWordsAdapter extends RecyclerView.Adapter<SelectCommonWordsAdapter.ViewHolder> {

    private Context context;
    private List<CommonWordsEntity> mList;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Swaps in the given list reference and refreshes all rows without diffing.
     */
    public void onDataSetChanged(List<CommonWordsEntity> list){
        this.mList=list;
        notifyDataSetChanged();
    }

    public SelectCommonWordsAdapter(List<CommonWordsEntity> mList,Context context) {
        this.mList = mList;
        this.context=context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView commonWordsTitleName;

        public ViewHolder(View view) {
            super(view);
            commonWordsTitleName=(TextView)view.findViewById(R.id.common_words_title_name);
        }
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_common_words_list, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        String title=mList.get(position).getContent();
        // Null or empty content is bound as an empty string, so a recycled row does not keep stale
        // text.
        if(!TextUtils.isEmpty(title)){
            viewHolder.commonWordsTitleName.setText(title);
        }else{
            viewHolder.commonWordsTitleName.setText("");
        }

        //点击时若设置了回调则通知
        viewHolder.commonWordsTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so rows already on screen pick up a listener
                // set after binding.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(viewHolder,position);
                }
            }
        });

    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // Needs a non-null list, because size() is called on it directly.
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
