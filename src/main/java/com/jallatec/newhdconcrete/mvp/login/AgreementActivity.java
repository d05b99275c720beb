/*
 * Shows the user service agreement or the privacy policy in one shared layout, choosing which by
 * the launching intent's integer "Type" extra.
 */
package com.jallatec.newhdconcrete.mvp.login;

import android.os.Bundle;
import android.widget.TextView;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;

public class AgreementActivity extends BaseAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, which matches neither branch, so no layout is set.
        int type = getIntent().getIntExtra("Type",0);
        if (type==1){
            setContentView(R.layout.activity_agreement, "用户服务协议");
            ((TextView) findViewById(R.id.privacypolicy_tvs)).setText(getString(R.string.privacypolicy1));
        }else if (type==2){
            // Type 2 reuses type 1's layout and text view, changing only the title and the string
            // resource.
            setContentView(R.layout.activity_agreement, "隐私政策");
            ((TextView) findViewById(R.id.privacypolicy_tvs)).setText(getString(R.string.privacypolicy));
        }
    }
}
