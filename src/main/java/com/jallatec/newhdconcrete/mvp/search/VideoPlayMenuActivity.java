/*
 * Shows a menu of three video entries and opens the matching screen for the one tapped. Clicks
 * reach onBindClick through the view binding set up in onCreate; the first entry passes groupId,
 * stationName and carList on from this activity's own intent, the second passes only carList, and
 * the third passes a fixed "scrollToPosition" of "0".
 */
package com.jallatec.newhdconcrete.mvp.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.mvp.download.DownLoadActivity;
import com.jallatec.newhdconcrete.mvp.download.DownLoadedActivity;

public class VideoPlayMenuActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_menu, getString(R.string.video_surveillance));
        // Binding must follow setContentView, because it looks up the three menu views in the
        // layout just set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.video_navigation_1, R.id.video_navigation_2, R.id.video_navigation_3})
    public void onBindClick(View view) {
        // An id outside the three bound ones falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.video_navigation_1:
                Intent intent = new Intent(VideoPlayMenuActivity.this, SearchCarVideoActivity.class);
                intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                intent.putExtra("stationName", getIntent().getStringExtra("stationName"));
                intent.putExtra("carList", getIntent().getStringExtra("carList"));
                startActivity(intent);
                break;
            case R.id.video_navigation_2:
                Intent intent1 = new Intent(VideoPlayMenuActivity.this, DownLoadActivity.class);
                intent1.putExtra("carList", getIntent().getStringExtra("carList"));
                startActivity(intent1);
                break;
            case R.id.video_navigation_3:
                Intent intent2 = new Intent(VideoPlayMenuActivity.this, DownLoadedActivity.class);
                intent2.putExtra("scrollToPosition", "0");
                startActivity(intent2);
                break;
        }
    }
}
