/*
 * Drives a change-password screen: it shows the stored phone number masked, or lets the user type
 * one, requests a verification code, then submits the new password with that code. Two presenters
 * share the screen. The activity is the view for the password change, and an anonymous view serves
 * the code request, so getPar returns JSON in one case and a bare phone number in the other. Both
 * take the phone from the field when it is enabled, else from the stored mobile field.
 */
package com.jallatec.newhdconcrete.mvp.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.common.AppManager;
import com.jallatec.newhdconcrete.common.CustomApplication;
import com.jallatec.newhdconcrete.mvp.IContract;
import com.jallatec.newhdconcrete.mvp.home.MainActivity;
import com.jallatec.newhdconcrete.mvp.login.LoginActivity;
import com.jallatec.newhdconcrete.mvp.password.presenter.IChangePassWordPresenterImpl;
import com.jallatec.newhdconcrete.mvp.password.presenter.IVerificationCodePresenterImpl;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.utils.Toa;

import java.util.HashMap;
import java.util.Map;

public class ChangePassWordActivity extends BaseAppCompatActivity implements View.OnClickListener, IContract.IView {

    private EditText verificationCodeEditText;
    private EditText mOrgMobile;
    private EditText mConfirmPwd;
    private Button mSubmit;
    private ImageView checkPwd;
    private TextView verificationCodeText;
    private IChangePassWordPresenterImpl iChangePassWordPresenter;
    private IVerificationCodePresenterImpl iVerificationCodePresenter;
    /**
     * Visibility state of the new-password field; it starts true and is replaced by whatever
     * Function.pwdSs returns on each tap of the eye icon.
     */
    private boolean mIsCiphertext = true;
    /**
     * Unmasked phone number read from preferences; it is the value actually sent whenever the
     * phone field is disabled, since the field then holds stars.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word,getString(R.string.change_pwd));
        initView();
        iChangePassWordPresenter=new IChangePassWordPresenterImpl(this,this);
        // The code request needs only the phone, so it gets its own view whose getPar returns the
        // raw number instead of the JSON built by this activity's getPar.
        iVerificationCodePresenter=new IVerificationCodePresenterImpl(this, new IContract.IView() {
            @Override
            public void success(String msg) {
                Toa.showShort(msg);
                //显示倒计时
                Function.countDown(verificationCodeText,60,ChangePassWordActivity.this);
            }

            @Override
            public String getPar() {
                if(mOrgMobile.isEnabled()){
                    return mOrgMobile.getText().toString();
                }else{
                    return mobile;
                }
            }

            @Override
            public void showErrInfo(String msg) {
                Toa.showShort(msg);
            }
        });
    }

    protected void initView() {
        //手机号
        mOrgMobile=findViewById(R.id.et_org_mobile);
        // A stored number longer than 10 characters is masked and locked, e.g. 13812345678 shows
        // as 138****5678; a shorter or empty one leaves the field editable for manual entry.
        mobile = PrefsUtil.getInstance(this).getString("key_mobile","");
        if(!TextUtils.isEmpty(mobile)&&mobile.length()>10){
            String start =mobile.substring(0,3);
            String end=mobile.substring(mobile.length()-4);
            mOrgMobile.setText(start+"****"+end);
            mOrgMobile.setEnabled(false);
        }
        //验证码
        verificationCodeEditText = findViewById(R.id.verification_code_edit_text);
        //新密码
        mConfirmPwd=findViewById(R.id.et_confirm_pwd);
        //提交
        mSubmit=findViewById(R.id.btn_submit);
        checkPwd=findViewById(R.id.iv_check_pwd);
        checkPwd.setOnClickListener(v -> {
            mIsCiphertext=Function.pwdSs(checkPwd,mConfirmPwd,mIsCiphertext);
        });
        verificationCodeText = this.findViewById(R.id.verification_code_text);
        verificationCodeText.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Function.hideSoftKeyboard(this);
        switch (v.getId()){
            case R.id.verification_code_text:
                // Phone checks run only for a typed number; a locked field holds masked text, and
                // the stored number is used instead.
                if(mOrgMobile.isEnabled()){
                    if(TextUtils.isEmpty(mOrgMobile.getText().toString())){
                        Toa.showShort("请输入手机号");
                        return;
                    }else if(!Function.judPhone(mOrgMobile.getText().toString())){
                        Toa.showShort("手机号码格式不正确！");
                        return;
                    }
                }
                iVerificationCodePresenter.getMessage();
                break;
            case R.id.btn_submit:
                if(mOrgMobile.isEnabled()){
                    if(TextUtils.isEmpty(mOrgMobile.getText().toString())){
                        Toa.showShort("请输入手机号");
                        return;
                    }else if(!Function.judPhone(mOrgMobile.getText().toString())){
                        Toa.showShort("手机号码格式不正确！");
                        return;
                    }
                }
                if(TextUtils.isEmpty(verificationCodeEditText.getText().toString())){
                    Toa.showShort("请输入验证码！");
                    return;
                }
                // The new password must be non-empty and at least 6 characters, so 12345 is
                // rejected and 123456 passes; checks stop at the first failure.
                if(TextUtils.isEmpty(mConfirmPwd.getText().toString())){
                    Toa.showShort("请输入新密码！");
                    return;
                }else if(mConfirmPwd.getText().toString().length()<6){
                    Toa.showShort("新密码格式不正确！");
                    return;
                }

                // The presenter pulls the request body from getPar below.
                iChangePassWordPresenter.getMessage();
                break;
        }

    }

    /**
     * Reached through the change presenter; the model's message is ignored in favour of a fixed
     * toast. Account data is cleared and the main activity finished before the login screen starts
     * and this screen finishes.
     */
    @Override
    public void success(String msg) {
        Toa.showShort("密码修改成功");
        CustomApplication.clearAccountMsg();
        AppManager.getInstance().finishActivity(MainActivity.class);
        Intent iSubmit=new Intent(this, LoginActivity.class);
        startActivity(iSubmit);
        finish();
    }

    @Override
    public String getPar() {
        // Builds the request body as a JSON object with keys newPassWord, phone and verifyCode,
        // using the stored number when the phone field is locked.
        Map<String,String> map=new HashMap<>();
        map.put("newPassWord",mConfirmPwd.getText().toString());
        if(mOrgMobile.isEnabled()){
            map.put("phone",mOrgMobile.getText().toString());
        }else{
            map.put("phone",mobile);
        }
        map.put("verifyCode",verificationCodeEditText.getText().toString());
        String json= JSON.toJSONString(map);
        return json;
    }

    @Override
    public void showErrInfo(String msg) {
        // Empty messages are dropped here, unlike the code-request view, which shows any message.
        if(!TextUtils.isEmpty(msg)){
            Toa.showShort(msg);
        }

    }

    @Override
    protected void onDestroy() {
        Function.removeCallback();
        super.onDestroy();
    }
}
