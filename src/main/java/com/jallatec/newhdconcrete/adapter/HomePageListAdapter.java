/*
 * Shows home-page entries, each a title plus a Drawable loaded through GlideLoader. It builds on
 * RecyclerView.Adapter directly rather than on BaseListAdapter. Taps on a row's container go to
 * the listener set with setOnItemClickListener. That listener receives the holder and the bound
 * position, passed twice as both position and id.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.HomePageListEntity;
import com.jallatec.newhdconcrete.view.GlideLoader;

import java.util.List;

public class HomePageListAdapter extends RecyclerView.Adapter<HomePageListAdapter.ViewHolder> {
    /**
     * Held by reference. getItemCount reads its size without a null check, so it must be non-null
     * whenever the RecyclerView asks for a count.
     */
    private List<HomePageListEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public HomePageListAdapter(List<HomePageListEntity> data, Context context) {
        this.mList = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private ViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_page_info, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomePageListEntity homePageList = mList.get(position);
        String title = homePageList.getTitle();
        Drawable image = homePageList.getImage();

        // An empty title leaves the text view untouched, so a reused holder keeps the title it
        // showed before.
        if (!TextUtils.isEmpty(title)) {
            holder.tv.setText(title);
        }
        new GlideLoader().loadImage2(holder.iv, image);

        // A new click listener is set on every bind, so it always reports the position from the
        // current bind.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is also passed as the id, so callers reading either value get
                    // the same number.
                    mOnItemClickListener.onItemClick(holder, position, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; all binding happens in the adapter's
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv;
        public LinearLayout ll;


        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.title_home_page);
            iv = view.findViewById(R.id.image_home_page);
            ll = view.findViewById(R.id.home_page_ll);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position, int id);
    }

}
