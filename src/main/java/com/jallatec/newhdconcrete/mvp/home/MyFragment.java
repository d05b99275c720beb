/*
 * Builds the account tab: it shows the user name and app version, links to the password, version,
 * about and settings screens, and reloads the user name on pull-to-refresh. getMessage creates the
 * user-info presenter before initView so the refresh listener and the first request in
 * onCreateView can use it; the presenter's callbacks fill the name and end the refresh. Logging
 * out goes through a confirmation dialog, then clears the account and returns to the login screen
 * whether the server call succeeds or fails.
 */
package com.jallatec.newhdconcrete.mvp.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.about.AboutUsActivity;
import com.jallatec.newhdconcrete.mvp.home.presenter.IUserInfoPresenterImpl;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.login.contract.ILoginOutContract;
import com.jallatec.newhdconcrete.mvp.login.presenter.ILoginOutPresenterImpl;
import com.jallatec.newhdconcrete.mvp.password.ChangePassWordActivity;
import com.jallatec.newhdconcrete.mvp.setting.SettingMenuActivity;
import com.jallatec.newhdconcrete.mvp.version.VersionActivity;
import com.jallatec.newhdconcrete.utils.PhoneInfoUtils;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.dialog.CustomDialog2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 功能 我的界面
 */
public class MyFragment extends Fragment {

    /**
     * Both presenter callbacks end the refresh on this layout, on success and on error.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private TextView myUserName;


    private IUserInfoPresenterImpl iUserInfoPresenter;
    /**
     * Logout confirmation dialog; clearInfo dismisses it, so it has to have been created before
     * logout completes.
     */
    private CustomDialog2 dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_my, container, false);

        // Creates the presenter that the refresh listener and the request below both use, so it
        // runs first.
        getMessage();
        initView(inflate);
        // The first load happens after initView, so the callbacks find the name view and refresh
        // layout already set.
        iUserInfoPresenter.getMessage();

        return inflate;
    }

    private void initView(View inflate) {

        myUserName = inflate.findViewById(R.id.my_user_name);

        TextView versionTv = inflate.findViewById(R.id.version_info_tv);
        String versionName = PhoneInfoUtils.getVersionName(getActivity());
        // When the version name is empty the text from the layout is kept.
        if (!TextUtils.isEmpty(versionName))
            versionTv.setText("示例应用" + versionName);

        TextView myNavigationPassWord = inflate.findViewById(R.id.my_navigation_pass_word);
        myNavigationPassWord.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChangePassWordActivity.class));
        });

        TextView myNavigationVersion = inflate.findViewById(R.id.my_navigation_version);
        myNavigationVersion.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), VersionActivity.class));
        });
        TextView myAbouts = inflate.findViewById(R.id.my_navigation_about);
        myAbouts.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        });
        TextView mySetting = inflate.findViewById(R.id.my_navigation_setting);
        mySetting.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SettingMenuActivity.class));
        });

        TextView myNavigationLoginOut = inflate.findViewById(R.id.my_navigation_login_out);
        myNavigationLoginOut.setOnClickListener(v -> {
            showDiaLog();
        });

        smartRefreshLayout = inflate.findViewById(R.id.refreshLayout);

        // Only pull-to-refresh is used; loading more is turned off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            iUserInfoPresenter.getMessage();
        });
    }


    //自定义对话框1
    private void showDiaLog() {
        dialog = new CustomDialog2(getActivity(), R.style.CustomDialog, R.layout.dialog_style_item2,
                false, "是否退出系统？");
        // Confirming starts the logout request; cancelling only closes the dialog.
        dialog.setOnClickSubmitListener(dialog -> {
            loginOut();
        }).setOnClickCancelListener(dialog -> {
            this.dialog.dismiss();
        }).show();
    }

    private void loginOut() {
        ILoginOutPresenterImpl iLoginOutPresenter = new ILoginOutPresenterImpl(getActivity(), new ILoginOutContract.IView() {

            @Override
            public void success(String message) {
                clearInfo();
            }

            @Override
            public void showErrInfo(String message) {
                Toa.showShort(message);
                // Failure also clears the account after showing the message, so the user is logged
                // out locally either way.
                clearInfo();
            }

        });
        iLoginOutPresenter.getMessage();
    }


    /**
     * Casts the host to MainActivity and finishes it, clears the stored account, opens the login
     * screen and closes the confirmation dialog.
     */
    private void clearInfo() {     //清理账号相关信息
        ((MainActivity) getActivity()).finish();
        CustomApplication.clearAccountMsg();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        dialog.dismiss();
    }

    private void getMessage() {
        iUserInfoPresenter = new IUserInfoPresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String userName) {
                smartRefreshLayout.finishRefresh();

                myUserName.setText(userName);
            }

            @Override
            public void showErrInfo(String message) {
                Toa.showShort(message);
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public String getPar() {
                // The user-info request is given null instead of a parameter string.
                return null;
            }

        });
    }


}
