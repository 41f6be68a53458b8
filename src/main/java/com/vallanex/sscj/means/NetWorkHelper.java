/*
 * Fetches one barcode lookup per call from the barcode_api URL with the code appended, and parses
 * the JSON reply with Gson into a BarCodeBean. Each call starts its own thread, so calls are
 * neither ordered nor deduplicated.
 */
package com.vallanex.sscj.means;

import android.app.Activity;
import android.net.Uri;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.vallanex.sscj.R;
import com.vallanex.sscj.bean.BarCodeBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetWorkHelper {
    private static final NetWorkHelper INSTANCE = new NetWorkHelper();

    public interface OnBarCodeListener {
        void onBarCode(BarCodeBean barCodeBean);
    }

    public static NetWorkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the code up at the barcode API (setting barcode_api) off the main thread; goods found
     * reach the listener on the main thread, anything else is shown as a toast.
     */
    public void getBarCodeData(Activity activity, String code, OnBarCodeListener listener) {
        // Uri.encode escapes characters such as & or spaces so they can't break the query string.
        String url = activity.getString(R.string.barcode_api) + Uri.encode(code);
        new Thread(() -> {
            String error;
            // try-with-resources closes the stream on every path, including the early return.
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
                BarCodeBean barCodeBean = new Gson().fromJson(reader, BarCodeBean.class);
                // Code 0 without a body counts as an error, because SearchActivity and ScanDialog
                // call describe() on the body.
                if (barCodeBean.getShowapi_res_code() == 0 && barCodeBean.getShowapi_res_body() != null) {
                    ThreadUtils.runOnUiThread(() -> listener.onBarCode(barCodeBean));
                    return;
                }
                error = barCodeBean.getShowapi_res_error();
            } catch (Exception e) {
                // Any exception ends here: no connection, bad JSON, or the null bean Gson returns
                // for an empty reply, which fails on getShowapi_res_code.
                error = "网络异常，请稍后重试";
            }
            ToastUtils.showShort(error);
        }).start();
    }
}
