/*
 * Shows the about-us screen: a contact button that places a phone call, and two links that open
 * AgreementUrlActivity with a "Type" extra of 2 or 1. Calling goes through call, which asks
 * checkReadPermission for CALL_PHONE. When that permission is missing, the request is sent and no
 * call is placed. onRequestPermissionsResult only shows a toast on denial, so the user must tap
 * again once the permission is granted.
 */
package com.jallatec.newhdconcrete.mvp.about;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jallatec.newhdconcrete.R;
import com.jallatec.newhdconcrete.base.BaseAppCompatActivity;
import com.jallatec.newhdconcrete.mvp.login.AgreementUrlActivity;

public class AboutUsActivity extends BaseAppCompatActivity {

    /**
     * Request code that ties the CALL_PHONE request made in call to its branch in
     * onRequestPermissionsResult.
     */
    public  static  final  int REQUEST_CALL_PERMISSION = 10111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us,getString(R.string.about_us));
        Button contactUs= findViewById(R.id.contact_us);
        contactUs.setOnClickListener(view -> call("tel:" +"4000000000"));

        TextView  tv  = findViewById(R.id.to_agreement);
        tv.setOnClickListener(view->{
            Intent intent=new Intent(this, AgreementUrlActivity.class);
            intent.putExtra("Type",2);
            startActivity(intent);
        });
        TextView  to_agreement1  = findViewById(R.id.to_agreement1);
        to_agreement1.setOnClickListener(view->{

            Intent intent=new Intent(this, AgreementUrlActivity.class);
            intent.putExtra("Type",1);
            startActivity(intent);

        });
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts an
     * asynchronous request under requestCode and returns false at once, and the user's answer
     * arrives later in onRequestPermissionsResult.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean result = false;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // The length check protects the grantResults[0] read when the request was
                // cancelled and came back with empty arrays.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void call(String phoneNumber) {
        if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
            startActivity(callIntent);
        }
    }

}
