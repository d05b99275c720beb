/*
 * Shows a full-screen line chart of speed and fuel for a list of records delivered as a sticky
 * EventBus event. The sticky event is delivered when the activity registers in onCreate, which
 * fills mData before initData builds the chart. Both series use the record index as x. Speed is
 * plotted against the right axis (0–100) and fuel against the left axis (0–500). The x labels and
 * the touch marker both show each record's last time, through the same formatter.
 */
package com.jallatec.newhdconcrete.mvp.statistics.oil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.jallatec.newhdconcrete.entity.MessageEvent5;
import com.jallatec.newhdconcrete.entity.OilChartInfoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilHorizontalScreenActivity extends BaseAppCompatActivity {

    private ImageView horizontalScreenIv;
    private LineChart chartLineChart;

    private XAxis xAxis; //X轴
    private YAxis leftYAxis; //左侧Y轴
    private YAxis rightYaxis; //右侧Y轴
    private Legend legend; //图例
    private List<OilChartInfoEntity> mData = new ArrayList<>();


    @Override
    public void onDestroy() {
        // The subscription is removed before teardown so that no later event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering comes first because a stored sticky event is delivered during register on
        // the main thread. By the time initData calls showLineChart, mData already holds the list.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_oil_horizontal_screen);

        initView();
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent5 messageEvent) {
        mData.clear();

        if (messageEvent.getOilChartInfoEntityList().size() >0 ) {
            mData.addAll(messageEvent.getOilChartInfoEntityList());
        }
    }

    protected void initView() {

        horizontalScreenIv = findViewById(R.id.horizontal_screen_iv);

        // The image works as a close button and simply finishes the activity.
        horizontalScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    protected void initData() {
        chartLineChart = findViewById(R.id.chart_v_LineChart);

        initCombinedChart();
        chartLineChart.setNoDataText("正在加载数据...");
        chartLineChart.invalidate();
        // The names become the labels of the two data sets. The legend is disabled, so they are
        // not shown on screen.
        showLineChart("车速", "油量");
    }

    /**
     * 初始化 LineChart 图表
     */
    private void initCombinedChart() {

        chartLineChart.setDrawGridBackground(false);
        chartLineChart.setGridBackgroundColor(Color.TRANSPARENT);// 表格颜色
        chartLineChart.setDrawBorders(false); //边界
        chartLineChart.setDragEnabled(true);//拖拽
        chartLineChart.setTouchEnabled(true);

        chartLineChart.animateY(2500);//动画
        chartLineChart.animateX(1500);//动画

        //描述信息
        Description description = new Description();
        description.setText(""); //不设置显示字样
        chartLineChart.setDescription(description);

        xAxis = chartLineChart.getXAxis(); //获取X轴对象工具类
        leftYAxis = chartLineChart.getAxisLeft(); //获取Y轴左侧对象工具类
        rightYaxis = chartLineChart.getAxisRight(); //获取Y右侧对象工具类

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// X轴位置 默认 在 上方显示
        // The x axis starts at 0 to match the first entry's index. A granularity of 1 keeps labels
        // on whole indices, which the formatter maps to records.
        xAxis.setAxisMinimum(0f);// X轴起始位置从 0 开始
        xAxis.setGranularity(1f);// 每个刻度间隔 1
        xAxis.setDrawGridLines(false);// 不显示竖表格
        xAxis.setDrawAxisLine(true); //X轴底部 线条 显示

        leftYAxis.setDrawAxisLine(true); //左侧Y轴 线条 显示
        leftYAxis.setDrawGridLines(true); //左侧Y轴 横表格 显示
        //网格线显示为虚线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.enableGridDashedLine(10f, 10f, 0f);
        // The ranges are fixed, so values outside them are not rescaled. Fuel data normally goes
        // above 100, which is why the left axis reaches 500.
        leftYAxis.setAxisMinimum(0f);// Y轴左侧起始位置从 0 开始
        leftYAxis.setAxisMaximum(500f);// Y轴左侧 结束位置 500
        rightYaxis.setAxisMinimum(0f);// Y轴右侧起始位置 从0 开始
        rightYaxis.setAxisMaximum(100f);// Y轴右侧 结束位置 100
        legend = chartLineChart.getLegend(); //图例工具类，可以设置图例样式
        // With the legend disabled, the styling lines below only take effect if it is switched
        // back on.
        legend.setEnabled(false); //不启用 图例
        legend.setForm(Legend.LegendForm.LINE); //图例显示 样式 线条
        legend.setTextSize(12f); // 图例 字体大小
        // 图例 显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        // 图例 显示方向
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

    }


    /**
     *初始化 车速 折线样式
     */
    private void initLineDataSet1(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color)); //折线的颜色
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color)); //折线点的颜色
        lineDataSet.setLineWidth(2f); //折线的宽度
        lineDataSet.setCircleRadius(1f); //折线点的半径
        lineDataSet.setDrawCircles(false); //折线点不显示，折线点过多时显示效果差
        lineDataSet.setDrawValues(false); //不显示点的值
        lineDataSet.setDrawCircleHole(false); //不绘制空心圆点
        lineDataSet.setValueTextSize(10f); //显示折线值的文字大小
        lineDataSet.setDrawFilled(false);//设置禁用范围背景填充
        lineDataSet.setFormSize(15.f); //显示图例大小
        // A null mode falls back to cubic smoothing. Both callers here pass LINEAR.
        if (mode == null) {
            //设置曲线展示为圆滑曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }

    /**
     *初始化 油量 折线样式
     */
    private void initLineDataSet2(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color)); //折线的颜色
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color)); //折线点的颜色
        lineDataSet.setLineWidth(2f); //折线的宽度
        lineDataSet.setCircleRadius(1f); //折线点的半径
        lineDataSet.setDrawCircles(false); //折线点不显示，折线点过多时显示效果差
        lineDataSet.setDrawValues(false); //不显示点的值
        lineDataSet.setDrawCircleHole(false); //不绘制空心圆点
        lineDataSet.setValueTextSize(10f); //显示折线值的文字大小
        lineDataSet.setDrawFilled(false);//设置禁用范围背景填充
        //设置折线图填充
        lineDataSet.setFillDrawable(
                ContextCompat.getDrawable(this, R.drawable.mileage_details_shape));
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(this, color));
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f); //显示图例大小
        if (mode == null) {
            //设置曲线展示为圆滑曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }

    /**
     * 显示折线图
     */
    public void showLineChart(String name1, String name2) {
        List<Entry> entries1 = new ArrayList<>();
        List<Entry> entries2 = new ArrayList<>();

        // Record i gives an entry at x = i in both series, so speed and fuel line up point for
        // point.
        for (int i = 0; i < mData.size(); i++) {
            OilChartInfoEntity entity = mData.get(i);

            Entry entry1 = new Entry(i, entity.getSpeed());
            Entry entry2 = new Entry(i, entity.getOil());

            entries1.add(entry1);
            entries2.add(entry2);
        }

        // With no records, no formatter is installed, because the modulo below would divide by
        // zero.
        if (mData.size() > 0) {
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The cast truncates and the modulo wraps. For example, with 10 records, 3.0
                    // gives record 3, 2.7 gives record 2, 12 gives record 2, and -1 gives -1, so
                    // the label is empty.
                    int index = (int) value % mData.size();
                    return index >= 0 ? mData.get(index).getLastTime() : "";
                }
            });
            // Six labels are requested but not forced. The chart picks their positions, and the
            // granularity keeps them on whole indices.
            xAxis.setLabelCount(6, false);
        }
        //车速曲线
        LineDataSet lineDataSet1 = new LineDataSet(entries1, name1);
        // Speed is tied to the right axis (0–100). The fuel set keeps the chart's default left
        // axis (0–500).
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);//数据显示在Y轴右侧
        initLineDataSet1(lineDataSet1, R.color.colors_text24, LineDataSet.Mode.LINEAR);

        //油量曲线
        LineData lineData = new LineData();
        LineDataSet lineDataSet2 = new LineDataSet(entries2, name2);
        initLineDataSet2(lineDataSet2, R.color.colors_text23, LineDataSet.Mode.LINEAR);

        // The order matters: speed becomes data set 0 and fuel data set 1, and the marker uses
        // these indexes to choose its label and unit.
        lineData.addDataSet(lineDataSet1);
        lineData.addDataSet(lineDataSet2);

        chartLineChart.setData(lineData);

        //自定义 MarkView
        LineChartMarkView mv = new LineChartMarkView(OilHorizontalScreenActivity.this, xAxis.getValueFormatter());
        mv.setChartView(chartLineChart);
        chartLineChart.setMarker(mv);
        chartLineChart.invalidate();
    }

    // 展示 MarkerView
    public class LineChartMarkView extends MarkerView {

        /**
         * Only fuel values go through this two-decimal format. Speed is printed as the raw float.
         */
        DecimalFormat df = new DecimalFormat("0.00");
        private ValueFormatter xAxisValueFormatter;

        private TextView tvDate;
        private TextView tvValue;

        /**
         * Inflates the marker layout and keeps the formatter used to turn an entry's x index into
         * time text.
         */
        public LineChartMarkView(Context context, ValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = (TextView) findViewById(R.id.tv_date); //显示的内容
            tvValue = (TextView) findViewById(R.id.tv_value); //显示的内容
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            // The entry's x is the record index, so the formatter returns that record's last time.
            tvDate.setText("时间：" + xAxisValueFormatter.getFormattedValue(e.getX()));

            //设置显示的内容
            if (highlight.getDataSetIndex() == 0) {
                tvValue.setText("车速：" + e.getY() + " km");
            } else if(highlight.getDataSetIndex() == 1) {
                tvValue.setText("油量：" + df.format(e.getY()) + " L");
            }

            //注意 ： 必须要调用super
            super.refreshContent(e, highlight);

        }

        /**
         * 自定义显示框的偏移量
         */
        @Override
        public MPPointF getOffset() {
            //居中
            MPPointF offset = new MPPointF(-(getWidth() / 2), -getHeight());
            // Shifting left by half the width and up by the full height centers the marker above
            // the point. For example, a 200×80 view gives (-100, -80), and an odd width like 201
            // still gives -100 because of integer division.
            return offset;
        }
    }

}
