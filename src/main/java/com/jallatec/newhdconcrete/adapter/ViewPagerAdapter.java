/*
 * Shows a list of image strings as single-layout pages, each loading its image through
 * GlideLoader.loadPreImage. Taps on the image are passed on, with the bound position, to the
 * listener set through setOnItemClickListener. The holder's own row click does nothing.
 */
package com.jallatec.newhdconcrete.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.view.GlideLoader;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class ViewPagerAdapter extends BaseListAdapter {

    private OnItemClickListener mOnItemClickListener;

    private List<String> mData;

    public ViewPagerAdapter(List<String> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_item,
                parent, false);
        return new ViewPagerAdapter.ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public String getItem(int position) {
        // Returns null only when the list is null; the position must lie within the list.
        return mData == null ? null : mData.get(position);
    }

    @Override
    protected int getDataViewType(int position) {
        // All pages share one layout, so the view type is always 0 and no page is a section
        // header.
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

        public ImageView previewImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            previewImage = (ImageView) itemView.findViewById(R.id.preview_image);
        }

        @Override
        public void onBindViewHolder(int position) {
            String item = mData.get(position);
            //使用Glide加载图片
            new GlideLoader().loadPreImage(previewImage,item);
            // The listener is attached again on every bind and captures that bind's position; taps
            // before a listener is set are ignored.
            previewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(view, position);
                }
            });
        }

        /**
         * Left empty because image taps are handled by the listener set in onBindViewHolder.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
