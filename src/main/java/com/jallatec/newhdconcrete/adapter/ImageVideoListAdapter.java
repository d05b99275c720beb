/*
 * Shows media paths as thumbnails loaded through GlideLoader. Paths ending in "mp4" also show an
 * extra marker image. A tap on a thumbnail calls the listener set with setOnItemClickListener,
 * passing the holder and the bound position.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.view.GlideLoader;

import java.util.List;

public class ImageVideoListAdapter extends RecyclerView.Adapter<ImageVideoListAdapter.ViewHolder> {
    /**
     * Each path is used twice during bind: for the mp4 test and as the source given to
     * GlideLoader.loadImage.
     */
    private List<String> mList;
    private OnItemClickListener mOnItemClickListener;
    private Context context;


    public ImageVideoListAdapter(List<String> data, Context context) {
        this.mList = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }


    private ViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_video_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String path = mList.get(position);

        // Compares the last three characters exactly, so "clip.mp4" shows the marker image. An
        // empty or null path hides it.
        if (!TextUtils.isEmpty(path) && path.substring(path.length() - 3).equals("mp4")) {
            holder.vi.setVisibility(View.VISIBLE);
        } else {
            holder.vi.setVisibility(View.GONE);
        }

        new GlideLoader().loadImage(holder.taskIv, path);

        // Rewired on every bind, so the reported position matches the current bind. With no
        // listener set, a tap does nothing.
        holder.taskIv.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the size without a null check, so the list must be non-null.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView taskIv, vi;

        public ViewHolder(View view) {
            super(view);
            taskIv = view.findViewById(R.id.task_image_iv);
            vi = view.findViewById(R.id.video_image);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ImageVideoListAdapter.ViewHolder holder, int position);
    }

}
