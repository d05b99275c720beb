/*
 * Fills a BaseListAdapter with one card per ScheduleListEntity, showing the building name, total
 * mileage, expected and delivered volume, progress, and four nested car lists: leaving, back, in
 * station and in building. On every bind, ItemViewHolder creates new ScheduleLeftRightListAdapter
 * or ScheduleCarListAdapter instances over the entity's lists. It also passes the leaving and back
 * lists to a HorizontalProgressBar and a BisectionLayout. Every car tap handled here follows one
 * rule: a car whose group id starts with the ScheduleFragment's group id is selected in
 * MainActivity's MonitorFragment tab, and any other car opens VehicleMonitoringActivity.
 */
package com.jallatec.newhdconcrete.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.ScheduleCarListEntity;
import com.jallatec.newhdconcrete.entity.ScheduleListEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;
import com.jallatec.newhdconcrete.view.BisectionLayout;
import com.jallatec.newhdconcrete.view.HorizontalProgressBar;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class ScheduleListAdapter extends BaseListAdapter {

    /**
     * Held by reference as passed in, so the cards reflect the caller's list as it stands when
     * each row is bound.
     */
    private List<ScheduleListEntity> mData;

    private Context mContext;
    /**
     * Supplies the group id that every car tap is compared against, and is handed on to both
     * BisectionLayout instances.
     */
    private ScheduleFragment scheduleFragment;

    public ScheduleListAdapter(Context context, List<ScheduleListEntity> data, ScheduleFragment fragment) {
        mContext = context;
        mData = data;
        this.scheduleFragment = fragment;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * A null data list counts as zero rows rather than failing.
     */
    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Every position reports view type 0, so all cards are inflated from item_schedule_list and
     * any card's holder can be reused for any other card.
     */
    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    /**
     * Returns null when there is no data list; with a list, an out-of-range position throws from
     * List.get.
     */
    public ScheduleListEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView address, miles, msgContent1, msgContent2, msgContent3;
        public RecyclerView rv1, rv2, rv3, rv4;
        public HorizontalProgressBar horizontalProgressBar1, horizontalProgressBar2;
        public BisectionLayout bisectionLayout1, bisectionLayout2;
        /**
         * Per-holder flag that stops the four touch listeners from being added again when
         * RecyclerView rebinds this recycled holder to another card.
         */
        private boolean touchListenersAdded;


        public ItemViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.tv_address);
            miles = itemView.findViewById(R.id.tv_miles);
            msgContent1 = itemView.findViewById(R.id.tv_msg_content1);
            msgContent2 = itemView.findViewById(R.id.tv_msg_content2);
            msgContent3 = itemView.findViewById(R.id.tv_msg_content3);
            rv1 = itemView.findViewById(R.id.recyclerView1);
            rv2 = itemView.findViewById(R.id.recyclerView2);
            rv3 = itemView.findViewById(R.id.recyclerView3);
            rv4 = itemView.findViewById(R.id.recyclerView4);
            horizontalProgressBar1 = itemView.findViewById(R.id.horizontal_progress_bar1);
            horizontalProgressBar2 = itemView.findViewById(R.id.horizontal_progress_bar2);
            bisectionLayout1 = itemView.findViewById(R.id.bisection_layout1);
            bisectionLayout2 = itemView.findViewById(R.id.bisection_layout2);
        }

        /**
         * Taps on the card itself are ignored; only the nested car views react to taps.
         */
        @Override
        public void onItemClick(View v, final int pos) {
        }

        @Override
        public void onBindViewHolder(final int position) {
            // For a null entry, nothing below runs, so the holder keeps showing whatever it was
            // last bound to.
            final ScheduleListEntity entity = mData.get(position);

            if (entity == null) {
                return;
            }
            String buildingName = entity.getBuildingName();
            String finishedPercent = entity.getFinishedPercent();
            String finishedSquare = entity.getFinishedSquare();
            String totalMileage = entity.getTotalMileage();
            String totalSquare = entity.getTotalSquare();

            // A missing building name shows as "-". A mileage of "35.2" shows as "35.2 km", and a
            // null or empty mileage shows as "0 km".
            if (!TextUtils.isEmpty(buildingName)) {
                address.setText(buildingName);
            } else {
                address.setText("-");
            }

            if (!TextUtils.isEmpty(totalMileage)) {
                miles.setText(totalMileage + " km");
            } else {
                miles.setText("0 km");
            }

            // Null values become empty strings so the HTML below shows a blank instead of the text
            // null. For example, a totalSquare of "120" renders as 预计：120 方, while a missing one
            // renders as 预计： 方.
            if (TextUtils.isEmpty(finishedPercent)) {
                finishedPercent = "";
            }

            if (TextUtils.isEmpty(totalSquare)) {
                totalSquare = "";
            }

            if (TextUtils.isEmpty(finishedSquare)) {
                finishedSquare = "";
            }

            // Each line pairs a label in #878A92 with a value in #28373B, built as HTML font tags
            // and turned into styled text by Html.fromHtml. The progress value gets a literal
            // percent sign appended, so a finishedPercent of "45" shows as 45%.
            String msgBuild = "<font color='#878A92'>预计：</font><font color='#28373B'>" + totalSquare + " </font><font color='#878A92'>方</font>";
            String msgDelivery = "<font color='#878A92'>交付：</font><font color='#28373B'>" + finishedSquare + "</font><font color='#878A92'>方</font>";
            String msgProgress = "<font color='#878A92'>进度：</font><font color='#28373B'>" + finishedPercent + "%</font>";

            msgContent1.setText(Html.fromHtml(msgBuild));
            msgContent2.setText(Html.fromHtml(msgDelivery));
            msgContent3.setText(Html.fromHtml(msgProgress));

            // The leaving-car list is shared by horizontalProgressBar1, rv1 and bisectionLayout1,
            // so a tap position from either the bar or rv1 indexes this same list.
            final List<ScheduleCarListEntity> list1 = entity.getLeaveCarList();
            // The leaving bar gets setJust(false) and the back bar gets true; each then receives
            // its list and the context.
            horizontalProgressBar1.setJust(false);
            horizontalProgressBar1.setList(list1, mContext);
            horizontalProgressBar1.setOnItemClickListener(new HorizontalProgressBar.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // The group id is a prefix check. With a fragment group id of "12", a car in
                    // group "1205" matches and is shown in the monitor tab. A car in group "13"
                    // instead opens VehicleMonitoringActivity, with the car id and the fragment's
                    // group id as string extras.
                    int carId = list1.get(pos).getCarId();

                    if (list1.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                        // The cast and the fragment index require the context to be MainActivity
                        // and its fragment manager to list MonitorFragment second, matching tab 1,
                        // which is selected just before.
                        MainActivity mainActivity = (MainActivity) mContext;
                        mainActivity.mTabLayout.getTabAt(1).select();
                        MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                        mf.selectCar(String.valueOf(carId));
                    } else {
                        Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                        intent.putExtra("carId", String.valueOf(carId));
                        intent.putExtra("groupId", scheduleFragment.getGroupId());
                        mContext.startActivity(intent);
                    }
                }
            });
            // A one-column vertical grid, so the leaving cars stack as a single list.
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 1);
            gridLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            rv1.setLayoutManager(gridLayoutManager1);
            // As soon as a gesture reaches the nested list, this asks the enclosing views not to
            // intercept it, so the nested list's own scrolling wins over the outer list. Returning
            // false leaves the event to the nested list's normal handling. It is added only on
            // this holder's first bind, since the listener belongs to the view, not to the data.
            if (!touchListenersAdded) rv1.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ViewParent viewParent = rv.getParent();
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            // A new adapter is created on every bind because each card has its own lists; its
            // click handler repeats the progress bar's group id rule.
            ScheduleLeftRightListAdapter scheduleLeftRightListAdapter1 = new ScheduleLeftRightListAdapter(list1, mContext);
            rv1.setAdapter(scheduleLeftRightListAdapter1);
            bisectionLayout1.setList(list1, mContext, scheduleFragment, true);
            scheduleLeftRightListAdapter1.setOnItemClickListener((holder, pos) -> {
                int carId = list1.get(pos).getCarId();

                if (list1.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.mTabLayout.getTabAt(1).select();
                    MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                    mf.selectCar(String.valueOf(carId));
                } else {
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(carId));
                    intent.putExtra("groupId", scheduleFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });

            GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 1);
            gridLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            // The back-car list drives bisectionLayout2 and horizontalProgressBar2. It is shown in
            // rv2 through ScheduleCarListAdapter with false, so its rows load images from
            // ParChange.getCarState.
            final List<ScheduleCarListEntity> list2 = entity.getBackCarList();
            bisectionLayout2.setList(list2, mContext, scheduleFragment, false);
            horizontalProgressBar2.setJust(true);
            horizontalProgressBar2.setList(list2, mContext);
            horizontalProgressBar2.setOnItemClickListener(new HorizontalProgressBar.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    int carId = list2.get(pos).getCarId();
                    if (list2.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                        MainActivity mainActivity = (MainActivity) mContext;
                        mainActivity.mTabLayout.getTabAt(1).select();
                        MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                        mf.selectCar(String.valueOf(carId));
                    } else {
                        Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                        intent.putExtra("carId", String.valueOf(carId));
                        intent.putExtra("groupId", scheduleFragment.getGroupId());
                        mContext.startActivity(intent);
                    }
                }
            });
            rv2.setLayoutManager(gridLayoutManager2);
            // Same parent-intercept listener as rv1, for the back-car list.
            if (!touchListenersAdded) rv2.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ViewParent viewParent = rv.getParent();
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            ScheduleCarListAdapter scheduleCarListAdapter2 = new ScheduleCarListAdapter(list2, mContext, false);
            rv2.setAdapter(scheduleCarListAdapter2);
            // Taps index list2, the same list the adapter was built on, so positions line up.
            scheduleCarListAdapter2.setOnItemClickListener((holder, pos) -> {
                int carId = list2.get(pos).getCarId();
                if (list2.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.mTabLayout.getTabAt(1).select();
                    MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                    mf.selectCar(String.valueOf(carId));
                } else {
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(carId));
                    intent.putExtra("groupId", scheduleFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });

            GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext, 1);
            gridLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);

            // In-station cars, shown in a single column through ScheduleLeftRightListAdapter.
            final List<ScheduleCarListEntity> list3 = entity.getInStationCarList();
            rv3.setLayoutManager(gridLayoutManager3);
            // Same parent-intercept listener, for the in-station list.
            if (!touchListenersAdded) rv3.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ViewParent viewParent = rv.getParent();
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            ScheduleLeftRightListAdapter scheduleLeftRightListAdapter3 = new ScheduleLeftRightListAdapter(list3, mContext);
            rv3.setAdapter(scheduleLeftRightListAdapter3);
            scheduleLeftRightListAdapter3.setOnItemClickListener((holder, pos) -> {
                int carId = list3.get(pos).getCarId();
                if (list3.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.mTabLayout.getTabAt(1).select();
                    MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                    mf.selectCar(String.valueOf(carId));
                } else {
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(carId));
                    intent.putExtra("groupId", scheduleFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });

            // In-building cars use two columns, unlike the other three lists.
            GridLayoutManager gridLayoutManager4 = new GridLayoutManager(mContext, 2);
            gridLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);

            final List<ScheduleCarListEntity> list4 = entity.getInBuildingCarList();
            rv4.setLayoutManager(gridLayoutManager4);
            // Last of the four parent-intercept listeners, for the in-building grid.
            if (!touchListenersAdded) rv4.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    ViewParent viewParent = rv.getParent();
                    viewParent.requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            // Set only after all four listeners exist, so a later bind skips every one of them.
            // Setting it before any of the checks would leave the remaining lists without a
            // listener on the first bind.
            touchListenersAdded = true;
            ScheduleLeftRightListAdapter scheduleLeftRightListAdapter4 = new ScheduleLeftRightListAdapter(list4, mContext);
            rv4.setAdapter(scheduleLeftRightListAdapter4);
            // Same tap rule as the other lists, reading from list4 so the position matches the
            // order in the two-column grid.
            scheduleLeftRightListAdapter4.setOnItemClickListener((holder, pos) -> {
                int carId = list4.get(pos).getCarId();
                if (list4.get(pos).getGroupId().startsWith(scheduleFragment.getGroupId())) {
                    MainActivity mainActivity = (MainActivity) mContext;
                    mainActivity.mTabLayout.getTabAt(1).select();
                    MonitorFragment mf = (MonitorFragment) mainActivity.getSupportFragmentManager().getFragments().get(1);
                    mf.selectCar(String.valueOf(carId));
                } else {
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(carId));
                    intent.putExtra("groupId", scheduleFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
