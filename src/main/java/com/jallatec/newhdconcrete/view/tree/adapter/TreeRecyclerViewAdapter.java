/*
 * Shows a flat list of tree nodes as a collapsible tree in a RecyclerView, where a child links to
 * its parent by pid matching the parent's id. Each bind reads the node's children, expanded,
 * visibility, disabled and check flags and sets the row's arrow, size, colour and indent from
 * them. Tapping the row container flips expanded on a parent node, and the two recursive methods
 * walk the whole list by pid to hide or reveal descendants. All state lives in the shared entities
 * themselves, so every change ends with notifyDataSetChanged to rebind all rows.
 */
package com.jallatec.newhdconcrete.view.tree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.TreeEntity;

import java.util.List;

public class TreeRecyclerViewAdapter extends RecyclerView.Adapter<TreeRecyclerViewAdapter.ViewHolder>{
    /**
     * Entities in this list are changed in place by the click handlers, and each bind reads their
     * flags again.
     */
    public List<TreeEntity> data;
    protected LayoutInflater mInflater;
    // 上下文
    protected Context mContext;
    private OnTreeNodeClickListener mListener;

    public interface OnTreeNodeClickListener {
        void onTreeNodeItemClick(ViewHolder holder, int position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, so the view type from getItemViewType does not change what
        // is inflated.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_tree_header,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TreeEntity entity = data.get(position);
        // getChildren must return a non-null list, and only a non-empty one shows the arrow.
        if(entity.getChildren().size()>0){//有子
            holder.titleItemIcon.setVisibility(View.VISIBLE);
            if(entity.isExpanded()) {//展开，向下箭头，true展开，false收缩
                holder.titleItemIcon.setImageResource(R.mipmap.tree_ex);
            }
            else holder.titleItemIcon.setImageResource(R.mipmap.tree_ec);
        }else {
            // INVISIBLE keeps the icon's layout space, unlike GONE.
            holder.titleItemIcon.setVisibility(View.INVISIBLE);
        }

        // The params are changed in place and reapplied below so the new size takes effect.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (entity.isVisibility()) { // 判断是否可以显示
            //如果不需要显示的时候必须这样写，否则仅仅只设置View的隐藏，还是会留下一部分空白
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            param.height = 0;
            param.width = 0;
            holder.itemView.setVisibility(View.GONE);
        }
        // Setting the params back is what asks the row to lay out again at its new size.
        holder.itemView.setLayoutParams(param);
        // Disabled rows are drawn grey and their header click listener is cleared.
        if(entity.isDisabled()){//禁用
            holder.tv_header.setTextColor(ContextCompat.getColor(mContext,R.color.colors_text19));
            holder.tv_header.setOnClickListener(null);
            holder.tv_header.setClickable(false);
        }else {
            if(entity.isCheck()){
                holder.tv_header.setTextColor(ContextCompat.getColor(mContext,R.color.colors_text11));
            }else holder.tv_header.setTextColor(ContextCompat.getColor(mContext,R.color.colors_text13));
            holder.tv_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The position passed is the one this row was last bound with.
                        mListener.onTreeNodeItemClick(holder, position);
                    }
                }
            });
        }

        // Indent grows with depth: a level 3 node gets 60 px of left padding, a root at level 0
        // gets none.
        holder.titleItemIcon.setPadding(entity.getLevel()*20,0,0,0);
        holder.tv_header.setText(entity.getText());
        // Only nodes with children toggle: this flips expanded and hides or reveals the
        // descendants. Tapping a leaf just rebinds.
        holder.r1.setOnClickListener(v -> {
            if(entity.getChildren().size()>0){
                if(entity.isExpanded()){//闭合
                    entity.setExpanded(false);
                    // Collapsing hides every descendant, whatever their own expanded flag says.
                    setVisibility1(entity.getId());
                }else {//变为展开
                    entity.setExpanded(true);
                    // Expanding reveals only the direct children, and goes deeper only under
                    // children that are themselves expanded.
                    setVisibility2(entity.getId());
                }
            }
            notifyDataSetChanged();
        });
    }
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mListener = listener;
    }
    /**
     * 适配器初始化
     *
     * @param context 上下文
     * @param data 数据
     * @throws IllegalArgumentException
     */
    public TreeRecyclerViewAdapter(Context context, List<TreeEntity> data) throws IllegalArgumentException{
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.data=data;
    }

    @Override
    public int getItemViewType(int position) {
        // Parents get view type 1 and leaves get 2.
        if(data.get(position).getChildren().size()>0)return 1;
        else return 2;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when a row moves.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView titleItemIcon;
        public TextView tv_header;
        public RelativeLayout r1;
        public ViewHolder(View view) {
            super(view);
            this.titleItemIcon=view.findViewById(R.id.title_item_icon);
            this.tv_header=view.findViewById(R.id.tv_header);
            this.r1=view.findViewById(R.id.is_show_relative);
        }
    }

    /**
     * Depth-first hide: each call scans the whole list for entries whose pid equals the given id,
     * hides them and recurses on their ids. For A > B > C, a call with A's id hides B, and the
     * call with B's id then hides C. Each entry's pid must be non-null, and each nested call also
     * triggers its own notifyDataSetChanged.
     */
    public void setVisibility1(String pid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPid().equals(pid)) {
                data.get(i).setVisibility(false);
                setVisibility1(data.get(i).getId());
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Reveals the children of pid, recursing only into expanded children, so collapsed subtrees
     * stay hidden. For A > B > C, C reappears only if B is still expanded.
     */
    public void setVisibility2(String pid) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getPid().equals(pid)) {
                data.get(i).setVisibility(true);
                if(data.get(i).isExpanded()){
                    setVisibility2(data.get(i).getId());
                }
            }
        }
        notifyDataSetChanged();
    }
}
