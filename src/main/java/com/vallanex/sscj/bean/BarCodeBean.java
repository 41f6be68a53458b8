package com.vallanex.sscj.bean;

import java.io.Serializable;

/**
 * Answer of the barcode API: showapi_res_code 0 with the goods in showapi_res_body, else the
 * reason in showapi_res_error.
 */
public class BarCodeBean implements Serializable {
    /**
     * Gson fills these fields by name, so each must match the API's JSON key exactly.
     */
    private int showapi_res_code;
    private String showapi_res_error;
    private Body showapi_res_body;

    public int getShowapi_res_code() {
        return showapi_res_code;
    }

    public String getShowapi_res_error() {
        return showapi_res_error;
    }

    public Body getShowapi_res_body() {
        return showapi_res_body;
    }

    public static class Body implements Serializable {
        private String goodsName;
        private String manuName;
        private String spec;
        private String price;

        public String getGoodsName() {
            return goodsName;
        }

        /** The goods as the goods screen and the scan dialog show them. */
        public String describe() {
            // A field the API leaves out shows as the word null here.
            return goodsName + "\n厂商：" + manuName + "\n规格：" + spec + "\n参考价：" + price;
        }
    }
}
