/*
 * Shows fuel monitoring for one vehicle named by intent extras: a two-line chart of speed and
 * fuel, a list of alarm records, the total mileage and a fuel difference. onCreate builds the
 * presenter around an anonymous view. Its getPar turns the intent extras and the
 * oilBeginTime/oilEndTime fields into a JSON request body, and its success callback refills mData
 * and the alarm list and then redraws the chart. The first load, the yesterday and today tabs and
 * the custom search each set oilBeginTime and oilEndTime before they call getMessage, because
 * getPar reads those fields. showLineChart uses the chart and axes that initData sets up, and
 * onCreate runs initData right after initView.
 */
package com.jallatec.newhdconcrete.mvp.statistics.oil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.OilMonitorAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MessageEvent5;
import com.jallatec.newhdconcrete.entity.OilChartInfoEntity;
import com.jallatec.newhdconcrete.entity.OilMonitorAlarmInfo;
import com.jallatec.newhdconcrete.mvp.statistics.oil.contract.IOilMonitorContract;
import com.jallatec.newhdconcrete.mvp.statistics.oil.presenter.IOilMonitorPresenterImpl;
import com.jallatec.newhdconcrete.utils.DateUtils;
import com.jallatec.newhdconcrete.utils.NoDoubleClickUtils;
import com.jallatec.newhdconcrete.utils.TimePickerDialogGetter;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * State is kept in fields shared by the presenter callbacks, the click and tab listeners and the
 * chart code; the two lists are filled in place, never replaced.
 */
public class OilMonitorActivity extends BaseAppCompatActivity {
    private LineChart chartLineChart;
    private TextView certidNameTv;
    private TextView selfidNameTv;
    private ImageView horizontalScreenIv;
    private TextView totalMileageTv;
    private LinearLayout noData;
    private TextView oilQuantityDifference;
    /**
     * Chart entries use each record's index in this list as their x value, and the x-axis
     * formatter reads getLastTime from the same list when it draws labels.
     */
    private List<OilChartInfoEntity> mData = new ArrayList<OilChartInfoEntity>();
    /**
     * The adapter gets this exact list instance, so success clears and refills it and then calls
     * notifyDataSetChanged instead of assigning a new list.
     */
    private List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList = new ArrayList<OilMonitorAlarmInfo>();
    private OilMonitorAdapter mAdapter;
    /**
     * Range that getPar sends as beginTime; it and oilEndTime are always written through sf or
     * copied from the picker texts, so both use the "yyyy-MM-dd HH:mm:ss" form.
     */
    private String oilBeginTime;
    private String oilEndTime;

    IOilMonitorPresenterImpl iOilMonitorPresenter;
    private TextView mStartTime;
    private TextView mEndTime;
    /**
     * Last picker choices, or the DateUtils defaults; they preset the dialogs and are parsed by
     * the search button to check the range length.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    /**
     * One pattern serves request times, the "now" string that the search check compares against,
     * and picker results, so all of them compare as equal-length strings.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_monitor, getString(R.string.oil_monitoring));
        // The presenter calls back into this view: getPar when it builds a request, then success
        // or showErrInfo with the outcome.
        iOilMonitorPresenter = new IOilMonitorPresenterImpl(this, new IOilMonitorContract.IView() {

            @Override
            public void success(List<OilChartInfoEntity> chartDate, List<OilMonitorAlarmInfo> alarmDate, String totalMileage, String oilQuantityDifferences) {
                totalMileageTv.setText(totalMileage);
                // The difference string must parse as a float; a positive value is shown in
                // colors_text23, the fuel line's color, and zero or negative in black.
                if (Float.valueOf(oilQuantityDifferences) > 0) {
                    oilQuantityDifference.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colors_text23));
                }else {
                    oilQuantityDifference.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                }
                oilQuantityDifference.setText(oilQuantityDifferences);
                // Clearing first means an empty alarm response leaves the list empty and shows the
                // no-data panel instead of stale rows.
                oilMonitorAlarmInfoList.clear();
                if (alarmDate.size() > 0) {
                    oilMonitorAlarmInfoList.addAll(alarmDate);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();

                // An empty chart response clears the previous points in mData, so no old chart is
                // drawn again.
                mData.clear();
                if (chartDate.size() > 0) {
                    mData.addAll(chartDate);
                }

                // The labels go into the data sets, but the legend is disabled in
                // initCombinedChart, so they are not drawn as a legend.
                showLineChart("车速", "油量");
            }

            @Override
            public String getPar() {

                // certId, certColor and groupId come from the launching intent; a missing extra is
                // put into the map as null.
                Map<String, Object> map = new HashMap<>();
                map.put("certId", getIntent().getStringExtra("certId"));
                map.put("beginTime", oilBeginTime);
                map.put("endTime", oilEndTime);
                map.put("certColor", getIntent().getStringExtra("certColor"));
                map.put("groupId", getIntent().getStringExtra("groupId"));

                String body = JSON.toJSONString(map);

                Logger.e("参数" + body);
                return body;
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
        initView();
        initData();
    }

    /**
     * Binds views, wires the tab strip and the custom range panel, sets the default range to
     * yesterday and sends the first request.
     */
    protected void initView() {
        LinearLayout linearTime = findViewById(R.id.linear_search);
        noData = findViewById(R.id.no_data_ll);
        certidNameTv = (TextView) findViewById(R.id.certid_name_tv);
        selfidNameTv = (TextView) findViewById(R.id.selfid_name_tv);
        totalMileageTv = (TextView) findViewById(R.id.total_mileage_tv);
        oilQuantityDifference =(TextView)findViewById(R.id.oil_quantity_difference);
        horizontalScreenIv = (ImageView) findViewById(R.id.horizontal_screen_iv);
        // The current chart points go to the landscape screen as a sticky EventBus event, so that
        // screen still receives them when it subscribes after this post.
        horizontalScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Intent intent=new Intent(OilMonitorActivity.this,OilHorizontalScreenActivity.class);
                startActivity(intent);
                EventBus.getDefault().postSticky(new MessageEvent5(mData));
            }
        });
        certidNameTv.setText(getIntent().getStringExtra("certId"));
        String selfId = getIntent().getStringExtra("selfId");
        if (!TextUtils.isEmpty(selfId)) {
            selfidNameTv.setText("(" + selfId + ")");
        }
        // The picker defaults are set apart from the request range set further down, so the picker
        // texts need not match the first query's range.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();

        //开始时间
        mStartTime = findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        // Double taps are ignored; the dialog opens at the last chosen start time, or at the
        // current time when none is set.
        mStartTime.setOnClickListener((View v) -> {
            if (NoDoubleClickUtils.isDoubleClick(v))
                return;

            TimePickerDialog dialog;

            if (TextUtils.isEmpty(mSelectedStartTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择开始时间",
                        Type.ALL, new StartTimeSetListener()
                );
            } else {
                long millis = DateUtils.changeDate2Millis(mSelectedStartTime);
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择开始时间",
                        millis, Type.ALL, new StartTimeSetListener()
                );
            }
            dialog.show(getSupportFragmentManager(), "All");
        });
        //结束时间
        mEndTime = findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        // Same flow as the start picker, but it parses the stored end time with changeDates before
        // it presets the dialog.
        mEndTime.setOnClickListener((View v) -> {
            if (NoDoubleClickUtils.isDoubleClick(v))
                return;

            TimePickerDialog dialog;
            if (TextUtils.isEmpty(mSelectedEndTime)) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(this, "请选择结束时间",
                        Type.ALL, new EndTimeSetListener()
                );
            } else {
                long millis = DateUtils.changeDates(mSelectedEndTime);
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(this, "请选择结束时间",
                        millis, Type.ALL, new EndTimeSetListener()
                );
            }

            dialog.show(getSupportFragmentManager(), "All");
        });
        TabLayout mTabLayout = findViewById(R.id.search_tablayout);
        //添加Tab标签
        String[] array = new String[]{"昨天", "今天", "自定义"};
        // Tags 0, 1 and 2 follow the order of the labels array, and onTabSelected compares
        // String.valueOf(tag) with "0", "1" and "2", so labels and branches must stay in step.
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(OilMonitorActivity.this).inflate(R.layout.tab_view_search, null);
            TextView textView = view.findViewById(R.id.tv_tab_des);
            textView.setText(array[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view).setTag(i));
        }
        // The listener is attached after the tabs are added, so selecting the first tab
        // automatically sends no query; the initial range set below covers yesterday instead.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab only swaps the tab strip for the time panel; its query runs
                // later, from the search button, once the checks pass.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                } else if ("1".equals(String.valueOf(tab.getTag()))) {
                    // 86400000 ms is one day. Adding the raw offset shifts the clock to local
                    // standard time, integer division truncates it to the start of that local day,
                    // and subtracting the offset again gives local midnight. With +8h (28800000 ms)
                    // that prints as 00:00 on the local date. Daylight saving is not included,
                    // because getRawOffset leaves it out.
                    oilBeginTime = sf.format(new Date((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()));
                    oilEndTime = sf.format(new Date(System.currentTimeMillis()));
                    iOilMonitorPresenter.getMessage();
                } else if ("0".equals(String.valueOf(tab.getTag()))) {
                    // Yesterday runs from local midnight of the day that
                    // DateUtils.getDayDifferMillis(-1) falls in to today's local midnight, using
                    // the same truncation as the today branch; at 15:00 on day D that gives D-1
                    // 00:00:00 to D 00:00:00.
                    oilBeginTime = sf.format(new Date((DateUtils.getDayDifferMillis(-1) + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()));
                    oilEndTime = sf.format(new Date((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()));
                    iOilMonitorPresenter.getMessage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Cancel and search hide the panel while the custom tab stays selected, so tapping
                // it again fires only onTabReselected; this branch reopens the panel.
                if ("2".equals(String.valueOf(tab.getTag()))) {
                    linearTime.setVisibility(View.VISIBLE);
                    mTabLayout.setVisibility(View.GONE);
                }
            }
        });
        TextView searchGo = findViewById(R.id.search_go_text);
        TextView searchCancel = findViewById(R.id.search_cancel_text);
        // Checks run in order: a start is set, the start is not after now, an end is set, the end
        // is not before the start, and the span is at most 86400000 ms (24 h). The string
        // comparison works because the fixed-width pattern sorts like time.
        searchGo.setOnClickListener(view -> {
            String startTime = mStartTime.getText().toString();
            String endTime = mEndTime.getText().toString();
            Date date = new Date(System.currentTimeMillis());
            //如果开始时间为空
            if (TextUtils.isEmpty(startTime)) {
                Toa.showShort("请选择开始时间");
                return;
            }
            if (startTime.compareTo(sf.format(date)) > 0) {
                Toa.showShort("开始时间不能超过当前时间");
                return;
            }
            if (TextUtils.isEmpty(endTime)) {
                Toa.showShort("请选择结束时间");
                return;
            }
            // The length check parses the stored picker values while the query uses the TextView
            // texts; the picker listeners write both at once, so they agree. A start of 08:00 and
            // an end of 08:00 the next day is exactly 86400000 and passes, while one second more
            // is rejected.
            long endTimeLong = DateUtils.changeDates(mSelectedEndTime);
            long startTimeLong = DateUtils.changeDates(mSelectedStartTime);
            if (endTimeLong < startTimeLong) {
                Toa.showShort("开始时间不能超过结束时间");
                return;
            } else if (endTimeLong - startTimeLong > 86400000) {
                Toa.showShort("自定义查询时间段不能超过24小时");
                return;
            }
            // On success the panel closes and the tab strip returns with the custom tab still
            // selected, so reselecting it reopens the panel.
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            oilBeginTime = startTime;
            oilEndTime = endTime;
            iOilMonitorPresenter.getMessage();
        });
        searchCancel.setOnClickListener(view -> {
            linearTime.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
        });
        // The default request range matches the yesterday tab: from yesterday's local midnight to
        // today's, using the same arithmetic.
        oilBeginTime = sf.format(new Date((DateUtils.getDayDifferMillis(-1) + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()));
        oilEndTime = sf.format(new Date((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset()));
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.oil_monitor_recyclerView);
        // A one-column vertical grid lays the alarms out as a plain list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OilMonitorAdapter(oilMonitorAlarmInfoList, this);
        mRecyclerView.setAdapter(mAdapter);
        iOilMonitorPresenter.getMessage();
    }
    /**
     * Prepares the chart; the loading text shows until showLineChart sets data.
     */
    protected void initData() {
        chartLineChart = findViewById(R.id.chart_v_LineChart);
        initCombinedChart();
        chartLineChart.setNoDataText("正在加载数据...");
        chartLineChart.invalidate();
    }

    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    /**
     * Fixes both value axes: the left axis runs from 0 to 500 and carries the fuel line, whose
     * data set keeps the library's default LEFT dependency; the right axis runs from 0 to 100 for
     * speed.
     */
    private void  initCombinedChart() {
        //是否绘制网格背景
        chartLineChart.setDrawGridBackground(false);
        //网格的背景色
        chartLineChart.setGridBackgroundColor(Color.TRANSPARENT);
        // 表格的边框线
        chartLineChart.setDrawBorders(false);
        // 可拖拽
        chartLineChart.setDragEnabled(true);
        // 可触摸
        chartLineChart.setTouchEnabled(true);
        //动画显示
        chartLineChart.animateY(2500);
        chartLineChart.animateX(1500);
        Description description = new Description();
        description.setText("");
        chartLineChart.setDescription(description);
        xAxis = chartLineChart.getXAxis();
        leftYAxis = chartLineChart.getAxisLeft();
        rightYaxis = chartLineChart.getAxisRight();
        //可设置X轴 显示位置 BOTTOM  TOP   两侧轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis starts at 0, the index of the first record, and a granularity of 1 keeps
        // labels on whole indices so each label maps to one record.
        xAxis.setAxisMinimum(0f);
        //设置X轴上每个点对应的轴线和点之间的间隔
        xAxis.setGranularity(1f);
        //不绘制轴上的网格
        xAxis.setDrawGridLines(false);
        //绘制坐标轴的线
       xAxis.setDrawAxisLine(true);
        leftYAxis.setDrawAxisLine(true);
//绘制网格
        leftYAxis.setDrawGridLines(true);
//绘制网格虚线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setAxisMaximum(500f);
        leftYAxis.setDrawLabels(true);
        // 不绘制0线
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setAxisLineColor(Color.BLACK);
        rightYaxis.setDrawLabels(true);
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setAxisMaximum(100f);
            // Form, size and position matter only if the legend is enabled again; with it disabled
            // they have no visible effect.
            legend  = chartLineChart.getLegend();
        //不绘制图例
          legend.setEnabled(false);
           legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        //显示位置
          legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //是否绘制在图表里面
        legend.setDrawInside(false);
    }
    /**
     * 第一条折线（车速）样式
     */
    private void initLineDataSet1(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this,color));
        lineDataSet.setCircleColor(ContextCompat.getColor(this,color));
        // 不显示圆点
        lineDataSet.setDrawCircles(false);
        // 去掉数据点上显示的数值
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(1f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // 不填充
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }
    /**
     * 第二条折线（油量）样式
     */
    private void initLineDataSet2(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(1f);
        lineDataSet.setDrawCircles(false);
        // 去掉数据点上显示的数值
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        // 不填充
        lineDataSet.setDrawFilled(false);
        // The fill drawable shows only if drawFilled is turned on; with it off the fuel line stays
        // unfilled.
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.mileage_details_shape));
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(this, color));
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }
    /**
     * 折线图
     */
    public class LineChartMarkView extends MarkerView {
        private ValueFormatter xAxisValueFormatter;

        private DecimalFormat df = new DecimalFormat("0.00");

        private TextView tvDate;    // 时间（X）
        private TextView tvValue;

        public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = (TextView) findViewById(R.id.tv_date);
            tvValue = (TextView) findViewById(R.id.tv_value);
        }

        // 每次回调内容
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            tvDate.setText("时间："+ xAxisValueFormatter.getFormattedValue(e.getX()));
            if (highlight.getDataSetIndex() == 0) {
                // Speed is printed as the raw float, while fuel is rounded to two decimals by df.
                tvValue.setText("车速：" + e.getY() + " km");
            } else if (highlight.getDataSetIndex() == 1) {
                tvValue.setText("油量：" + df.format(e.getY()) + " L");
            }

            super.refreshContent(e, highlight);
        }
        // 设置偏移量，水平居中
        @Override
        public MPPointF getOffset() {
            // Shifting left by half the width and up by the full height centres the marker just
            // above the touched point.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
    /**
     * Builds both entry lists from mData with the same x index per record, so the speed and fuel
     * points, axis labels and marker all refer to the same record.
     */
    public void showLineChart(String label1, String label2) {
        List<Entry> yVals1 = new ArrayList<Entry>();
        List<Entry> yVals2 = new ArrayList<Entry>();

        for (int i = 0; i < mData.size(); i++) {
            OilChartInfoEntity mileageEntity = mData.get(i);
            Entry entry = new Entry(i, mileageEntity.getSpeed());
            Entry entry2 = new Entry(i, mileageEntity.getOil());
              yVals1.add(entry);
              yVals2.add(entry2);
        }

        if (mData.size() > 0) {
            // The formatter is replaced only when there is data, and it reads mData each time it
            // draws, so labels follow the list's current contents.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast applies before the modulo: with 5 records a value of 7.0 gives
                    // index 2, while a negative value such as -1 gives -1 and an empty label.
                    int index = (int) value % mData.size();
                    if (index >= 0) {
                        String tradeDate = mData.get(index).getLastTime();
                        Logger.e("tradeDate:" + tradeDate);
                        return tradeDate;
                    } else {
                        return "";
                    }
                }
            });
        }


        LineDataSet lineDataSet = new LineDataSet(yVals1, label1);
        // Speed is bound to the right axis, whose 0 to 100 range is set in initCombinedChart.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        initLineDataSet1(lineDataSet, R.color.colors_text24, LineDataSet.Mode.LINEAR);

        LineData sLineData = new LineData();
        LineDataSet lineDataSet1 = new LineDataSet(yVals2, label2);
        initLineDataSet2(lineDataSet1, R.color.colors_text23, LineDataSet.Mode.LINEAR);
        sLineData.addDataSet(lineDataSet);
        sLineData.addDataSet(lineDataSet1);
        chartLineChart.setData(sLineData);
        // A new marker is built on each redraw with the formatter now on the axis, so its time
        // text matches the current axis labels.
        LineChartMarkView mv = new LineChartMarkView(this, xAxis.getValueFormatter());
        mv.setChartView(chartLineChart); // For bounds control
        chartLineChart.setMarker(mv); // Set the marker to the chart
        chartLineChart.invalidate();
    }
    /**
     * Formats the chosen milliseconds with sf and writes the start TextView and mSelectedStartTime
     * together, which lets the search button read either one.
     */
    private final class StartTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millions) {
            String selectedDateStr = DateUtils.getDate2String(sf,millions);
            mStartTime.setText(selectedDateStr);
            mSelectedStartTime = selectedDateStr;
        }
    }
    /**
     * Mirrors the start listener for the end field, keeping mEndTime's text and mSelectedEndTime
     * the same.
     */
    private final class EndTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millions) {
            String selectedDateStr = DateUtils.getDate2String(sf, millions);
            mEndTime.setText(selectedDateStr);
            mSelectedEndTime = selectedDateStr;
        }
    }

}
