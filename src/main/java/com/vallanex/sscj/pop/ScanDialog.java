/*
 * Dialog showing a looked-up goods' description; the bean must carry a body, since describe is
 * called at once.
 */
package com.vallanex.sscj.pop;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.vallanex.sscj.R;
import com.vallanex.sscj.bean.BarCodeBean;

public class ScanDialog extends Dialog {
    public ScanDialog(Activity activity, BarCodeBean barCodeBean) {
        super(activity);
        setContentView(R.layout.dialog_scan);
        TextView goods = findViewById(R.id.tv_goods);
        goods.setText(barCodeBean.getShowapi_res_body().describe());
    }
}
