/*
 * Account and password login page. It prefills the account field with the value stored under
 * "key_account_login" and lets the eye icon toggle password visibility. LoginActivity reads both
 * fields through getUserId and getUserPwd while its first tab is selected.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.utils.Function;
import com.jallatec.newhdconcrete.utils.PrefsUtil;
import com.jallatec.newhdconcrete.view.ClearEditText;

public class LoginFragment1 extends Fragment {
    private ClearEditText mLoginAccount;
    private EditText mLoginPwd;
    private ImageView mShowPwd;
    /**
     * True while the password is hidden. Each tap replaces it with whatever Function.pwdSs
     * returns, so the next tap starts from the updated state.
     */
    private boolean mIsCiphertext = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login1, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mLoginAccount = view.findViewById(R.id.login_account_edit_text);
        String account = PrefsUtil.getInstance(getActivity()).getString("key_account_login");
        // An empty or missing stored account leaves the field blank.
        if (!TextUtils.isEmpty(account)){
            mLoginAccount.setText(account);
        }
        mLoginPwd = view.findViewById(R.id.login_pwd_edit_text);
        mShowPwd = view.findViewById(R.id.show_pwd_image_view);
        mShowPwd.setOnClickListener(view1 -> mIsCiphertext = Function.pwdSs(mShowPwd, mLoginPwd, mIsCiphertext));
    }

    public String getUserId() {
        // Both getters trim surrounding whitespace and need onCreateView to have run first, since
        // init is what sets the fields.
        return mLoginAccount.getText().toString().trim();
    }

    public String getUserPwd() {
        return mLoginPwd.getText().toString().trim();
    }
}
