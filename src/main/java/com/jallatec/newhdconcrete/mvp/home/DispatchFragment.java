/*
 * Home-screen fragment that lets the user pick a station from a searchable list and shows a tabbed
 * ViewPager2 of dispatch pages for it, along with a repeating six-second countdown. Station data
 * comes from baseList in the base class. initData copies it into stationList, which the adapter is
 * built on, and checkStation rebuilds the tabs, adding a production tab only when the station's
 * isViewProduce is "1". Choosing a station saves its index and posts a sticky MessageEvent1(1), a
 * type that getActivityMsg reacts to by rerunning initData. A Handler runnable ticks every second;
 * at zero it posts MessageEvent1(2) and pauses through Refresh until onResume or a MessageEvent8
 * with par1 0 clears it.
 */
package com.jallatec.newhdconcrete.mvp.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.StationListAdapter;
import com.jallatec.newhdconcrete.base.BaseHomeFragment;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent1;
import com.jallatec.newhdconcrete.entity.MessageEvent6;
import com.jallatec.newhdconcrete.entity.MessageEvent8;
import com.jallatec.newhdconcrete.entity.StationListEntity;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ProductionFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueArrivalsFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueDepartureFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.QueueUpFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.ScheduleFragment;
import com.jallatec.newhdconcrete.mvp.home.dispatch.UnScheduleFragment;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.ClearEditText;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jallatec.newhdconcrete.view.recycler.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DispatchFragment extends BaseHomeFragment {

    private TabLayout mTabLayout;
    private TextView stationTextView;
    private ClearEditText stationEditText;
    private MaxHeightRecyclerView maxRecyclerview;
    public RelativeLayout recyclerRl;
    private TextView countDownTv;

    private ViewPager2 viewPager;
    private TabLayoutMediator mMediator;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the last tapped row in the possibly filtered list, not in baseList; the baseList
     * index is what gets saved to preferences.
     */
    private int stationPoistion = 0;
    private List<StationListEntity> stationList = new ArrayList<>();
    /**
     * The adapter is built on this list object, so every refill below clears and adds in place and
     * then calls notifyDataSetChanged rather than assigning a new list.
     */
    private StationListAdapter stationListAdapter = new StationListAdapter(stationList);
    /**
     * Seconds left on the countdown shown in countDownTv; the runnable counts it from 6 down to 0
     * and then resets it to 6.
     */
    public int countDownTime = 6;
    private long countDownMillis = 1000;
    /**
     * While true, the runnable keeps polling but stops counting down. It is set by onPause and at
     * each countdown expiry, and cleared by onResume and by a MessageEvent8 whose par1 is 0.
     */
    public boolean Refresh = false; //刷新参数

    @Override
    public void onResume() {
        // Clearing the flag here lets the countdown resume once the fragment is back in the
        // foreground.
        Refresh = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Pausing freezes the countdown and resets it, so on return the count starts again from 6.
        Refresh = true;
        countDownTime = 6;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removing pending callbacks stops the self-reposting runnable; without this, the loop
        // would keep posting after the fragment is destroyed.
        if (runnable != null && mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent1) {
        // Types 0 and 1 rebuild the station list and tabs; type 2, which this fragment's own
        // countdown posts, is ignored here.
        if (messageEvent1.getType() == 1 || messageEvent1.getType() == 0) {
            initData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefresh(MessageEvent8 messageEvent8) {
        // Any other par1 leaves Refresh unchanged, so a paused countdown stays paused.
        if (messageEvent8.getPar1() == 0) {
            Refresh = false;
        }
    }

    private void initData() {
        // Clearing first keeps repeated calls from duplicating entries when baseList is copied in
        // again.
        stationList.clear();
        init();
        stationList.addAll(baseList);
        if (stationList.size() > stationPoistion) {
            stationTextView.setText(stationList.get(p).getStationName());
        }
        checkStation(p);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispatch, container, false);
        initView(view);
        // Starts the countdown loop; the first tick comes one second after the view is created.
        mHandler.postDelayed(runnable, countDownMillis);
        return view;
    }

    private void initView(View view) {
        stationTextView = view.findViewById(R.id.station_text_view);
        stationEditText = view.findViewById(R.id.station_edit_text);
        stationEditText.addTextChangedListener(new DfuzzyQueryTextChangeListener());
        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        // Tapping the overlay closes search mode: the station label returns, the edit field and
        // list hide, and the keyboard is dismissed.
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {//显示
                stationTextView.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                Function.HideKeyboard(stationEditText);
            }
        });

        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);
        stationListAdapter.setOnItemClickListener((view1, position) -> {
            stationPoistion = position;
            // The tapped row may come from a filtered list, so its position is matched back to
            // baseList by groupId, and that baseList index is the one saved. If several entries
            // share a groupId, the last match wins.
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupId().equals(baseList.get(i).getGroupId())) {
                    PrefsUtil.getInstance(mainActivity).saveInt("key_station_position", i);
                }
            }
            stationTextView.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            recyclerRl.setVisibility(View.GONE);
            Function.HideKeyboard(stationEditText);
            // Sticky, so a subscriber registered later still receives it; type 1 is one that
            // getActivityMsg reacts to by rerunning initData.
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });

        stationTextView.setOnClickListener(v -> {
            // Scrolls to the saved baseList index; the list is unfiltered again because
            // setText("") below fires afterTextChanged with empty text.
            int keyStationPosition = PrefsUtil.getInstance(mainActivity).getInt("key_station_position");
            maxRecyclerview.scrollToPosition(keyStationPosition);
            stationListAdapter.notifyDataSetChanged();

            recyclerRl.setVisibility(View.VISIBLE);
            stationTextView.setVisibility(View.GONE);
            stationEditText.setVisibility(View.VISIBLE);
            stationEditText.setFocusable(true);
            stationEditText.setFocusableInTouchMode(true);
            stationEditText.requestFocus();
            // Clearing the text triggers afterTextChanged, which refills stationList with the
            // whole of baseList.
            stationEditText.setText("");
            Function.showSoftKeyboard(mainActivity);
        });


        //倒计时
        countDownTv = view.findViewById(R.id.count_down_tv);
        mTabLayout = view.findViewById(R.id.dispatch_tablayout);
        viewPager = view.findViewById(R.id.dispatch_viewpager);
    }

    /**
     * 收到切换tab消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPosition(MessageEvent6 messageEvent6) {
        Logger.e("收到滚动消息" + messageEvent6.getPar1());
        // Five pages means the layout without the production tab. In both layouts the selected tab
        // is the 非调度 (unscheduled) page: index 1 of five or index 2 of six.
        if (mFragments.size() == 5) {//非调度
            if (mTabLayout != null) {
                mTabLayout.getTabAt(1).select();
            }
        } else {
            if (mTabLayout != null) {
                mTabLayout.getTabAt(2).select();
            }
        }
    }

    /**
     * Titles and icons for the six-tab layout. The mediator indexes both arrays by tab position,
     * so they must stay in the same order as the fragments added in initTab.
     */
    public String[] mTitles1 = {"生产", "调度", "非调度", "排队", "进站", "出站"};
    public int[] icon1 = {R.drawable.selector_tab_production_image, R.drawable.selector_tab_dispatch_image, R.drawable.selector_tab_unschedule_image,
            R.drawable.selector_tab_queue_up_image, R.drawable.selector_tab_arrivals_image, R.drawable.selector_tab_departure_image};

    /**
     * Titles and icons for the five-tab layout without 生产 (production); the same ordering rule
     * applies as for the six-tab arrays.
     */
    public String[] mTitles = {"调度", "非调度", "排队", "进站", "出站"};
    public int[] icon = {R.drawable.selector_tab_dispatch_image, R.drawable.selector_tab_unschedule_image,
            R.drawable.selector_tab_queue_up_image, R.drawable.selector_tab_arrivals_image, R.drawable.selector_tab_departure_image};

    private void initTab(String isViewProduce) {
        // The old mediator is detached before a new adapter and mediator are set, so the TabLayout
        // is not driven by two mediators at once.
        if (mMediator != null) {
            mMediator.detach();
        }
        // Only "1" turns on the production page; null, empty or any other value gives the
        // five-page layout.
        if (!TextUtils.isEmpty(isViewProduce) && "1".equals(isViewProduce)) {
            mFragments.clear();
            mFragments.add(new ProductionFragment());
            mFragments.add(new ScheduleFragment());
            mFragments.add(new UnScheduleFragment());
            mFragments.add(new QueueUpFragment());
            mFragments.add(new QueueArrivalsFragment());
            mFragments.add(new QueueDepartureFragment());
            // A limit equal to the page count keeps every page alive at once instead of recreating
            // pages on swipe.
            viewPager.setOffscreenPageLimit(6);
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    // Returns the instances built above rather than new ones, so each page is the
                    // fragment object held in mFragments.
                    return mFragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return mFragments.size();
                }
            });
            mMediator = new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_dispatch, null);
                // -2 and -1 are ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT: the tab view
                // wraps its width and fills the tab's height.
                inflate.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
                ImageView ivTabImg;
                TextView tvTabDes;
                ivTabImg = inflate.findViewById(R.id.iv_tab_img);
                tvTabDes = inflate.findViewById(R.id.tv_tab_des);
                ivTabImg.setBackgroundResource(icon1[position]);
                tvTabDes.setText(mTitles1[position]);
                tab.setCustomView(inflate);
            });
            mMediator.attach();

            // In this layout, index 2 is 非调度, the same page that setPosition selects.
            mTabLayout.getTabAt(2).select();
        } else {
            mFragments.clear();
            mFragments.add(new ScheduleFragment());
            mFragments.add(new UnScheduleFragment());
            mFragments.add(new QueueUpFragment());
            mFragments.add(new QueueArrivalsFragment());
            mFragments.add(new QueueDepartureFragment());
            viewPager.setOffscreenPageLimit(5);
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getItemCount() {
                    return mFragments.size();
                }
            });
            mMediator = new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_dispatch, null);
                inflate.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
                ImageView ivTabImg;
                TextView tvTabDes;
                ivTabImg = inflate.findViewById(R.id.iv_tab_img);
                tvTabDes = inflate.findViewById(R.id.tv_tab_des);
                ivTabImg.setBackgroundResource(icon[position]);
                tvTabDes.setText(mTitles[position]);
                tab.setCustomView(inflate);
            });
            mMediator.attach();

            // In the five-page layout, index 1 is again 非调度.
            mTabLayout.getTabAt(1).select();
        }
    }


    private void checkStation(int position) {
        if (stationList.size() > 0) {
            // The tab layout follows the isViewProduce value of the station at position, so
            // switching stations can add or drop the production page.
            initTab(stationList.get(position).getIsViewProduce());
        }

        // Leaves only the entry at position checked and unchecks any other that was checked.
        for (int i = 0; i < stationList.size(); i++) {
            if (i == position) {
                stationList.get(position).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
    }


    private Handler mHandler = new Handler();

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // While Refresh is true, the runnable still reposts itself each second so the loop
            // never stops, but countDownTime and the label stay unchanged.
            if (Refresh) {
                // 刷新中：倒计时暂停，仅继续轮询
                mHandler.postDelayed(runnable, countDownMillis);
            } else {
                countDownTime--;
                countDownTv.setText(countDownTime + "");
                // 必须自己不断的延迟重复自己
                mHandler.postDelayed(runnable, countDownMillis);
                // Trace: starting at 6, the ticks show 5, 4, 3, 2, 1, 0. On the tick that reaches
                // 0, the count resets to 6, Refresh pauses further ticks, and a sticky
                // MessageEvent1(2) is posted. The first value shown after unpausing is 5.
                if (countDownTime == 0) {
                    countDownTime = 6;
                    Refresh = true;
                    EventBus.getDefault().postSticky(new MessageEvent1(2));
                }
            }
        }
    };

    private final class DfuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering always starts again from baseList, so narrowing or widening the query
            // never depends on the previous result.
            stationList.clear();
            String trim;
            if (!TextUtils.isEmpty(s)) {
                trim = s.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String stationName = baseList.get(i).getStationName();
                    String groupName = baseList.get(i).getGroupName();
                    // Matching is a case-sensitive substring test on station name, then on group
                    // name. The else-if adds each station at most once; for example, query "2"
                    // against station "Plant 2" in group "North 2" adds it once.
                    if (!TextUtils.isEmpty(stationName) && stationName.contains(trim)) {
                        stationList.add(baseList.get(i));
                    } else if (!TextUtils.isEmpty(groupName) && groupName.contains(trim)) {
                        stationList.add(baseList.get(i));
                    }
                }
            } else {
                // Empty or null text shows the full baseList again.
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            stationListAdapter.notifyDataSetChanged();
        }
    }
}
