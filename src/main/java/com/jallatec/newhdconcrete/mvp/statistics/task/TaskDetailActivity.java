/*
 * Hosts a two-tab pager for one day's task statistics: a task detail list and a line tab. The
 * "time" extra is kept in a public field that the list fragment reads when building its query
 * range. That field is set in onCreate, before the pager asks for any fragment.
 */
package com.jallatec.newhdconcrete.mvp.statistics.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;

import java.util.ArrayList;

public class TaskDetailActivity extends BaseAppCompatActivity {
    public String time;
    private TabLayout mTabLayout;
    private ViewPager2 viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail, getIntent().getStringExtra("time1"));
        mTabLayout = findViewById(R.id.task_detail_tablayout);
        viewPager = findViewById(R.id.task_detail_viewpager);
        time = getIntent().getStringExtra("time");
        // The adapter returns these same instances rather than new ones. Tab titles are matched to
        // them by index, so tabList and mFragments must stay the same length and order.
        mFragments.add(new TaskDetailListFragment());
        mFragments.add(new TaskLineFragment());
        String[] tabList = {getString(R.string.task_detail), getString(R.string.line)};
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

        // Each tab gets a custom view whose title is tabList at that tab's position, so position 0
        // shows the task detail title and position 1 the line title.
        new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
            View mTableView = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.tab_view_task_detail, null);
            //设置标签顶部布局
            int width = FrameLayout.LayoutParams.WRAP_CONTENT;
            int height = FrameLayout.LayoutParams.MATCH_PARENT;
            mTableView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            //设置标签内容对应的标题
            ((TextView) mTableView.findViewById(R.id.tv_tab_des)).setText(tabList[position]);
            tab.setCustomView(mTableView);
        }).attach();
    }


}
