/*
 * Shows unscheduled cars in sections, where each SectionData row's type picks its layout: type 1
 * is a collapsible header, type 2 a plain secondary header, and any other value a car card. A
 * shared isShow flag on each row drives collapsing. Clicking a type 1 header's toggle flips the
 * flag on every row with that header index, stores the new state in the caller's map and redraws
 * the list. Clicking a car card either opens the vehicle monitoring screen or switches
 * MainActivity to its monitor tab and selects that car there.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.SectionData;
import com.jallatec.newhdconcrete.entity.UnscheduleCarInfo;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.UnScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;
import com.jallatec.newhdconcrete.utils.ParChange;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class UnscheduleListAdapter extends BaseListAdapter {

    /**
     * These are the view type codes returned by getItemType. Data types 1 and 2 map straight to
     * the two header codes, and every other value maps to content.
     */
    protected static final int VIEW_TYPE_SECTION_HEADER_1 = 1;
    protected static final int VIEW_TYPE_SECTION_HEADER_2 = 2;
    protected static final int VIEW_TYPE_SECTION_CONTENT = 3;

    private Context mContext;
    private List<SectionData<UnscheduleCarInfo>> mData;
    private UnScheduleFragment unScheduleFragment;
    /**
     * Maps a group index to its collapsed state and is written on each header click. The map
     * object is the caller's, so the caller sees these writes.
     */
    private HashMap<Integer, Boolean> isShowMap;

    public UnscheduleListAdapter(Context context, List<SectionData<UnscheduleCarInfo>> list, UnScheduleFragment fragment, HashMap<Integer, Boolean> isShowMap) {
        this.mContext = context;
        this.mData = list;
        this.unScheduleFragment = fragment;
        this.isShowMap = isShowMap;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION_HEADER_1) {
            return onCreateSectionHeaderViewHolder(parent);
        } else if (viewType == VIEW_TYPE_SECTION_HEADER_2) {
            return onCreateSectionHeaderViewHolder2(parent);
        } else {
            return onCreateSectionViewHolder(parent, viewType);
        }
    }

    private BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unschedule_header, parent, false);

        return new SectionHeaderViewHolder(view);
    }

    /**
     * The second header layout is bound by SectionHeaderViewHolder1, which has no expand or
     * collapse control.
     */
    private BaseViewHolder onCreateSectionHeaderViewHolder2(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unschedule_header2, parent, false);

        return new SectionHeaderViewHolder1(view);
    }

    private BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unschedule_child_item,
                parent, false);

        return new ItemDetailViewHolder(view);
    }


    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return getItemType(position);
    }

    protected int getItemType(int position) {
        // For example, a row with type 2 gives VIEW_TYPE_SECTION_HEADER_2, while types 0 and 3
        // both give VIEW_TYPE_SECTION_CONTENT.
        int type = mData.get(position).getType();
        if (type == 1) {
            return VIEW_TYPE_SECTION_HEADER_1;
        } else if (type == 2) {
            return VIEW_TYPE_SECTION_HEADER_2;
        } else {
            return VIEW_TYPE_SECTION_CONTENT;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public boolean isSectionHeader(int position) {
        // Both header types count as section headers; content rows do not.
        return mData.get(position).getType() == 1 || mData.get(position).getType() == 2;
    }

    public class ItemDetailViewHolder extends BaseViewHolder {
        public CardView itemCardView;
        public LinearLayout unscheduleChildLayout;
        public TextView unscheduleChildStateTv;
        public TextView gridChild;
        public ItemDetailViewHolder(View itemView) {
            super(itemView);
            itemCardView = itemView.findViewById(R.id.item_card_view);
            unscheduleChildLayout = itemView.findViewById(R.id.unschedule_child_layout);
            unscheduleChildStateTv = itemView.findViewById(R.id.unschedule_child_state_tv);
            gridChild = itemView.findViewById(R.id.tv_grid_child);
        }

        @Override
        public void onBindViewHolder(int position) {
            UnscheduleCarInfo bean = mData.get(position).getT();
            boolean isShow = mData.get(position).isShow();

            String carSelfId = bean.getSelfId();
            // The card shows the self id when it has one, and otherwise the cert id.
            if (!TextUtils.isEmpty(carSelfId)){
                gridChild.setText(carSelfId);
            }else {
                gridChild.setText(mData.get(position).getT().getCertId());
            }

            // A true isShow flag means the group is collapsed, so the card is set to GONE and
            // takes no space.
            if (isShow){
                itemCardView.setVisibility(View.GONE);
            }else {
                itemCardView.setVisibility(View.VISIBLE);
            }
            //设置卡片背景色
            unscheduleChildLayout.setBackgroundResource(ParChange.newUnScheduleCarStatusbg(bean.getPictureColorStatus()));
            //设置卡片字样
            unscheduleChildStateTv.setText(ParChange.ScheduleCarStatusText(bean.getPictureColorStatus()));
        }

        @Override
        public void onItemClick(View view, int position) {
            UnscheduleCarInfo t = mData.get(position).getT();
            int carId = t.getCarId();
            String carGroupId = t.getGroupId();
            Logger.e("当前搅拌站id" + unScheduleFragment.getGroupId() + "当前车辆运力搅拌站id" + carGroupId);
            // A car whose group id does not start with the fragment's group id opens a separate
            // monitoring screen. With fragment group "12", a car in "1203" goes to the monitor
            // tab, while a car in "13" opens VehicleMonitoringActivity. The car id is sent as a
            // string extra, along with the fragment's group id rather than the car's.
            if (!carGroupId.startsWith(unScheduleFragment.getGroupId())) {
                //跳转到车辆监控页面
                Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                intent.putExtra("carId", String.valueOf(carId));
                intent.putExtra("groupId", unScheduleFragment.getGroupId());
                mContext.startActivity(intent);
            } else {
                //车辆监控页面找到某辆车
                MainActivity activity = (MainActivity) mContext;
                activity.mTabLayout.getTabAt(1).select();
                MonitorFragment fragment =
                        (MonitorFragment) activity.getSupportFragmentManager().getFragments().get(1);
                fragment.selectCar(String.valueOf(carId));
            }
        }
    }

    private class SectionHeaderViewHolder extends BaseViewHolder {

        public TextView header;
        public TextView openShrinkTv;


        public SectionHeaderViewHolder(View itemView) {
            super(itemView);

            header = (TextView) itemView.findViewById(R.id.tv_unschedule_header);
            openShrinkTv = (TextView) itemView.findViewById(R.id.open_or_shrink_tv);

        }

        @Override
        public void onBindViewHolder(int position) {
            String title = mData.get(position).getHeader();

            // The label names the action on offer. A false flag means the group is open, so it
            // offers "收起" with the shrink icon; a true flag offers "展开" with the open icon.
            if (!mData.get(position).isShow()) {
                openShrinkTv.setText("收起");
                Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.shrink);
                openShrinkTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            } else {
                openShrinkTv.setText("展开");
                Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.open);
                openShrinkTv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            header.setText(title);

            // A new listener is attached on every bind, replacing the one from the holder's
            // previous position. It uses the position captured at bind time.
            openShrinkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int groupIndex = mData.get(position).getHeaderIndex();
                    boolean isShow = mData.get(position).isShow();
                    // The map stores the flag the group is about to have, the negation of the
                    // header's current flag, so it matches the rows after the loop below.
                    if (!isShow) {
                        isShowMap.put(groupIndex, true);
                    } else {
                        isShowMap.put(groupIndex, false);
                    }
                    // Flips every row that shares this header index, the header included, so the
                    // header label and its cards change together. A header at index 2 with three
                    // cards flips four rows.
                    for (int i = 0; i < mData.size(); i++) {
                        int groupIndexi = mData.get(i).getHeaderIndex();
                        if (groupIndexi == groupIndex) {
                            boolean isShowi = mData.get(i).isShow();
                            mData.get(i).setShow(!isShowi);
                        }
                    }
                    // A full refresh is needed because the flipped rows can be anywhere in the
                    // list, not only at this position.
                    UnscheduleListAdapter.this.notifyDataSetChanged();
                }
            });


        }

        /**
         * Header rows ignore row clicks; only the toggle label reacts.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }

    private class SectionHeaderViewHolder1 extends BaseViewHolder {

        public TextView header;

        public SectionHeaderViewHolder1(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.tv_unschedule_header);
        }

        @Override
        public void onBindViewHolder(int position) {
            String title = mData.get(position).getHeader();
            boolean isShow = mData.get(position).isShow();

            header.setText(title);
            // Secondary headers follow the same flag as cards, so they are hidden while their
            // group is collapsed.
            if (isShow) {
                header.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
