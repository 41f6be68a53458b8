// Stand-in for the scan library's camera view: previews android.hardware.Camera and decodes each frame with ZXing.
package cn.bertsir.zbar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.utils.QRUtils;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;

public class CameraPreview extends View implements Camera.PreviewCallback {
    private Camera camera;
    private Camera.Size size;
    private ScanCallback scanCallback;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Opens the camera, as the device allows only with the camera permission, and scans its frames. */
    public void start() {
        if (camera != null || getContext().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        camera = Camera.open();
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isPreviewStart() {
        return camera != null;
    }

    public void setFlash() {
        if (camera != null) {
            setFlash(!Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()));
        }
    }

    public void setFlash(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        String content = QRUtils.getInstance().decode(new PlanarYUVLuminanceSource(data, size.width,
                size.height, 0, 0, size.width, size.height, false), new MultiFormatReader(), null);
        if (content == null || scanCallback == null) {
            return;
        }
        if (!Symbol.looperScan) {
            frameCamera.setPreviewCallback(null);
        }
        ScanResult result = new ScanResult();
        result.setContent(content);
        scanCallback.onScanResult(result);
    }
}
