package com.vallanex.sscj.means;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * The trial gate: the first goods shown is free (free_number_state); after it only a user who has
 * paid (pay_state) gets lookups. Nothing in the app stores pay_state: there is no purchase flow.
 */
public class PayTools {
    private static final PayTools INSTANCE = new PayTools();

    public interface OnThroughListener {
        void onThrough();
    }

    public static PayTools getInstance() {
        return INSTANCE;
    }

    public void isThrough(Activity activity, OnThroughListener listener) {
        SPUtils sp = SPUtils.getInstance();
        // The user passes while the free goods is unused (the flag is still false) or once
        // pay_state is set. Both default to false.
        if (!sp.getBoolean("free_number_state", false) || sp.getBoolean("pay_state", false)) {
            listener.onThrough();
        } else {
            // The cast requires an AppCompatActivity. Any other Activity throws
            // ClassCastException.
            MessageDialog.show((AppCompatActivity) activity, "提示", "免费识别次数已用完，开通会员后可继续查询");
        }
    }
}
