/*
 * Splits production car entries into six side-by-side columns by progress fraction, in the same
 * way as the scheduling layout. setList stores type and setType, refills six buckets from each
 * car's fraction, then rebuilds six equally weighted RecyclerViews backed by
 * ProductionLeftRightListAdapter, which also receives type and setType. A tap either opens
 * VehicleMonitoringActivity for a car outside the fragment's group prefix or selects the car in
 * MainActivity's monitor tab.
 */
package com.jallatec.newhdconcrete.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.newhdconcrete.adapter.ProductionLeftRightListAdapter;
import com.jallatec.newhdconcrete.entity.ProductionCarListEntity;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.home.MonitorFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ProductionFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.VehicleMonitoringActivity;

import java.util.ArrayList;
import java.util.List;

public class BisectionLayout2 extends LinearLayout {
    /**
     * Both values are kept from the last setList call and passed unchanged to every column
     * adapter.
     */
    int type;
    int setType;
    /**
     * Six buckets, one per column from left to right, emptied and refilled by setList.
     */
    List<ProductionCarListEntity> list1;
    List<ProductionCarListEntity> list2;
    List<ProductionCarListEntity> list3;
    List<ProductionCarListEntity> list4;
    List<ProductionCarListEntity> list5;
    List<ProductionCarListEntity> list6;

    public BisectionLayout2(Context context) {
        super(context);
        // The buckets are created in every constructor, so setList can clear them without null
        // checks.
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    public BisectionLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    public BisectionLayout2(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        setUpView();
    }

    /**
     * b works as in the scheduling layout: true uses 1 minus the building fraction, false uses the
     * station fraction. The context must be the MainActivity, because click casts it.
     */
    public void setList(List<ProductionCarListEntity> list, int type, ProductionFragment fragment, Context context, boolean b, int setType) {
        this.type = type;
        this.setType = setType;

        // Cleared so repeated calls do not keep cars from the previous data.
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();
        list5.clear();
        list6.clear();

        float f;
        for (int i = 0; i < list.size(); i++) {
            if (b){
                f = 1-list.get(i).getPercentFromBuilding();
            }else {
                // Example: with b false, a station fraction of 0.5 falls in [0.48, 0.64) and goes
                // to the fourth column.
                f =  list.get(i).getPercentFromStation();
            }
            // Bands are 0.16 wide up to 0.80, and the sixth band takes everything above that.
            // Negative values go to the first column, values above 1 go to the last, and NaN
            // matches no branch and is left out.
            if (f < 0.16F) {
                list1.add(list.get(i));
            } else if (f >= 0.16F && f < 0.32F) {
                list2.add(list.get(i));
            } else if (f >= 0.32F && f < 0.48F) {
                list3.add(list.get(i));
            } else if (f >= 0.48F && f < 0.64F) {
                list4.add(list.get(i));
            } else if (f >= 0.64F && f < 0.80F) {
                list5.add(list.get(i));
            } else if (f >= 0.80F) {
                list6.add(list.get(i));
            }
        }


            // Columns are rebuilt on each call, so the adapters always see this call's buckets,
            // type and setType.
            removeAllViews();
            for (int i = 0; i < 6; i++) {
                // Weight 1 for all six columns shares the width equally among them.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
                RecyclerView recyclerView = new RecyclerView(getContext());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                if (i == 0) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list1, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    // Each listener is bound to its own bucket, so the position is the index
                    // within that column.
                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list1,position,fragment,context));

                } else if (i == 1) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list2, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list2,position,fragment,context));

                } else if (i == 2) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list3, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list3,position,fragment,context));

                } else if (i == 3) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list4, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list4,position,fragment,context));

                } else if (i == 4) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list5, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list5,position,fragment,context));

                } else if (i == 5) {
                    ProductionLeftRightListAdapter productionleftRightListAdapter = new ProductionLeftRightListAdapter(list6, getContext(),type,setType);
                    recyclerView.setAdapter(productionleftRightListAdapter);

                    productionleftRightListAdapter.setOnItemClickListener((v, position) -> click(list6,position,fragment,context));

                }
                addView(recyclerView, params);
            }
    }

    private void click(List<ProductionCarListEntity> list, int position, ProductionFragment fragment, Context context) {
        int id = list.get(position).getCarId();
        // A prefix match decides the route: a car in group "12" counts as inside fragment group
        // "1" and stays in the app's monitor tab. Any other car opens the monitoring screen with
        // its id and the fragment's group id.
        if (!list.get(position).getGroupId().startsWith(fragment.getGroupId())){

            Intent intent = new Intent(getContext(), VehicleMonitoringActivity.class);
            intent.putExtra("carId", String.valueOf(id));
            intent.putExtra("groupId",fragment.getGroupId());
            getContext().startActivity(intent);

        } else {
            // The cast to MainActivity and the cast of fragment index 1 to MonitorFragment both
            // depend on the caller's context and the fragment order.
            MainActivity mainActivity = (MainActivity) context;
            mainActivity.mTabLayout.getTabAt(1).select();
            List<Fragment> fragments = mainActivity.getSupportFragmentManager().getFragments();

            MonitorFragment fragment1 = (MonitorFragment) fragments.get(1);
            fragment1.selectCar(String.valueOf(id));
        }
    }

    private void setUpView() {
        // Horizontal orientation places the six weighted columns side by side.
        setOrientation(LinearLayout.HORIZONTAL);
    }


}
