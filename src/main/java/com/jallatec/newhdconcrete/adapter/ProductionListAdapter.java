/*
 * Builds one card per production entry in a scrolling list: a title line, an over-supply tag,
 * seven coloured label/value lines, two BisectionLayout2 strips fed with the entry's leave and
 * back car lists, and two nested car lists (in-station in one column, in-building in two). The
 * public show* codes are read at bind time and passed down to those strips and to the in-building
 * list, so they shape each card's car cells. Tapping a car in either nested list does one of two
 * things, depending on the car's group id: it switches MainActivity to its second tab and selects
 * the car there, or it opens VehicleMonitoringActivity.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.entity.ProductionCarListEntity;
import com.jallatec.newhdconcrete.entity.ProductionListEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ProductionFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;
import com.jallatec.newhdconcrete.view.BisectionLayout2;
import com.jallatec.newhdconcrete.view.recycler.BaseListAdapter;
import com.jallatec.newhdconcrete.view.recycler.BaseViewHolder;

import java.util.List;

public class ProductionListAdapter extends BaseListAdapter {
    /**
     * Used for layouts and as the host for car taps; the same-group tap path casts it to
     * MainActivity, so that branch needs this context to be that activity.
     */
    private Context mContext;
    /**
     * Backing list, held by reference; getDataCount treats null as empty, but binding reads it
     * directly, so rows are only bound while it is non-null.
     */
    private List<ProductionListEntity> mData;
    /**
     * Supplies the group id that every car tap compares against, and is handed to both
     * BisectionLayout2 strips.
     */
    private ProductionFragment productionFragment;

    /**
     * Display codes are read fresh on every bind, so a setter affects only rows bound afterwards
     * and rows already on screen keep the old look until they are bound again. showBackStationType
     * goes to the first strip, showTransportType to the second, and the two unload codes go to the
     * in-building list.
     */
    public int showBackStationType;
    public int showTransportType;
    public int showUnloadTimeType1, showUnloadTimeType2;

    public void setShowBackStationType(int showBackStationType) {
        this.showBackStationType = showBackStationType;
    }

    public void setShowTransportType(int showTransportType) {
        this.showTransportType = showTransportType;
    }

    public void setShowUnloadTimeType1(int showUnloadTimeType1) {
        this.showUnloadTimeType1 = showUnloadTimeType1;
    }

    public void setShowUnloadTimeType2(int showUnloadTimeType2) {
        this.showUnloadTimeType2 = showUnloadTimeType2;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_production_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    /**
     * Returns null when there is no list; an index outside the list still throws from List.get.
     */
    public ProductionListEntity getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView address, tvSuper_Square, msgContent1, msgContent2, msgContent3, msgContent4, msgContent5, msgContent6, msgContent7;
        public RecyclerView rv3, rv4;
        public BisectionLayout2 bisectionLayout1, bisectionLayout2;
        /**
         * Hold the listener last added to each nested list, so a rebind of this recycled holder
         * can remove it before adding a new one; otherwise listeners would pile up on the same
         * RecyclerView with every bind.
         */
        private RecyclerView.OnItemTouchListener rv3TouchListener, rv4TouchListener;

        public ItemViewHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            tvSuper_Square = (TextView) itemView.findViewById(R.id.tv_super_square);
            msgContent1 = (TextView) itemView.findViewById(R.id.tv_msg_content1);
            msgContent2 = (TextView) itemView.findViewById(R.id.tv_msg_content2);
            msgContent3 = (TextView) itemView.findViewById(R.id.tv_msg_content3);
            msgContent4 = (TextView) itemView.findViewById(R.id.tv_msg_content4);
            msgContent5 = (TextView) itemView.findViewById(R.id.tv_msg_content5);
            msgContent6 = (TextView) itemView.findViewById(R.id.tv_msg_content6);
            msgContent7 = (TextView) itemView.findViewById(R.id.tv_msg_content7);
            rv3 = (RecyclerView) itemView.findViewById(R.id.recyclerView3);
            rv4 = (RecyclerView) itemView.findViewById(R.id.recyclerView4);
            bisectionLayout1 = (BisectionLayout2) itemView.findViewById(R.id.bisection_layout1);
            bisectionLayout2 = (BisectionLayout2) itemView.findViewById(R.id.bisection_layout2);
        }

        /**
         * Row taps do nothing; only the car cells in the nested lists handle clicks.
         */
        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onBindViewHolder(int position) {
            // A null entry returns early and leaves the row's views as an earlier bind left them.
            ProductionListEntity productionListEntity = mData.get(position);
            if (productionListEntity == null) {
                return;
            }
            String buildingName = productionListEntity.getBuildingName();
            String finishedSquare = productionListEntity.getFinishedSquare();
            String totalMileage = productionListEntity.getTotalMileage();
            String totalSquare = productionListEntity.getTotalSquare();
            int providedTimes = productionListEntity.getProvidedTimes();
            String providedSquare = productionListEntity.getProvidedSquare();
            String intensityLevel = productionListEntity.getIntensityLevel();
            String pourType = productionListEntity.getPourType();
            // Example: intensity C30, pour type P and an empty building name give 【C30】 【P】-.
            String titleText = "【" + intensityLevel + "】" + " 【" + pourType + "】" + (TextUtils.isEmpty(buildingName) ? "-" : buildingName);
            address.setText(titleText);

            // Both squares are parsed as decimals here when present; an empty or missing square
            // hides the tag. The tag shows only when finished exceeds total, e.g. 120 vs 100.
            if (!TextUtils.isEmpty(finishedSquare) && !TextUtils.isEmpty(totalSquare)
                    && Double.valueOf(finishedSquare) > Double.valueOf(totalSquare)) {
                tvSuper_Square.setVisibility(View.VISIBLE);
            } else {
                tvSuper_Square.setVisibility(View.GONE);
            }

            String averageWaitMinute = productionListEntity.getAverageWaitMinute();
            String averageTransportMinute = productionListEntity.getAverageTransportMinute();
            String averageUnloadMinute = productionListEntity.getAverageUnloadMinute();

            // Blanks are swapped for placeholders only after the comparison above, so the
            // comparison still sees the raw values; without the swap a null would be concatenated
            // as the text null. Mileage falls back to a space, minutes to a dash and the squares
            // to an empty string.
            totalMileage = TextUtils.isEmpty(totalMileage) ? " " : totalMileage;
            averageWaitMinute = TextUtils.isEmpty(averageWaitMinute) ? "-" : averageWaitMinute;
            averageTransportMinute = TextUtils.isEmpty(averageTransportMinute) ? "-" : averageTransportMinute;
            averageUnloadMinute = TextUtils.isEmpty(averageUnloadMinute) ? "-" : averageUnloadMinute;
            totalSquare = TextUtils.isEmpty(totalSquare) ? "" : totalSquare;
            finishedSquare = TextUtils.isEmpty(finishedSquare) ? "" : finishedSquare;


            // Each string pairs a grey label with a dark value through font tags, which
            // Html.fromHtml turns into coloured spans; the fifth string also adds the delivered
            // square in blue inside full-width brackets.
            String textView1 = "<font color='#878A92'>平均卸料：</font><font color='#28373B'>" + averageUnloadMinute + " </font><font color='#878A92'>分钟</font>";
            String textView2 = "<font color='#878A92'>平均等待：</font><font color='#28373B'>" + averageWaitMinute + "</font><font color='#878A92'>分钟</font>";
            String textView3 = "<font color='#878A92'>平均运输：</font><font color='#28373B'>" + averageTransportMinute + "</font><font color='#878A92'>分钟</font>";
            String textView4 = "<font color='#878A92'>需求：</font><font color='#28373B'>" + totalSquare + " </font>";
            String textView5 = "<font color='#878A92'>已供：</font><font color='#28373B'>" + finishedSquare + "（</font><font color='#3748FD'>交付" + providedSquare + "</font><font color='#28373B'>）</font>";
            String textView6 = "<font color='#878A92'>车次：</font><font color='#28373B'>" + providedTimes + "</font>";
            String textView7 = "<font color='#878A92'>运距：</font><font color='#28373B'>" + totalMileage + "</font>";

            msgContent1.setText(Html.fromHtml(textView1));
            msgContent2.setText(Html.fromHtml(textView2));
            msgContent3.setText(Html.fromHtml(textView3));
            msgContent4.setText(Html.fromHtml(textView4));
            msgContent5.setText(Html.fromHtml(textView5));
            msgContent6.setText(Html.fromHtml(textView6));
            msgContent7.setText(Html.fromHtml(textView7));

            // The leave list feeds the first strip with the back-station code, and the back list
            // feeds the second strip with the transport code; the numeric and boolean arguments
            // differ per strip and are passed as given.
            List<ProductionCarListEntity> inQueueCarList = productionListEntity.getLeaveCarList();     //离站
            bisectionLayout1.setList(inQueueCarList, 1, productionFragment, mContext, true, showBackStationType);

            List<ProductionCarListEntity> leaveCarList = productionListEntity.getBackCarList();             //回站
            bisectionLayout2.setList(leaveCarList, 3, productionFragment, mContext, false, showTransportType);


            // In-station cars go in a single vertical column; a new layout manager and adapter are
            // built on every bind, so the list always reflects this entry.
            GridLayoutManager gridLayoutManager3 = new GridLayoutManager(mContext, 1);
            gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
            List<ProductionCarListEntity> inStationCarList = productionListEntity.getInStationCarList();

            rv3.setLayoutManager(gridLayoutManager3);
            // Remove the listener from this holder's previous bind before adding the new one.
            if (rv3TouchListener != null) {
                rv3.removeOnItemTouchListener(rv3TouchListener);
            }
            rv3.addOnItemTouchListener(rv3TouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // Asking the parent not to intercept lets this nested list keep drags that
                    // start inside it, instead of the outer list scrolling; returning false leaves
                    // normal handling to the RecyclerView itself.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            // The in-station list always gets two zero codes, whatever the show* settings are.
            ProductionLeftRightListAdapter productionLeftRightListAdapter = new ProductionLeftRightListAdapter(inStationCarList, mContext, 0, 0);
            rv3.setAdapter(productionLeftRightListAdapter);
            productionLeftRightListAdapter.setOnItemClickListener((viewHolder, position1) -> {
                // position1 is the index within the nested list, so the car comes from
                // inStationCarList and not from the outer row. The group match is a prefix test:
                // with fragment group 12, a car in group 123 takes the first branch and a car in
                // group 45 takes the second.
                int deviceId = inStationCarList.get(position1).getCarId();
                if (inStationCarList.get(position1).getGroupId().startsWith(productionFragment.getGroupId())) {
                    // Same group: select MainActivity's tab at index 1 and ask the fragment at
                    // index 1 of the support fragment manager to select the car; this relies on
                    // that fragment being the MonitorFragment.
                    MainActivity activity = (MainActivity) mContext;
                    activity.mTabLayout.getTabAt(1).select();
                    MonitorFragment monitorFragment = (MonitorFragment) (activity.getSupportFragmentManager().getFragments().get(1));
                    monitorFragment.selectCar(String.valueOf(deviceId));
                } else {
                    // Other groups: open the vehicle monitoring screen, passing the car id as a
                    // string along with the fragment's group id.
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(deviceId));
                    intent.putExtra("groupId", productionFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });

            // In-building cars use a two-column grid, with the same touch handling as the
            // in-station list.
            GridLayoutManager gridLayoutManager4 = new GridLayoutManager(mContext, 2);
            gridLayoutManager4.setOrientation(GridLayoutManager.VERTICAL);
            List<ProductionCarListEntity> inBuildingCarList = productionListEntity.getInBuildingCarList();

            rv4.setLayoutManager(gridLayoutManager4);
            if (rv4TouchListener != null) {
                rv4.removeOnItemTouchListener(rv4TouchListener);
            }
            rv4.addOnItemTouchListener(rv4TouchListener = new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            // Unlike the in-station list, this one receives the two unload display codes, which
            // choose the extra values shown in each cell.
            ProductionRightListAdapter productionRightListAdapter = new ProductionRightListAdapter(inBuildingCarList, mContext, showUnloadTimeType1, showUnloadTimeType2);
            rv4.setAdapter(productionRightListAdapter);
            // Same routing as the in-station taps, but the car is read from inBuildingCarList.
            productionRightListAdapter.setOnItemClickListener((viewHolder, position1) -> {
                int deviceId = inBuildingCarList.get(position1).getCarId();
                if (inBuildingCarList.get(position1).getGroupId().startsWith(productionFragment.getGroupId())) {
                    MainActivity activity = (MainActivity) mContext;
                    activity.mTabLayout.getTabAt(1).select();
                    MonitorFragment monitorFragment = (MonitorFragment) (activity.getSupportFragmentManager().getFragments().get(1));
                    monitorFragment.selectCar(String.valueOf(deviceId));
                } else {
                    Intent intent = new Intent(mContext, VehicleMonitoringActivity.class);
                    intent.putExtra("carId", String.valueOf(deviceId));
                    intent.putExtra("groupId", productionFragment.getGroupId());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Stores the list by reference; later changes to it show only when rows are bound again.
     */
    public ProductionListAdapter(Context mContext, List<ProductionListEntity> mData, ProductionFragment productionFragment) {
        this.mContext = mContext;
        this.mData = mData;
        this.productionFragment = productionFragment;
    }
}
