/*
 * Hosts MainFragment as the whole content view and relays two kinds of answers to it. Activity
 * results with no fragment index go to every fragment, and permission answers go to
 * PermissionTool.
 */
package com.vallanex.sscj.mvp.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.vallanex.sscj.means.PermissionTool;
import com.vallanex.sscj.mvp.fragment.MainFragment;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it here would build a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MainFragment.getInstance())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes without a fragment index come from activities started by this activity, such as
        // the crop screen, so the fragments get them here.
        if (requestCode >> 16 == 0) {
            // Every fragment gets the result, so each one must check requestCode itself.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this relay, PermissionTool's waiting listener would never be answered.
        PermissionTool.onRequestPermissionsResult(requestCode, grantResults);
    }
}
