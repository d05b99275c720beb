/*
 * Shows one car's mileage as a line chart. onCreate reads the query type and the start and end
 * time from the launching intent, builds the presenter, sets up the empty chart and asks the
 * presenter to load. The presenter takes its request JSON from getPar and hands results to success
 * or showErrInfo. success replaces mData and rebuilds the chart. Both the x-axis labels and the
 * marker read dates from mData by entry index, so mData is state shared with the chart at draw
 * time.
 */
package com.jallatec.newhdconcrete.mvp.statistics.mileage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.Logger;
import com.jallatec.newhdconcrete.entity.MileageDetailsEntity;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.contract.IMileageDetailsContract;
import com.jallatec.newhdconcrete.mvp.statistics.mileage.presenter.IMileageDetailsPresenterImpl;
import com.jallatec.newhdconcrete.utils.Toa;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 车辆里程统计
 * */
public class MileageDetailsActivity extends BaseAppCompatActivity implements IMileageDetailsContract.IView {


    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis rightYaxis;   //右侧Y轴
    private YAxis leftYAxis;             //左侧Y轴
    private Legend legend;            //图例
    private IMileageDetailsPresenterImpl iMileageDetailsPresenter;
    private String mileage_beginTime;
    private String mileage_endTime;
    private String queryTimeType;

    /**
     * Entry i of the chart is drawn from mData.get(i), and the x-axis formatter looks up that
     * item's date by the same index.
     */
    private List<MileageDetailsEntity> mData = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_details, getString(R.string.mileage_mileage_account));
        // The list screen sets these extras. startTime and endTime only matter when queryTimeType
        // is "0".
        queryTimeType = getIntent().getStringExtra("queryTimeType");
        mileage_beginTime= getIntent().getStringExtra("startTime");
        mileage_endTime= getIntent().getStringExtra("endTime");
        iMileageDetailsPresenter = new IMileageDetailsPresenterImpl(this, this);
        // initData must run before any success callback, because showLineChart uses lineChart and
        // xAxis, which initData and initChart assign.
        initData();
        iMileageDetailsPresenter.getMessage();
    }


    @Override
    public void success(List<MileageDetailsEntity> list) {
        // Clearing first makes each response replace the plotted data rather than add to it.
        mData.clear();
        mData.addAll(list);
        showLineChart("km", R.color.colors_text11);
    }

    @Override
    public String getPar() {
        // Builds the request JSON. startTime and endTime are added only for the custom range type
        // "0". carId falls back to 0 when the intent has no int extra. Example: type "3" with
        // carId 12 sends only queryTimeType "3" and carId 12, with no times.
        Map<String, Object> map = new HashMap<>();
        if ("0".equals(queryTimeType)) {
            map.put("startTime", mileage_beginTime);
            map.put("endTime", mileage_endTime);
        }

        map.put("queryTimeType", queryTimeType);
        map.put("carId", getIntent().getIntExtra("carId",0));
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String err) {
        // Null or empty error text shows nothing.
        if (!TextUtils.isEmpty(err))
            Toa.showShort(err);
    }

    private void initData() {
        lineChart = findViewById(R.id.chart_v_LineChart);
        initChart();
        // This text stays visible until showLineChart calls setData.
        lineChart.setNoDataText("正在加载数据...");//设置当没有数据时显示的文本
        lineChart.invalidate();
    }

    private void initChart() {
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0);
        lineChart.setDrawBorders(false); //是否在折线图上添加边框
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.animateY(2500);
        lineChart.animateX(1500);


        //数据描述
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);

        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();                  //获取左边的轴线
        rightYaxis = lineChart.getAxisRight();               //获取右边的轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);         //设置轴线的显示位置，这里是底部
        // x values are list indexes starting at 0. Granularity 1 keeps labels on whole indexes, so
        // the formatter receives integral values.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);                //不显示网格
        xAxis.setDrawAxisLine(true);
        leftYAxis.setDrawAxisLine(true);                //是否绘制轴线

        leftYAxis.setDrawGridLines(false);
        // Mileage is plotted from zero rather than from the smallest value in the data.
        leftYAxis.setAxisMinimum(0f);                //设置Y轴的最小值
        //禁止右边的Y轴
        rightYaxis.setAxisMinimum(0f);
        rightYaxis.setEnabled(false);
        //设置图例
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);  //设置图例的形状
        legend.setTextSize(12f);                 //字体
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); //设置图例的位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Gives the line, its circles and the circle hole one color, and fills under the line with
     * mileage_details_shape. It then picks the curve mode: a null mode falls back to CUBIC_BEZIER,
     * and any other mode is used as given. showLineChart passes LINEAR.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        //设置折线图填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.mileage_details_shape));
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(this, color));
        //以下是设置图例的线宽和大小
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则展示的折线图）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Rebuilds the whole chart from mData. Entry i has x = i and y = that item's total mileage, so
     * x holds positions, not dates; dates come back only through the formatter.
     */
    public void showLineChart(String name, int color) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            MileageDetailsEntity data = mData.get(i);
            Logger.e("mileage" + data.getTotalMile());
            entries.add(new Entry(i, data.getTotalMile()));
        }
        // 处理x轴显示的日期文本
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an x index back to its item's getTotalTime and keeps characters 5 to 9. If
                // that string has the form yyyy-MM-dd, the label is MM-dd. The % wraps an index
                // past the end back onto the list, and the string needs at least 10 characters or
                // substring throws.
                return mData.get((int) value % mData.size()).getTotalTime().substring(5, 10);
            }
        });
        // Asks for about 6 labels. false lets the library place them instead of forcing exactly 6.
        xAxis.setLabelCount(6, false);
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR);

        LineData lineData = new LineData(lineDataSet);
        lineChart.setData(lineData);

        // The marker gets the axis formatter, so its date text matches the axis label of the
        // highlighted entry.
        LineChartMarkView mv = new LineChartMarkView(this, xAxis.getValueFormatter());
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        lineChart.invalidate();
    }

    /**
     * Popup over a highlighted point. It shows the entry's date from the x-axis formatter and its
     * mileage with two decimals.
     */
    public class LineChartMarkView extends MarkerView {

        private TextView tvDate;
        private TextView tvValue;
        private ValueFormatter xAxisValueFormatter;

        /**
         * ".00" always prints two decimals but no forced leading digit, so 12.5 shows as "12.50"
         * and 0.5 as ".50".
         */
        DecimalFormat df = new DecimalFormat(".00");

        public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = findViewById(R.id.tv_date);
            tvValue = findViewById(R.id.tv_value);
        }

        // 每次Marker 的 UI 发生改变时都会调用
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            tvDate.setText("时间：" + xAxisValueFormatter.getFormattedValue(e.getX()));
            tvValue.setText("里程：" + df.format(e.getY()) + " km");
            // The base implementation measures and lays out the view, so both texts are set before
            // it runs.
            super.refreshContent(e, highlight);
        }


        /**
         * Moves the marker left by half its width and up by its full height, centring it above the
         * touched point. For example, a 200 by 80 view is placed at (-100, -80) from the point.
         */
        @Override
        public MPPointF getOffset() {
            // 设置Marker 偏移量
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

}
