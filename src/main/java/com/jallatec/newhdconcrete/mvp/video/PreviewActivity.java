/*
 * Shows a swipeable gallery of the image paths passed in the intent, opens it at a chosen page,
 * and closes the screen when any page is tapped.
 */
package com.jallatec.newhdconcrete.mvp.video;

import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.adapter.ViewPagerAdapter;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看"image_path"中的图片，从第"pos"张开始，点击图片关闭
 */
public class PreviewActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ArrayList<String> images = getIntent().getStringArrayListExtra("image_path");
        ViewPagerAdapter adapter = new ViewPagerAdapter(images);
        adapter.setOnItemClickListener((view, position) -> finish());
        ViewPager2 viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Passing false jumps straight there without the page-scroll animation; a missing "pos"
        // extra opens the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0), false);
    }
}
