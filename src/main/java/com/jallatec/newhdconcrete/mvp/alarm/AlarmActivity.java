/*
 * Hosts three alarm list fragments in a ViewPager2 behind tabs and drives them through sticky
 * EventBus MessageEvents. A tab selection sends code 4 with an alarm source, and a submitted
 * search sends code 3 with start time, end time, checked alarm ids and source. Tab order differs
 * from source order: tab 0 uses source "1" and alarmTypeList2, tab 1 uses source "0" and
 * alarmTypeList1, and tab 2 uses source "2" and alarmTypeList3. Alarm types are loaded per source
 * through IAlarmTypeListPresenterImpl and picked in a bottom popup. The popup's checked flags,
 * kept on the shared entities, feed both the label text and the search payload, and incoming
 * MessageEvent4 counts update a badge on each tab.
 */
package com.jallatec.newhdconcrete.mvp.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.AlarmTypeListAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.entity.AlarmTypeListEntity;
import com.jallatec.newhdconcrete.entity.MessageEvent;
import com.jallatec.newhdconcrete.entity.MessageEvent4;
import com.jallatec.newhdconcrete.mvp.alarm.contract.IAlarmTypeListContract;
import com.jallatec.newhdconcrete.mvp.alarm.presenter.IAlarmTypeListPresenterImpl;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.recycler.CustomLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmActivity extends BaseAppCompatActivity {

    private TabLayout mTabLayout;

    /**
     * Filled once in initView and handed to the pager adapter in this order, so position 0 is
     * AlarmList1Fragment, 1 is AlarmList2Fragment and 2 is AlarmList3Fragment.
     */
    private ArrayList<Fragment> mFragments =new ArrayList<>();

    /**
     * Format of the times picked in the dialogs, which is also the text the search event carries
     * for them.
     */
    private String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Millis of the start picked in the dialog. It stays 0 until the start dialog is used, and
     * while it is 0 the order check in EndTimeSetListener is skipped.
     */
    private long millSeconds1;//起
    /**
     * Millis of the end picked in the dialog. It stays 0 until the end dialog is used, and while
     * it is 0 the order check in StartTimeSetListener is skipped.
     */
    private long millSeconds2;//止

    private TextView startTime;
    private TextView endTime;
    private RelativeLayout relativeSearch;
    private TextView alarmType;

    /**
     * Search range as text, seeded from DateUtils in initView and replaced by each picker result.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;

    /**
     * Tab positions compared in onTabSelected.
     */
    private int OnePage=0;
    private int TwoPage=1;
    private int ThreePage=2;

    /**
     * Alarm types per source, filled by getAlarmTypeList: list1 from source "0", list2 from "1",
     * list3 from "2". The checked flags on these entities are the selection state.
     */
    private List<AlarmTypeListEntity> alarmTypeList1 = new ArrayList<>();
    private List<AlarmTypeListEntity> alarmTypeList2 = new ArrayList<>();
    private List<AlarmTypeListEntity> alarmTypeList3 = new ArrayList<>();

    /**
     * Type label per tab position (typeStr1 for tab 0, and so on). It is written on popup submit
     * and put back into alarmType when that tab is selected, and stays null until the first
     * submit.
     */
    private String typeStr1,typeStr2,typeStr3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so getMessageSize receives MessageEvent4 badge counts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_alarm,"报警", R.mipmap.alarm_search);

        initView();
        // The toolbar icon toggles the search panel between visible and gone, and leaves any other
        // visibility state as it is.
        extendToolbar.setOnItemClickListener(v -> {
            if(View.VISIBLE == relativeSearch.getVisibility()){
                relativeSearch.setVisibility(View.GONE);
            } else if(View.GONE == relativeSearch.getVisibility()){
                relativeSearch.setVisibility(View.VISIBLE);
            }
        });

        // One asynchronous request per alarm source, each filling the list for that source. A
        // popup opened before a reply arrives shows an empty list.
        getAlarmTypeList("0");
        getAlarmTypeList("1");
        getAlarmTypeList("2");


    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(){
        relativeSearch=findViewById(R.id.relative_search);
        // Consumes clicks on the search panel so they do nothing
        relativeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
//        初始化时间
        mSelectedStartTime=DateUtils.getStringDate1();
        mSelectedEndTime=DateUtils.getStringDate();
        startTime=findViewById(R.id.alarm_start_time);
        startTime.setText(mSelectedStartTime);
        startTime.setOnClickListener(v -> {
            // Opens at the current time when no start is set, and otherwise at the selected start
            // converted back to millis.
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedStartTime)?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(AlarmActivity.this,"开始时间", Type.ALL, new StartTimeSetListener()):
                    TimePickerDialogGetter.getPointedTimePickerDialog(AlarmActivity.this,"开始时间",DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener());
            dialog.show(getSupportFragmentManager(), "All");
        });
        endTime= findViewById(R.id.alarm_end_time);
        endTime.setText(mSelectedEndTime);
        endTime.setOnClickListener(v -> {
            // Same as the start picker, but seeded from the selected end time.
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedEndTime)?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(AlarmActivity.this,"结束时间", Type.ALL, new EndTimeSetListener()):
                    TimePickerDialogGetter.getPointedTimePickerDialog(AlarmActivity.this,"结束时间",DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener());
            dialog.show(getSupportFragmentManager(), "All");
        });

        TextView tv1=findViewById(R.id.search_go_text);
        // Both bounds must be non-empty. Then the current tab's checked ids and source go out as a
        // sticky code-3 MessageEvent and the panel closes. For example, on tab 0 with two types
        // checked, the payload holds those two ids as a JSON array and source "1".
        tv1.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mSelectedStartTime)){
                Toa.showShort("开始时间不能为空");
            } else if(TextUtils.isEmpty(mSelectedEndTime)){
                Toa.showShort("结束时间不能为空");
            } else{
                if (mTabLayout.getSelectedTabPosition()==0){
                    String  text =getAlarmTypeStr(alarmTypeList2);
                    EventBus.getDefault().postSticky(new MessageEvent(3,mSelectedStartTime,mSelectedEndTime,text,"1"));
                }else if (mTabLayout.getSelectedTabPosition()==1){
                    String  text =getAlarmTypeStr(alarmTypeList1);
                    EventBus.getDefault().postSticky(new MessageEvent(3,mSelectedStartTime,mSelectedEndTime,text,"0"));
                }else if (mTabLayout.getSelectedTabPosition()==2){
                    String  text =getAlarmTypeStr(alarmTypeList3);
                    EventBus.getDefault().postSticky(new MessageEvent(3,mSelectedStartTime,mSelectedEndTime,text,"2"));
                }
                relativeSearch.setVisibility(View.GONE);
            }
        });
       TextView cancel= findViewById(R.id.search_cancel_text);
        cancel.setOnClickListener(v -> {
            relativeSearch.setVisibility(View.GONE);
        });

        alarmType=findViewById(R.id.tv_select_alarm_type);
        // Opens the type popup on the list that belongs to the current tab's source, using the
        // same tab-to-list mapping as the search button.
        alarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTabLayout.getSelectedTabPosition()==0){
                    createPopupWindow(alarmType,alarmTypeList2);
                }else if (mTabLayout.getSelectedTabPosition()==1){
                    createPopupWindow(alarmType,alarmTypeList1);
                }else if (mTabLayout.getSelectedTabPosition()==2){
                    createPopupWindow(alarmType,alarmTypeList3);
                }

            }
        });
        mTabLayout =findViewById(R.id.alarm_tab_layout);
        ViewPager2 mViewPager = findViewById(R.id.alarm_view_pager);
        // Swiping is turned off, so pages change only through the tabs.
        mViewPager.setUserInputEnabled(false);

        mFragments.add(new AlarmList1Fragment());
        mFragments.add(new AlarmList2Fragment());
        mFragments.add(new AlarmList3Fragment());

        // createFragment hands back the prebuilt instances from mFragments rather than creating
        // new ones.
        mViewPager.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });
        // With three pages, a limit of 2 keeps every fragment alive whichever page is selected.
        mViewPager.setOffscreenPageLimit(2);
        final String[] tabTitles = new String[]{getString(R.string.platform_alarm),getString(R.string.device_alarm),getString(R.string.safe_alarm)};
        // Each tab gets a custom view holding its title and the alarm_size_tv badge, which
        // getMessageSize later reaches through getCustomView.
        new TabLayoutMediator(mTabLayout, mViewPager, true, (tab, position) -> {
            View v = LayoutInflater.from(this).inflate(R.layout.alarm_tab_view,null);
            TextView title = v.findViewById(R.id.alarm_title_tv);
            title.setText(tabTitles[position]);
            tab.setCustomView(v);
        }).attach();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Restores this tab's saved type label and posts a sticky code-4 MessageEvent with
                // the tab's source, using the same tab-to-source mapping as the search button.
                if (tab.getPosition() == OnePage) {
                    alarmType.setText(typeStr1);
                    EventBus.getDefault().postSticky(new MessageEvent(4,"1"));
                } else if (tab.getPosition() == TwoPage){
                    alarmType.setText(typeStr2);
                    EventBus.getDefault().postSticky(new MessageEvent(4,"0"));
                }else if (tab.getPosition() == ThreePage) {
                    alarmType.setText(typeStr3);
                    EventBus.getDefault().postSticky(new MessageEvent(4,"2"));

                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Collects the alarm ids of checked entries, in list order, into a Gson JSON array. With
     * nothing checked the result is the empty array "[]".
     */
    private String  getAlarmTypeStr(List<AlarmTypeListEntity>  alarmTypeList){
        List<String> alarmIdList=new ArrayList<>();
        for (int i=0;i<alarmTypeList.size();i++){
            if (alarmTypeList.get(i).isChecked()){
                alarmIdList.add(alarmTypeList.get(i).getAlarmId());
            }
        }
        Gson gson=new Gson();
        String json=gson.toJson(alarmIdList);

        return  json;
    }


    /**
     * Entry i of the event list is the count for tab i, as a decimal string. Zero hides the badge,
     * a positive value shows it, and values above 99 are capped: "150" shows "99+", "7" shows "7".
     * A negative value leaves the badge unchanged. Each entry must parse as an int, and the list
     * must be no longer than the tab count, because getTabAt(i) is dereferenced directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageSize(MessageEvent4 event){
        List<String> list =event.getList();
        for (int i=0;i<list.size();i++){
            View  view=mTabLayout.getTabAt(i).getCustomView();
            TextView alarmSize=view.findViewById(R.id.alarm_size_tv);
            String msg=list.get(i);

            int m=Integer.parseInt(msg);
            if (m==0){
                alarmSize.setVisibility(View.GONE);
            }else if (m>0){
                alarmSize.setVisibility(View.VISIBLE);
                if (m>99){
                    alarmSize.setText("99+");
                }else {
                    alarmSize.setText(list.get(i));
                }
            }
        }

    }

    /**
     * Builds a presenter whose callbacks are bound to this source. getPar supplies {"alarmSource":
     * type} as JSON, success appends the results to the matching list, and errors are shown as a
     * toast. Calling it twice for one source appends the results again, since the lists are never
     * cleared.
     */
    private void  getAlarmTypeList(String type){
        IAlarmTypeListPresenterImpl presenter =new IAlarmTypeListPresenterImpl(AlarmActivity.this, new IAlarmTypeListContract.IView() {
            @Override
            public void success(List<AlarmTypeListEntity> alarmTypes) {
                if ("0".equals(type)){
                    alarmTypeList1.addAll(alarmTypes);
                }
                if ("1".equals(type)){
                    alarmTypeList2.addAll(alarmTypes);
                }
                if ("2".equals(type)){
                    alarmTypeList3.addAll(alarmTypes);
                }

            }
            @Override
            public String getPar() {
                Map<String,String> params =new HashMap<>();
                params.put("alarmSource",type);
                return JSON.toJSONString(params);
            }

            @Override
            public void showErrInfo(String err) {
                Toa.showShort(err);
            }
        });
        presenter.getMessage();
    }
    /**
     * Replaced on every popup, so the select-all listener refreshes the adapter currently on
     * screen.
     */
    AlarmTypeListAdapter alarmTypeListAdapter;

    /**
     * Builds a full-screen, focusable popup over the given list and shows it from the bottom. Item
     * taps and select-all write straight into the list's entities, so the selection outlives the
     * popup even when it is closed with cancel. Submit only turns the checked names into the label
     * text.
     */
    private void createPopupWindow(TextView view,List<AlarmTypeListEntity> alarmTypeList) {
        view.measure(0,0);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        View popupWindowRootView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.popup_window_view1, null);
        RecyclerView recyclerView = popupWindowRootView.findViewById(R.id.recyclerView);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        alarmTypeListAdapter = new AlarmTypeListAdapter(alarmTypeList, this);
        recyclerView.setAdapter(alarmTypeListAdapter);

        alarmTypeListAdapter.setOnItemClickListener(new AlarmTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AlarmTypeListAdapter.ViewHolder holder,int position) {
                AlarmTypeListEntity alarmEntity  =alarmTypeList.get(position);
                // Flips the flag and repaints only this row's icon and text colour instead of
                // notifying the adapter.
                alarmEntity.setChecked(!alarmEntity.isChecked());
                if (alarmEntity.isChecked()){
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.tv.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colors_text11));
                }else{
                    holder.iv.setVisibility(View.GONE);
                    holder.tv.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colors_text13));
                }

                for (int i=0; i < alarmTypeList.size(); i++){
                    alarmTypeList.get(i).isChecked();
                }
            }
        });

        CheckBox selectButton = popupWindowRootView.findViewById(R.id.select_all_alarm_type);
        // Checks or clears every entry and redraws the whole list. When checked, the button text
        // reports the full list size, not the count that was already checked.
        selectButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                //                    全选
                for (int i=0; i <alarmTypeList.size(); i++) {
                    AlarmTypeListEntity deviceEntity = alarmTypeList.get(i);
                    if (!deviceEntity.isChecked()){
                        deviceEntity.setChecked(true);
                    }
                }
                alarmTypeListAdapter.notifyDataSetChanged();
                selectButton.setText("已选择"+alarmTypeList.size() + "个报警");

            } else {
                //                    全不选
                for (int i=0; i <alarmTypeList.size(); i++) {
                    AlarmTypeListEntity deviceEntity = alarmTypeList.get(i);
                    if (deviceEntity.isChecked()){
                        deviceEntity.setChecked(false);
                    }
                }
                alarmTypeListAdapter.notifyDataSetChanged();
                selectButton.setText("全选");
            }
        });

        TextView submitPop = popupWindowRootView.findViewById(R.id.submit_pop);
        submitPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the checked names with "/" and strips the trailing one: names A and B
                // build "A/B/", which is cut to "A/B". With nothing checked, the label becomes
                // empty.
                String  textStr="";
                for (int i=0;i<alarmTypeList.size();i++){
                    AlarmTypeListEntity alarmEntity = alarmTypeList.get(i);
                    if (alarmEntity.isChecked()){
                        textStr=textStr+alarmEntity.getAlarmName()+"/";
                    }
                }
                if (!"".equals(textStr)){
                    textStr = textStr.substring(0,textStr.length()-1);
                }
                // Stores the label under the current tab so onTabSelected can restore it later.
                if (mTabLayout.getSelectedTabPosition()==0){
                    typeStr1=textStr;
                }else if(mTabLayout.getSelectedTabPosition()==1){
                     typeStr2=textStr;
                } else if (mTabLayout.getSelectedTabPosition()==2){
                    typeStr3=textStr;
                }
                alarmType.setText(textStr);

                popupWindow.dismiss();
            }
        });
        TextView cancelPop = popupWindowRootView.findViewById(R.id.cancel_pop);
        cancelPop.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popupWindow.setTouchable(true);
        popupWindow.setContentView(popupWindowRootView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored at the bottom of the window that holds the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.update();

    }

    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
            // The start is stored and shown either way. The warning fires only once an end has
            // also been picked (millSeconds2 non-zero) and this start is later than it.
            millSeconds1 = millSeconds;
            String text = DateUtils.getDate2String(pattern, millSeconds);
            startTime.setText(text);
            mSelectedStartTime = text;
            if(millSeconds > millSeconds2 && millSeconds2 != 0){
                Toa.showShort("开始日期不能大于结束日期，请重新选择");
            }
        }
    }

    private final class EndTimeSetListener implements OnDateSetListener{
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
            // The end is stored and shown either way. The warning fires only once a start has also
            // been picked (millSeconds1 non-zero) and this end is earlier than it.
            millSeconds2 = millSeconds;
            String text = DateUtils.getDate2String(pattern, millSeconds);
            endTime.setText(text);
            mSelectedEndTime = text;
            if(millSeconds < millSeconds1 && millSeconds1 != 0){
                Toa.showShort("开始日期不能大于结束日期，请重新选择");
            }
        }
    }
}
