/*
 * Shows a list of type names in which each entry's check flag decides whether its row is
 * highlighted with a right-hand icon, a distinct text colour and bold text. Clicks reach the
 * optional listener with the holder's adapter position. This adapter never changes the check flags
 * itself, so the caller has to update the entities and have the rows bound again to move the
 * highlight.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.ProductionTypeEntity;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class ProductionTypeListAdapter extends BaseListAdapter {
    private List<ProductionTypeEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_production_type_list, parent, false);
        // The parent's context is stored in each holder for the drawable and colour lookups during
        // binding.
        return new ItemViewHolder(view, parent.getContext());
    }

    public ProductionTypeListAdapter(List<ProductionTypeEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    public ProductionTypeEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView licensePlateTv;
        private Context context;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            licensePlateTv = (TextView) itemView.findViewById(R.id.license_plate_tv);
            this.context = context;
        }

        @Override
        public void onItemClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is used instead of the position argument, so the listener
                    // gets the holder's current place in the adapter; it can be
                    // RecyclerView.NO_POSITION while the holder is being removed.
                    mOnItemClickListener.onItemClick(view, getAdapterPosition());
                }
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns early and leaves the row showing whatever an earlier bind set.
            ProductionTypeEntity productionTypeEntity = mData.get(position);
            if (productionTypeEntity == null) {
                return;
            }
            String typeName = productionTypeEntity.getTypeName();
            boolean isCheck = productionTypeEntity.isCheck();

            // An empty or null name leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(typeName)) {
                licensePlateTv.setText(typeName);
            }
            // Both branches set the icon, the colour and the typeface, so a recycled row never
            // keeps the look of a previously checked one.
            if (isCheck) {
                Drawable drawableRight = ContextCompat.getDrawable(context, R.mipmap.select_setting);
                licensePlateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                licensePlateTv.setTextColor(ContextCompat.getColor(context, R.color.colors_text11));
                licensePlateTv.setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                licensePlateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                licensePlateTv.setTextColor(ContextCompat.getColor(context,R.color.colors_text30));
                licensePlateTv.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
