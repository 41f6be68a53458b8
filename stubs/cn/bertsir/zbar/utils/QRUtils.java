// Stand-in for the scan library's helpers: device facts, vibration, and image decoding handed on to ZXing.
package cn.bertsir.zbar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Vibrator;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.Map;

public class QRUtils {
    private static final QRUtils INSTANCE = new QRUtils();

    public static QRUtils getInstance() {
        return INSTANCE;
    }

    public boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public void getVibrator(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    public void deleteTempFile(String path) {
        new File(path).delete();
    }

    public String decodeQRcode(String path) {
        // Here ZXing's MultiFormatReader does the decoding, unlike the scan library, which reads
        // the image with its ZBar engine.
        return decode(read(path), new MultiFormatReader(), null);
    }

    public String decodeQRcodeByZxing(String path) {
        return decode(read(path), new QRCodeReader(), Map.of(DecodeHintType.TRY_HARDER, true));
    }

    public String decodeBarcode(String path) {
        return decode(read(path), new MultiFormatOneDReader(null), null);
    }

    private LuminanceSource read(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    /** The text of the code the reader finds in the image, null where there is none. */
    public String decode(LuminanceSource source, Reader reader, Map<DecodeHintType, ?> hints) {
        try {
            return source == null ? null : reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
