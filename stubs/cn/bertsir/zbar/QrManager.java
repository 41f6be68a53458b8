// Stand-in for the scan library's holder of the picked-image result callback.
package cn.bertsir.zbar;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private OnScanResultCallback resultCallback;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(OnScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
