// Part of the RxPermissions 0.8 stand-in: the invisible activity that asks Android for the
// permissions and hands the answer back (declare it in the manifest, as the library's did).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.os.Bundle;

public class ShadowActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra("permissions"), 42);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RxPermissions.getInstance(this).onRequestPermissionsResult(permissions, grantResults);
        finish();
    }
}
