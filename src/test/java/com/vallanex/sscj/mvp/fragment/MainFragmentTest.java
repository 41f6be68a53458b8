/*
 * Robolectric tests that drive MainActivity and its MainFragment end to end. A local barcode API
 * server on port 18080 answers lookups from stubs/barcodeapi/goods.tsv. Camera frames and album
 * images are drawn with ZXing, and results are read back from started intents, dialogs and toasts.
 * Lookups run on background threads, so waitFor alternates main-looper idling with short sleeps.
 * The channel meta-data and permission grants are set through shadows before an activity is
 * opened.
 */
package com.vallanex.sscj.mvp.fragment;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;
import com.vallanex.sscj.R;
import com.vallanex.sscj.mvp.act.MainActivity;
import com.vallanex.sscj.mvp.act.SearchActivity;
import com.vallanex.sscj.pop.ScanDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.function.Supplier;

import barcodeapi.BarcodeApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Codes in the goods file; later assertions expect them to resolve to the mineral water and
     * the soda biscuit.
     */
    private static final String WATER = "6901234567892";
    private static final String BISCUIT = "6920000000012";
    /**
     * Shared by all tests and started once per class.
     */
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port and relative path are fixed, so the tests must run from the directory that holds
        // stubs/, with port 18080 free.
        server = BarcodeApiServer.start(18080, Path.of("stubs/barcodeapi/goods.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void clearStoredFlags() {
        // utilcode keeps its SharedPreferences from one test's application to the next.
        SPUtils.getInstance().clear();
    }

    @Test
    public void startShowsScanScreenAndVoteOpensGoods() throws Exception {
        open(true);
        assertEquals(View.VISIBLE, view(R.id.contentLayout).getVisibility());
        // With the permission granted, the power prompt is expected to be hidden.
        assertEquals(View.GONE, view(R.id.tvPower).getVisibility());
        assertTrue(shadowOf(camera()).isPreviewing());
        // Ten frames in the order B,W,W,B,W,W,B,W,W,B: WATER appears six times and BISCUIT four,
        // so water is expected to win although BISCUIT came first.
        for (String code : new String[]{BISCUIT, WATER, WATER, BISCUIT, WATER, WATER, BISCUIT, WATER, WATER, BISCUIT}) {
            frame(code);
        }
        Intent goods = started();
        assertEquals(1, goods.getIntExtra("source_good", 0));
        // Builds SearchActivity from the same intent to check what it shows.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, goods).setup().get();
        assertEquals("天然矿泉水", this.<TextView>find(search, R.id.et_search).getText().toString());
        // The maker expected for WATER, shown in describe()'s maker line.
        assertTrue(this.<TextView>find(search, R.id.tv_goods).getText().toString().contains("示例饮品有限公司"));
    }

    @Test
    public void trialRefusesAfterFreeGoodsAndVotesWithinASecondAreDropped() throws Exception {
        open(true);
        // The first goods is free; the next lookup is expected to meet the trial notice.
        vote(WATER);
        assertNotNull(started());
        // Waits past one second so the next vote isn't dropped for coming too soon after the last
        // one.
        Thread.sleep(1100);
        vote(BISCUIT);
        assertTrue(notice().contains("免费"));
        // With pay_state set, PayTools lets lookups through again.
        SPUtils.getInstance().put("pay_state", true);
        // This vote comes within a second of the refused one, so no screen is expected to open.
        vote(BISCUIT);
        Thread.sleep(300);
        // A single idle and check: the 300 ms sleep gave a lookup time to finish, so null means
        // none was started.
        assertNull(waitFor(() -> shadowOf(app).getNextStartedActivity(), 1));
        Thread.sleep(1100);
        vote(BISCUIT);
        assertEquals("全麦苏打饼干", started().getStringExtra(MainFragment.SEARCH_DATA));
    }

    @Test
    public void undisclosedGoodsEndInNoticeAndUnknownCodeInApiError() throws Exception {
        open(true);
        // Expected to end in a notice about undisclosed details and to leave free_number_state
        // unset.
        vote("6931111111115");
        // 250 tries of about 20 ms give the lookup thread roughly five seconds.
        assertEquals("企业未公开条形码详细信息", waitFor(this::notice, 250));
        assertFalse(SPUtils.getInstance().getBoolean("free_number_state"));
        Thread.sleep(1100);
        // Not in the goods file: the server answers code -1 with its error text, which
        // NetWorkHelper shows as a toast.
        vote("6950000000002");
        assertEquals("未查到该条码的商品", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void albumImageOpensGoods() throws Exception {
        open(true);
        shadowOf(app).denyPermissions(CAMERA); // the album asks only to read images
        // The chooser wraps the actual pick intent in EXTRA_INTENT.
        Intent pick = pick(Uri.fromFile(image(BISCUIT, BarcodeFormat.EAN_13))).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals("全麦苏打饼干", started().getStringExtra(MainFragment.SEARCH_DATA));
    }

    @Test
    public void albumWithoutCodeOrPathToastsAndClosesDialog() throws Exception {
        open(true);
        // A blank 200×200 image holds no code.
        pick(Uri.fromFile(image("", null)));
        assertEquals("识别失败", toast());
        // The latest alert dialog is expected to be closed again after the failure.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Cleared so the next toast() can't return the first toast.
        ShadowToast.reset();
        // A content URI that no provider serves, so the image can't be read.
        pick(Uri.parse("content://nowhere/image/1"));
        assertEquals("获取图片失败", toast());
    }

    @Test
    public void cropResultReachesFragmentAndIsRecognized() throws Exception {
        open(true);
        pick(Uri.parse("content://nowhere/image/1")); // the crop follows a pick, which sets the result callback
        // The fragment is expected to read the crop from this fixed file and delete it afterwards,
        // as the last assertion checks.
        File cropped = new File(Environment.getExternalStorageDirectory(), "cropQr.jpg");
        // renameTo returns false when the move fails, which the assertion catches.
        assertTrue(image(WATER, BarcodeFormat.QR_CODE).renameTo(cropped));
        // picked.png need not exist; the code that gets recognized comes from cropQr.jpg.
        fragment().cropPhoto(Uri.fromFile(new File("picked.png")));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        // Delivered to the activity, which relays it to its fragments in onActivityResult.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertEquals("天然矿泉水", started().getStringExtra(MainFragment.SEARCH_DATA));
        assertFalse(cropped.exists());
    }

    @Test
    public void openingAsksUnlessOppoAndRemembersDenial() {
        // On the oppo channel, opening without the permission is expected to ask nothing.
        channel("oppo");
        open(false);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        channel("default");
        open(false);
        assertEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, view(R.id.tvPower).getVisibility());
        answer(PERMISSION_DENIED);
        // The denial is expected to be stored as one_denied, after which opening asks no more.
        assertTrue(SPUtils.getInstance().getBoolean("one_denied"));
        open(false);
        // open builds a new activity, so null means this one asked nothing.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void huaweiRemembersAtOnceHidesSearchAndShowsGoodsInDialog() throws Exception {
        channel("huawei");
        open(false);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // On huawei, one_denied is expected to be set as soon as it asks, before any answer.
        assertTrue(SPUtils.getInstance().getBoolean("one_denied"));
        assertEquals(View.GONE, view(R.id.ivSearch).getVisibility());
        open(true);
        vote(WATER);
        // On this channel the goods are expected in a ScanDialog rather than in SearchActivity.
        assertTrue(waitFor(ShadowDialog::getLatestDialog, 250) instanceof ScanDialog);
    }

    @Test
    public void grantAfterTapOnPowerPromptStartsPreview() {
        open(false);
        answer(PERMISSION_DENIED);
        view(R.id.tvPower).performClick();
        // The grant matters besides the answer: CameraPreview checks the permission itself before
        // opening the camera.
        shadowOf(app).grantPermissions(CAMERA);
        answer(PERMISSION_GRANTED);
        assertEquals(View.GONE, view(R.id.tvPower).getVisibility());
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void flashTogglesTorch() {
        open(true);
        // Each tap is expected to switch between torch and off.
        view(R.id.ivFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        view(R.id.ivFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
    }

    @Test
    public void searchEntryOpensSearch() {
        open(true);
        view(R.id.ivSearch).performClick();
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void darknessTurnsTorchOn() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        open(true);
        // A reading of 50 is expected to leave the torch off and a reading of 5 to turn it on, so
        // the threshold lies between them.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{50}).build());
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(light, new float[]{5}).build());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
    }

    private void open(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(CAMERA);
        }
        // Each call builds a new MainActivity and replaces the field; earlier ones are not torn
        // down.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-thread work so start-up has finished before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void channel(String channel) {
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", channel);
        // Changes the meta-data that the app's SPUtils.getChannel reads; call it before open.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Answers the last permission request the way the platform does. */
    private void answer(int result) {
        // Uses Activity's hidden dispatch with the platform's extras, so the answer reaches
        // MainActivity and PermissionTool as on a device; it answers the last request code asked.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, shadowOf(activity).getLastRequestedPermission().requestCode),
                ClassParameter.from(Intent.class, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAMERA})
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result})));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the album button and hands the image back as the chooser's result. */
    private Intent pick(Uri image) {
        // Granted first so the album's check leads straight to the chooser.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        view(R.id.ivAlbum).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Answers the chooser as if an image had been picked.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        return chooser;
    }

    private MainFragment fragment() {
        return (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private View view(int id) {
        return find(activity, id);
    }

    private Camera camera() {
        // Reads CameraPreview's private camera field, which is null until the preview has started.
        return ReflectionHelpers.getField(view(R.id.cameraPreview), "camera");
    }

    /** Hands the camera a preview frame showing the barcode. */
    private void frame(String code) throws Exception {
        Camera.Size size = camera().getParameters().getPreviewSize();
        BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, size.width, size.height);
        // NV21 size: width×height luminance bytes, then half as many chroma bytes; for example,
        // 640×480 gives 307200 + 153600 = 460800.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // Bars get luminance 0, the background 255, and every chroma byte 0; only the
            // luminance gets decoded.
            data[i] = i >= size.width * size.height || matrix.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        shadowOf(camera()).invokePreviewCallback(data);
    }

    private void vote(String code) throws Exception {
        // Ten identical frames, the count the first test feeds for one lookup.
        for (int i = 0; i < 10; i++) {
            frame(code);
        }
    }

    /** An image file showing the code, blank without a format. */
    private File image(String code, BarcodeFormat format) throws Exception {
        // 400×200 for a code; without a format, a blank 200×200 matrix.
        BitMatrix matrix = format == null ? new BitMatrix(200) : new MultiFormatWriter().encode(code, format, 400, 200);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Set bits become opaque black, the rest opaque white.
            pixels[i] = matrix.get(i % matrix.getWidth(), i / matrix.getWidth()) ? 0xFF000000 : 0xFFFFFFFF;
        }
        // Placed in the app's cache dir so the app can read it through Uri.fromFile.
        File file = File.createTempFile("code", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent started() {
        // Null when no activity has started within 250 tries.
        return waitFor(() -> shadowOf(app).getNextStartedActivity(), 250);
    }

    private String notice() {
        // Null until some alert dialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String toast() {
        // ShadowToast keeps the latest toast within a test, which is why the album test resets it.
        return waitFor(() -> ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast()
                .getView().findViewById(android.R.id.message)).getText().toString(), 250);
    }

    /** Runs the main looper until the work of background threads gives a value, or gives null after tries. */
    private static <T> T waitFor(Supplier<T> value, int tries) {
        for (int i = 0; i < tries; i++) {
            // Idles before each check so callbacks posted by the worker threads run first.
            shadowOf(Looper.getMainLooper()).idle();
            T found = value.get();
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        return null;
    }
}
