/*
 * Mobile-number login page. Tapping the code text checks that the number is non-empty and passes
 * Function.judPhone, then asks ILoginCodePresenterImpl for a verification code. On success it
 * toasts the returned text and locks the button in a 60-second countdown, driven by one Handler
 * runnable that reschedules itself. LoginActivity reads the phone number and the typed code
 * through getUserId and getUserPwd.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.login.presenter.ILoginCodePresenterImpl;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.Toa;
import com.jallatec.newhdconcrete.view.ClearEditText;

public class LoginFragment2 extends Fragment implements View.OnClickListener {

    private TextView verificationCodeText;
    private ClearEditText loginMobile;
    private EditText loginCode;

    private ILoginCodePresenterImpl iLoginCodePresenter;

    /**
     * Bound to the looper of the thread that constructs the fragment. countDown and removeCallback
     * share it with the runnable field.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable;
    /**
     * Seconds left in the current countdown; reset to begin when the countdown finishes.
     */
    private int time;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login2, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        verificationCodeText = view.findViewById(R.id.verification_code_text);
        verificationCodeText.setOnClickListener(this);
        loginMobile = view.findViewById(R.id.login_account_edit_text);
        loginCode = view.findViewById(R.id.login_pwd_edit_text);
        // The anonymous view supplies the raw, untrimmed phone text as the request parameter and
        // turns a successful reply into the countdown.
        iLoginCodePresenter = new ILoginCodePresenterImpl(getActivity(), new IContract.IView() {
            @Override
            public void success(String code) {
                Toa.showShort(code);
                countDown( verificationCodeText, 60);
            }

            @Override
            public String getPar() {
                return loginMobile.getText().toString();
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
    }

    public void countDown(TextView tv, final int begin) {
        // Cancelling the previous runnable first keeps two countdowns from ticking the same view
        // at once.
        removeCallback();
        time = begin;
        tv.setClickable(false);
        // The lambda reposts itself through the runnable field. Starting at 60, the first tick
        // comes after 100 ms and shows "59s", and later ticks follow each second. The 60th tick
        // reaches 0 and restores the label, style and clickability, so the button stays locked for
        // about 59.1 seconds.
        runnable = () -> {
            --time;
            if (time == 0) {
                removeCallback();
                tv.setText("获取验证码");
                tv.setBackgroundResource(R.drawable.login_code_shape1);
                tv.setTextColor(ContextCompat.getColor(getContext(),R.color.colors_text11));
                time = begin;
                tv.setClickable(true);
            } else {
                tv.setText(time + "s");
                tv.setBackgroundResource(R.drawable.login_code_shape3);
                tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text19));
                mHandler.postDelayed(runnable, 1000);
            }
        };
        mHandler.postDelayed(runnable,100);
    }

    public void removeCallback(){
        // Before the first countdown there is no runnable to cancel.
        if (runnable != null){
            mHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so none touches the view or calls getContext after the fragment is
        // gone.
        removeCallback();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.verification_code_text){
            // Both checks use the untrimmed text, so spaces alone count as input for the empty
            // check.
            if (TextUtils.isEmpty(loginMobile.getText().toString())) {
                Toa.showShort("请输入手机号");
                return;
            } else if (!Function.judPhone(loginMobile.getText().toString())) {
                Toa.showShort("手机号码格式不正确！");
                return;
            }
           iLoginCodePresenter.getMessage();
        }
    }

    public String getUserId() {
        // Unlike LoginFragment1, neither getter trims its text.
        return loginMobile.getText().toString();
    }

    public String getUserPwd() {
        return loginCode.getText().toString();
    }
}
