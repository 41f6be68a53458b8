/*
 * Shows the text passed under SEARCH_DATA in the search box and, when a BarCodeBean came along,
 * the goods described below it.
 */
package com.vallanex.sscj.mvp.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.sscj.R;
import com.vallanex.sscj.bean.BarCodeBean;
import com.vallanex.sscj.mvp.fragment.MainFragment;

public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        TextView search = findViewById(R.id.et_search);
        // A missing extra gives null, which setText shows as an empty box.
        search.setText(getIntent().getStringExtra(MainFragment.SEARCH_DATA));
        BarCodeBean barCodeBean = (BarCodeBean) getIntent().getSerializableExtra(MainFragment.BARCODEBEAN);
        if (barCodeBean != null) {
            TextView goods = findViewById(R.id.tv_goods);
            // Assumes the bean has a body; NetWorkHelper passes on only beans that have one.
            goods.setText(barCodeBean.getShowapi_res_body().describe());
        }
    }
}
