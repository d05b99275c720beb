/*
 * Login screen with two tabbed pages: account and password, and mobile number and verification
 * code. The login button needs the agreement checkbox ticked, then runs the presenter that matches
 * the selected tab. getUserId_2 and getUserPwd hand the presenters the selected fragment's fields.
 * A privacy-policy dialog blocks first use until it is accepted, and both that acceptance and the
 * checkbox state are kept in PrefsUtil. Touching outside a focused EditText hides the soft
 * keyboard.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.AppStatusTracker;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginContract;
import com.jallatec.newhdconcrete.mvp.login.presenter.ILoginPresenterImpl;
import com.jallatec.newhdconcrete.mvp.login.presenter.IMobileLoginPresenterImpl;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements ILoginContract.IView {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private LoginFragment1 fragment1;
    private LoginFragment2 fragment2;
    private TabLayout mTabLayout;

    private CustomDialog dialog;

    private ILoginPresenterImpl iLoginPresenter;
    private IMobileLoginPresenterImpl iMobileLoginPresenter;

    private CheckBox isReadCheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Both presenters receive this activity as their view, and its getUserId_2 and getUserPwd
        // route to the fragment of the selected tab.
        iLoginPresenter = new ILoginPresenterImpl(this, this);
        iMobileLoginPresenter = new IMobileLoginPresenterImpl(this, this);
        initView();
    }

    private void initView(){
        mTabLayout = findViewById(R.id.login_tablayout);
        ViewPager2 viewPager2 = findViewById(R.id.login_viewpager);
        fragment1 = new LoginFragment1();
        fragment2 = new LoginFragment2();
        // After recreation the pager reuses the restored fragments, so hold those instead.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment1) {
                fragment1 = (LoginFragment1) f;
            } else if (f instanceof LoginFragment2) {
                fragment2 = (LoginFragment2) f;
            }
        }
        // Insertion order sets the page index: 0 is the account and password fragment, 1 the
        // mobile and code fragment, matching the tab checks in the click handler and the getters.
        mFragments.add(fragment1);
        mFragments.add(fragment2);

        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the held instances rather than new ones, so the fragments this activity
                // reads from are the ones the pager shows.
                return mFragments.get(position);
            }
            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        };
        viewPager2.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments created, so their views exist
        // whichever tab the getters read.
        viewPager2.setOffscreenPageLimit(2);

        String[] mTitle = new String[]{getString(R.string.login_tab1), getString(R.string.login_tab2)};
        // autoRefresh true re-runs tab setup when the adapter's data changes, and each tab gets an
        // inflated custom view titled from mTitle by position.
        TabLayoutMediator mediator = new TabLayoutMediator(mTabLayout, viewPager2, true, (tab, position) -> {
            View view = LayoutInflater.from(this).inflate(R.layout.login_tab_view, null);
            TextView textView = view.findViewById(R.id.task_tv_tab_des);
            textView.setText(mTitle[position]);
            tab.setCustomView(view);
        });
        mediator.attach();

        // The policy dialog appears on every launch until its confirm button stores true under
        // this key.
        boolean isPrivacyPolicy = PrefsUtil.getInstance(this).getBoolean("key_isRead_privacy_policy",false);
        if (!isPrivacyPolicy){
            showDiaLog();
        }

        isReadCheckBox = findViewById(R.id.is_read_check_box);
        // The checkbox restores its last state and writes every change back, so the agreement tick
        // persists between launches.
        isReadCheckBox.setChecked(PrefsUtil.getInstance(this).getBoolean("key_isRead_default",false));
        isReadCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> PrefsUtil.getInstance(this).saveBoolean("key_isRead_default",isChecked));

        TextView agreement1 = findViewById(R.id.to_agreement1);
        TextView agreement2 = findViewById(R.id.to_agreement2);
        agreement1.setOnClickListener(v -> {
            Intent intent = new Intent(this,AgreementUrlActivity.class);
            // The Type extra, 1 here and 2 below, tells AgreementUrlActivity which agreement link
            // was tapped.
            intent.putExtra("Type",1);
            startActivity(intent);
        });
        agreement2.setOnClickListener(v -> {
            Intent intent = new Intent(this,AgreementUrlActivity.class);
            intent.putExtra("Type",2);
            startActivity(intent);
        });

        Button loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(v -> {
            // Login stops here until the checkbox is ticked. After that, tab 0 starts password
            // login and any other tab starts mobile-code login.
            if (!isReadCheckBox.isChecked()){
                Toa.showShort("请阅读交易规则！");
                return;
            }
            if(mTabLayout.getSelectedTabPosition() == 0){
                iLoginPresenter.getMessage();
            }else {
                iMobileLoginPresenter.getMessage();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate repeats the call each time the login
        // screen returns to the foreground.
        AppStatusTracker.getInstance().finishExceptAppointedActivity(LoginActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity before it is torn down.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void showDiaLog(){

        // Cancelling the policy dialog closes the login screen without saving, so the dialog
        // returns on the next launch.
        dialog = new CustomDialog(this, R.style.CustomDialog, R.layout.dialog_style_item, false);
        dialog.setOnClickSubmitListener(v -> {
            dialog.dismiss();
            PrefsUtil.getInstance(this).saveBoolean("key_isRead_privacy_policy",true);
        }).setOnClickCancelListener(v -> {
            dialog.dismiss();
            finish();
        }).show();
    }

    /**
     * 获取点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN goes through super. Other actions go straight to the window and then to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden before the down event is dispatched when a focused EditText
            // exists and the touch lands outside it.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding, and a null or non-EditText focus returns
        // false.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. For example, an EditText at window position (40, 300) sized
            // 600x120 gives right 640 and bottom 420, so a touch at (100, 350) returns false,
            // while one at (100, 500) or exactly at x 40 returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void success(String token) {
        Toa.showShort("登录成功！");
        // Opens MainActivity and finishes, so back navigation does not return to the login screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public String getUserId_2() {
        // Tab 0 reads the account fragment, and any other tab reads the mobile fragment, whose id
        // is the phone number.
        if(mTabLayout.getSelectedTabPosition() == 0){
            return fragment1.getUserId();
        }else {
            return fragment2.getUserId();
        }
    }

    @Override
    public String getUserPwd() {
        // For the second tab this returns the typed verification code rather than a password.
        if(mTabLayout.getSelectedTabPosition() == 0){
            return fragment1.getUserPwd();
        }else {
            return fragment2.getUserPwd();
        }
    }

    @Override
    public void showErrInfo(String msg) {
        // Empty or null messages are ignored instead of showing a blank toast.
        if(!TextUtils.isEmpty(msg)){
            Toa.showShort(msg);
        }
    }
}
