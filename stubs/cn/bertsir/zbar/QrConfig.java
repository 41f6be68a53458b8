// Stand-in for the scan library's settings, holding the defaults the scan screen runs with.
package cn.bertsir.zbar;

public class QrConfig {
    public boolean loop_scan;
    private int scan_type = 3;
    private int scan_view_type = 2;
    private int custombarcodeformat = -1;
    private int loop_wait_time;
    private boolean only_center;
    private boolean auto_zoom;
    private boolean double_engine;
    private boolean auto_light = true;
    private boolean play_sound = true;
    private boolean show_vibrator = true;
    private String open_album_text = "选择要识别的图片";

    public static int getDing_path() {
        return R.raw.ding;
    }

    public int getScan_type() {
        return scan_type;
    }

    public int getScan_view_type() {
        return scan_view_type;
    }

    public int getCustombarcodeformat() {
        return custombarcodeformat;
    }

    public int getLoop_wait_time() {
        return loop_wait_time;
    }

    public boolean isLoop_scan() {
        return loop_scan;
    }

    public boolean isOnly_center() {
        return only_center;
    }

    public boolean isAuto_zoom() {
        return auto_zoom;
    }

    public boolean isDouble_engine() {
        return double_engine;
    }

    public boolean isAuto_light() {
        return auto_light;
    }

    public boolean isPlay_sound() {
        return play_sound;
    }

    public boolean isShow_vibrator() {
        return show_vibrator;
    }

    public String getOpen_album_text() {
        return open_album_text;
    }

    public static class Builder {
        /**
         * In this stub create always returns a config with only the defaults above, unlike the
         * library's Builder, whose setters carry chosen settings into it.
         */
        public QrConfig create() {
            return new QrConfig();
        }
    }
}
