/*
 * A menu of four entries. The first three open `SettingActivity` with "type" 0, 1 and 2, which
 * selects which alarm list it shows. The fourth opens `SettingProductionActivity` with no extras.
 */
package com.jallatec.newhdconcrete.mvp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;

public class SettingMenuActivity extends BaseAppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_menu, getString(R.string.setting_title));
		// Wires taps on the four menu views to `onBindClick`.
		ButterKnife.bind(this);
	}

	@OnClick({R.id.my_navigation_1, R.id.my_navigation_2, R.id.my_navigation_3,R.id.my_navigation_4})
	public void onBindClick(View view) {
		// Both intents are built on every tap, but only one of them is started, depending on the
		// view id.
		Intent intent = new Intent(this, SettingActivity.class);
		Intent intent2 = new Intent(this, SettingProductionActivity.class);

		switch (view.getId()) {
			case R.id.my_navigation_1:
				intent.putExtra("type", 0);
				startActivity(intent);

				break;
			case R.id.my_navigation_2:
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.my_navigation_3:
				intent.putExtra("type", 2);
				startActivity(intent);
				break;
			case R.id.my_navigation_4:
				startActivity(intent2);
				break;
		}
	}
}
