/*
 * Scans codes from the live camera and from picked images, looks each code up, and shows the
 * result. initData builds the scan config, copies it into the static Symbol fields, wires the
 * buttons and checks camera permission. start() and onPause() attach and detach the preview
 * callback and the light sensor as the fragment resumes and pauses. Live reads are batched in
 * dataCode, and only the pick from nine reads is looked up, at most once per 1000 ms through the
 * Once tag. Picked images pass through onActivityResult to recognitionLocation, which reports a
 * decoded code through the callback that fromAlbum registered on the QrManager singleton.
 */
package com.vallanex.sscj.mvp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.Qr.Symbol;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;
import cn.bertsir.zbar.ScanCallback;
import cn.bertsir.zbar.utils.GetPathFromUri;
import cn.bertsir.zbar.utils.QRUtils;
import cn.bertsir.zbar.view.ScanView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.sscj.JgApplication;
import com.vallanex.sscj.R;
import com.vallanex.sscj.databinding.FragmentMainBinding;
import com.vallanex.sscj.means.CommonTools;
import com.vallanex.sscj.means.NetWorkHelper;
import com.vallanex.sscj.means.PayTools;
import com.vallanex.sscj.means.PermissionTool;
import com.vallanex.sscj.means.SPUtils;
import com.vallanex.sscj.mvp.act.SearchActivity;
import com.vallanex.sscj.mvp.basis.BasisFragment;
import com.vallanex.sscj.pop.ScanDialog;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

/**
 * 主页面fragment
 */
public class MainFragment extends BasisFragment<FragmentMainBinding> implements SensorEventListener
{
    /**
     * Intent extra keys under which a lookup result object and its goods name are passed when
     * SearchActivity is launched.
     */
    public static final String BARCODEBEAN = "barcodebean";
    public static final String SEARCH_DATA = "search_data";

    /**
     * Returns a fresh instance on each call; nothing is cached.
     */
    public static MainFragment getInstance( )
    {
        return new MainFragment( );
    }

    /**
     * 自动开启闪光灯的光照阈值
     */
    public final float AUTOLIGHTMIN = 10;
    private ScanView sv;
    private CameraPreview cameraPreview;
    /**
     * Holds the ding sound loaded in initData, which the play calls elsewhere address as sound id
     * 1 at full volume on both channels, priority 0, no loop and normal rate; onDestroy releases
     * it.
     */
    private SoundPool soundPool;
    /**
     * Set only when auto light is enabled in the config; onSensorChanged nulls it and sensor after
     * switching the flash on once, and from then on start() and onPause() skip the sensor.
     */
    private SensorManager sensorManager;
    private Sensor sensor;
    private QrConfig options;
    private TextView textDialog;
    private AlertDialog progressDialog;
    /**
     * Output URI of the last cropPhoto call, read back when a Crop.REQUEST_CROP result arrives.
     */
    private Uri uricropFile;
    /**
     * Fixed crop output file at the external storage root; recognitionLocation deletes it after
     * any successful decode.
     */
    private String cropTempPath =
            Environment.getExternalStorageDirectory().getAbsolutePath( ) + File.separator + "cropQr.jpg";
    /**
     * Once tag marking that a live-scan lookup was just started, so that a second batch result
     * inside the 1000 ms window does not launch another lookup.
     */
    private static final String SHOW_SECOND_DIALOG = "OncePerSecondDialog";

    @Override
    public void initData( )
    {
        // Exposes this fragment to the data-bound layout.
        mBinding.setFragment( this );
        cameraPreview = mBinding.cameraPreview;
        sv = mBinding.scanView;
        options = new QrConfig.Builder( ).create( );
        // Set before initParm runs, because initParm copies loop_scan into Symbol.looperScan; a
        // value set afterwards would not reach Symbol.
        options.loop_scan = true;
        // Allows up to 10 simultaneous streams on the system audio stream; the last argument is
        // the source quality.
        soundPool = new SoundPool( 10, AudioManager.STREAM_SYSTEM, 5 );
        soundPool.load( getActivity( ), QrConfig.getDing_path( ), 1 );
        mBinding.ivSearch.setOnClickListener( v ->
        {
            ActivityUtils.startActivity( new Intent( getActivity( ), SearchActivity.class ) );
        } );
        // The search button is hidden only when the channel matches one specific value.
        if ("huawei".equals(SPUtils.getChannel())) {
            mBinding.ivSearch.setVisibility(View.GONE);
        } else {
            mBinding.ivSearch.setVisibility(View.VISIBLE);
        }
        initParm( );
        // The automatic permission request is skipped once isPower has stored one_denied; the
        // request can still be reached through onViewClicked or the flash button.
        if ( !com.blankj.utilcode.util.SPUtils.getInstance( ).getBoolean( "one_denied", false ) )
        {
            isPower( );
        }
        // Hides the permission prompt whenever permission is already granted, whether or not
        // isPower ran.
        if ( CommonTools.hasCameraPermission( getActivity( ) ) )
        {
            mBinding.tvPower.setVisibility( View.GONE );
        }
        sv.setType( options.getScan_view_type( ) );
        ImmersionBar.with( this )
                .transparentStatusBar( )
                .init( );
        // The flash button requests camera permission, then calls isPower to show and start the
        // preview before it toggles the flash.
        mBinding.ivFlash.setOnClickListener( v ->
        {
            PermissionTool.checkPermission( getActivity( ), new PermissionTool.OnPermissionListener( )
            {
                @Override
                public void onGranted( )
                {
                    isPower( );
                    if ( cameraPreview != null )
                    {
                        cameraPreview.setFlash( );
                    }
                }

                @Override
                public void onDenied( )
                {

                }
            }, Manifest.permission.CAMERA );
        } );
        // Asks for READ_MEDIA_IMAGES on API 33 and above and READ_EXTERNAL_STORAGE below, to match
        // the split media permissions.
        mBinding.ivAlbum.setOnClickListener( v ->
        {
            PermissionTool.checkPermission( getActivity( ), new PermissionTool.OnPermissionListener( )
            {
                @Override
                public void onGranted( )
                {
                    fromAlbum( );
                }

                @Override
                public void onDenied( )
                {

                }
            }, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE );
        } );
    }

    /**
     * 打开相册
     */
    private void fromAlbum( )
    {
        // Registers the handler on the QrManager singleton before the picker opens;
        // recognitionLocation later fetches it from there to deliver the decoded image result.
        QrManager.getInstance( ).setResultCallback( new QrManager.OnScanResultCallback( )
        {
            @Override
            public void onScanSuccess( ScanResult result )
            {
                // A null or empty result is ignored, with no sound and no lookup.
                if ( ObjectUtils.isEmpty( result ) )
                {
                    return;
                }
                if ( cameraPreview != null )
                {
                    cameraPreview.setFlash( false );
                }
                String content = result.getContent( );
                if ( ObjectUtils.isNotEmpty( content ) )
                {
                    if ( options.isPlay_sound( ) )
                    {
                        soundPool.play( 1, 1, 1, 0, 0, 1 );
                    }
                    Log.e("lxy_cc","2");
                    // Album results skip the Once throttle. They always set free_number_state to
                    // true and open SearchActivity, unless the goods name contains the
                    // not-disclosed marker text, in which case only a message dialog is shown.
                    PayTools.getInstance( ).isThrough( getActivity( ), ( ) ->
                            NetWorkHelper.getInstance( ).getBarCodeData( getActivity( ), content, barCodeBean ->
                            {
                                if ( barCodeBean.getShowapi_res_body( ).getGoodsName( )
                                        .contains( "企业未公开详细信息" ) )
                                {
                                    MessageDialog.show( ( AppCompatActivity ) getActivity( ), "提示", "企业未公开条形码详细信息" );
                                    return;
                                }
                                com.blankj.utilcode.util.SPUtils.getInstance( ).put( "free_number_state", true );
                                Intent intent = new Intent( context, SearchActivity.class );
                                intent.putExtra( BARCODEBEAN, barCodeBean );
                                intent.putExtra( "source_good", 1 );
                                intent.putExtra( SEARCH_DATA, barCodeBean.getShowapi_res_body( ).getGoodsName( ) );
                                ActivityUtils.startActivity( intent );
                            } ) );
                }

            }
        } );
        // When QRUtils.isMIUI reports true, an ACTION_PICK on the media store is used. Otherwise
        // the code uses ACTION_GET_CONTENT below API 19 and ACTION_OPEN_DOCUMENT with
        // CATEGORY_OPENABLE from API 19 on. Every branch uses REQUEST_IMAGE_GET, so
        // onActivityResult sends the chosen image to recognitionLocation.
        if ( QRUtils.getInstance( ).isMIUI( ) )
        {
            Intent innerIntent = new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
            innerIntent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*" );
            startActivityForResult( Intent.createChooser( innerIntent, options.getOpen_album_text( ) ),
                    REQUEST_IMAGE_GET );
        } else
        {
            Intent intent = new Intent( );
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
            {
                intent.setAction( Intent.ACTION_GET_CONTENT );
                intent.setType( "image/*" );

            } else
            {
                intent.setAction( Intent.ACTION_OPEN_DOCUMENT );
                intent.addCategory( Intent.CATEGORY_OPENABLE );
                intent.setType( "image/*" );
            }
            startActivityForResult( Intent.createChooser( intent, options.getOpen_album_text( ) ),
                    REQUEST_IMAGE_GET );
        }
    }

    @Override
    public int getRootViewId( )
    {
        return R.layout.fragment_main;
    }

    /**
     * The animation view and the permission prompt both request camera permission; on grant,
     * isPower shows the content and starts the preview.
     */
    public void onViewClicked( View view )
    {
        switch ( view.getId( ) )
        {
            case R.id.animationView:
            case R.id.tvPower:
                PermissionTool.checkPermission( this.getActivity( ), new PermissionTool.OnPermissionListener( )
                {
                    @Override
                    public void onGranted( )
                    {
                        isPower( );
                    }

                    @Override
                    public void onDenied( )
                    {

                    }
                }, Manifest.permission.CAMERA );
                break;
        }
    }

    /**
     * 检测权限情况
     */
    private void isPower( )
    {
        //判断相机权限，有权限隐藏开启权限界面并开启界面，没权限时需开启权限
        if ( CommonTools.hasCameraPermission( getActivity( ) ) )
        {
            // Posting start() runs it on a later pass of the main thread, after the visibility
            // change has been processed.
            mBinding.contentLayout.setVisibility( View.VISIBLE );
            mBinding.tvPower.setVisibility( View.GONE );
            mBinding.contentLayout.post( ( ) ->
            {
                    start( );
            } );
        } else
        {
            // For one specific channel value no request is made and the prompt visibility is left
            // as it was.
            if ( !SPUtils.getChannel( ).equals( "oppo" ) )
            {
                // onGranted re-enters isPower, which then takes the granted branch; onDenied
                // stores one_denied, so initData skips the automatic request on later launches.
                PermissionTool.checkPermission( this.getActivity( ), new PermissionTool.OnPermissionListener( )
                {
                    @Override
                    public void onGranted( )
                    {
                        isPower( );
                    }

                    @Override
                    public void onDenied( )
                    {
                        com.blankj.utilcode.util.SPUtils.getInstance( ).put( "one_denied", true );
                    }
                }, Manifest.permission.CAMERA );

                // For another channel value, one_denied is stored right after the request is
                // issued, whatever the user answers, so the automatic request happens only once
                // there.
                if ( SPUtils.getChannel( ).equals( "huawei" ) )
                {
                    com.blankj.utilcode.util.SPUtils.getInstance( ).put( "one_denied", true );
                }
                mBinding.tvPower.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Copies the config and the screen size into the static Symbol fields shared with the zbar
     * scanning code; initData calls it before any start().
     */
    private void initParm( )
    {
        Symbol.scanType = options.getScan_type( );
        Symbol.scanFormat = options.getCustombarcodeformat( );
        Symbol.is_only_scan_center = options.isOnly_center( );
        Symbol.is_auto_zoom = options.isAuto_zoom( );
        Symbol.doubleEngine = options.isDouble_engine( );
        Symbol.looperScan = options.isLoop_scan( );
        Symbol.looperWaitTime = options.getLoop_wait_time( );
        Symbol.screenWidth = QRUtils.getInstance( )
                .getScreenWidth( getActivity( ) );
        Symbol.screenHeight = QRUtils.getInstance( )
                .getScreenHeight( getActivity( ) );
        // The light sensor is looked up only when auto light is on; otherwise sensorManager stays
        // null and start() never registers a listener.
        if ( options.isAuto_light( ) )
        {
            getSensorManager( );
        }

    }

    /**
     * getDefaultSensor returns null when the device has no light sensor.
     */
    public void getSensorManager( )
    {
        sensorManager = ( SensorManager ) getActivity( ).getSystemService( Context.SENSOR_SERVICE );
        if ( sensorManager != null )
        {
            sensor = sensorManager.getDefaultSensor( Sensor.TYPE_LIGHT );
        }
    }

    /**
     * Live reads collected since the last start(); start() creates the list anew and each
     * completed batch of nine clears it.
     */
    List<String> dataCode = null;

    @Override
    public void onSensorChanged( SensorEvent sensorEvent )
    {
        // For a light sensor, values[0] is the ambient light in lux. Below 10 lux with the preview
        // running, the flash goes on once and the sensor is dropped for good. For example, a
        // reading of 4.2 triggers it, while 10.0 does not.
        if ( sensorEvent.values[0] < AUTOLIGHTMIN && cameraPreview.isPreviewStart( ) )
        {
            cameraPreview.setFlash( true );
            sensorManager.unregisterListener( this, sensor );
            sensor = null;
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged( Sensor sensor, int i )
    {

    }

    @Override
    public void onResume( ) {
        super.onResume( );
        // Restarts the preview and the sensor each time the fragment returns to the foreground,
        // pairing with the stop in onPause.
        start( );
    }

    /**
     * 开启扫描
     */
    public void start( )
    {
        if ( cameraPreview != null )
        {
            // A new list on each start discards any partial batch from before the pause.
            dataCode = new ArrayList<>( );
            cameraPreview.setScanCallback( resultCallback );
            cameraPreview.start( );
        }
        if ( sensorManager != null )
        {
            sensorManager.registerListener( this, sensor, SensorManager.SENSOR_DELAY_NORMAL );
        }
    }

    @Override
    public void onPause( )
    {
        super.onPause( );
        if ( cameraPreview != null )
        {
            cameraPreview.stop( );
        }

        if ( sensorManager != null )
        {
            sensorManager.unregisterListener( this, sensor );
        }
    }

    /**
     * Forwards every live preview result to resultCallBack.
     */
    private ScanCallback resultCallback = new ScanCallback( )
    {

        @Override
        public void onScanResult( ScanResult result )
        {
           resultCallBack( result );
        }

    };

    /**
     * 二维码识别结果回调，累计多次结果后取出现最多的内容
     */
    public void resultCallBack( ScanResult result )
    {
        // Vibration and flash-off happen on every single read, not only on the read that completes
        // a batch.
        if ( options.isShow_vibrator( ) )
        {
            QRUtils.getInstance( )
                    .getVibrator( JgApplication.getApp( ) );
        }
        if ( cameraPreview != null )
        {
            cameraPreview.setFlash( false );
        }
        // Reads are stored while the list holds 0 to 8 entries, so it fills to nine. The tenth
        // call finds size 9, takes the most frequent of those nine and clears the list, and its
        // own read is not stored. Example: eight reads of A and one of B give A on the tenth
        // callback.
        if ( dataCode.size( ) <= 8 )
        {
            dataCode.add( result.getContent( ) );
        } else
        {

            String maxName = CommonTools.getMaxNameFromList( dataCode );
            dataCode.clear( );
            if ( ObjectUtils.isNotEmpty( maxName ) )
            {
                if ( options.isPlay_sound( ) )
                {
                    soundPool.play( 1, 1, 1, 0, 0, 1 );
                }
                Log.e("lxy_cc","2");
                // Once.beenDone with 1000L checks whether the tag was marked within the last 1000
                // ms. markDone runs right after the lookup is queued, so a batch that completes
                // inside that window is dropped even while the network call may still be pending.
                if ( !Once.beenDone( 1000L, SHOW_SECOND_DIALOG ) )
                {
                    PayTools.getInstance( ).isThrough( getActivity( ), ( ) ->
                            NetWorkHelper.getInstance( ).getBarCodeData( getActivity( ), maxName, barCodeBean ->
                            {
                                if ( barCodeBean.getShowapi_res_body( ).getGoodsName( )
                                        .contains( "企业未公开详细信息" ) )
                                {
                                    MessageDialog.show( ( AppCompatActivity ) getActivity( ), "提示", "企业未公开条形码详细信息" );
                                    return;
                                }
                                com.blankj.utilcode.util.SPUtils.getInstance( ).put( "free_number_state", true );
                                // For one specific channel value the result appears in a
                                // ScanDialog over the scanner; otherwise SearchActivity opens with
                                // the result object, source_good set to 1 and the goods name.
                                if("huawei".equals(SPUtils.getChannel())){
                                    new ScanDialog(getActivity(),barCodeBean).show();
                                }else{
                                    Intent intent = new Intent( context, SearchActivity.class );
                                    intent.putExtra( BARCODEBEAN, barCodeBean );

                                    intent.putExtra( "source_good", 1 );
                                    intent.putExtra( SEARCH_DATA, barCodeBean.getShowapi_res_body( ).getGoodsName( ) );
                                    ActivityUtils.startActivity( intent );
                                }

                            } ) );
                    Once.markDone( SHOW_SECOND_DIALOG );
                }
            }
        }
    }

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    static final int REQUEST_IMAGE_GET = 1;

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Cancelled results are ignored. Picker results carry the image URI in data, while crop
        // results are read from uricropFile, because cropPhoto fixed the crop output location.
        if ( resultCode == Activity.RESULT_OK )
        {
            switch ( requestCode )
            {
                case REQUEST_IMAGE_GET:
                    recognitionLocation( data.getData( ) );
                    break;
                case Crop.REQUEST_CROP:
                    recognitionLocation( uricropFile );
                    break;
            }
        }
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Crops the given image to a square written to cropTempPath and starts the crop from the host
     * activity; the output URI is kept in uricropFile for onActivityResult.
     */
    public void cropPhoto( Uri uri )
    {
        uricropFile = Uri.parse( "file:///" + cropTempPath );
        Crop.of( uri, uricropFile )
                .asSquare( )
                .start( getActivity( ) );
    }

    /**
     * 识别本地二维码
     */
    private void recognitionLocation( Uri path )
    {
        // The URI is resolved to a file path on the calling thread before the worker starts; the
        // dialog shown here stays up until one of the branches below closes it.
        String imgPath = GetPathFromUri.getPath( getActivity( ), path );
        textDialog = showProgressDialog( );
        textDialog.setText( "请稍后..." );
        // The first decoder runs on this worker thread; the fallback decoders run inside
        // runOnUiThread.
        new Thread( ( ) ->
        {
            try
            {
                if ( TextUtils.isEmpty( imgPath ) )
                {
                    ToastUtils.showShort( "获取图片失败" );
                    closeProgressDialog( );
                    return;
                }
                // Decoding tries decodeQRcode, then decodeQRcodeByZxing, then decodeBarcode, and
                // the first non-empty text wins. QR results get type 1 and barcode results get
                // type 2.
                String result = QRUtils.getInstance( )
                        .decodeQRcode( imgPath );
                getActivity( ).runOnUiThread( ( ) ->
                {
                    ScanResult scanResult = new ScanResult( );
                    if ( !TextUtils.isEmpty( result ) )
                    {
                        closeProgressDialog( );
                        scanResult.setContent( result );
                        scanResult.setType( 1 );
                        // Delivers to the callback that fromAlbum registered, so fromAlbum must
                        // have run earlier in this process for the result to be handled.
                        QrManager.getInstance( )
                                .getResultCallback( )
                                .onScanSuccess( scanResult );
                        // The crop temp file is removed after any success, whether or not this
                        // image came from cropping.
                        QRUtils.getInstance( )
                                .deleteTempFile( cropTempPath );
                    } else
                    {
                        String zxingResult = QRUtils.getInstance( )
                                .decodeQRcodeByZxing( imgPath );
                        if ( !TextUtils.isEmpty( zxingResult ) )
                        {
                            closeProgressDialog( );
                            scanResult.setContent( zxingResult );
                            scanResult.setType( 1 );
                            QrManager.getInstance( )
                                    .getResultCallback( )
                                    .onScanSuccess( scanResult );
                            QRUtils.getInstance( )
                                    .deleteTempFile( cropTempPath );
                        } else
                        {
                            // Only the barcode decoder has its own try, so its failure is reported
                            // here instead of escaping the UI-thread runnable.
                            try
                            {
                                String barcodeResult = QRUtils.getInstance( )
                                        .decodeBarcode( imgPath );
                                if ( !TextUtils.isEmpty( barcodeResult ) )
                                {
                                    closeProgressDialog( );
                                    scanResult.setContent( barcodeResult );
                                    scanResult.setType( 2 );
                                    QrManager.getInstance( )
                                            .getResultCallback( )
                                            .onScanSuccess( scanResult );
                                    QRUtils.getInstance( )
                                            .deleteTempFile( cropTempPath );
                                } else
                                {
                                    ToastUtils.showShort( "识别失败" );
                                    closeProgressDialog( );
                                }

                            } catch ( Exception e )
                            {
                                ToastUtils.showShort( "识别异常" );
                                closeProgressDialog( );
                                e.printStackTrace( );
                            }
                        }
                    }
                } );
            } catch ( Exception e )
            {
                // Covers the path check, the first decoder and the post to the UI thread; the
                // fallbacks that run inside runOnUiThread are outside this catch.
                ToastUtils.showShort( "识别异常" );
                closeProgressDialog( );
            }
        } ).start( );
    }

    /**
     * 关闭载入中动画
     */
    public void closeProgressDialog( )
    {
        // Dismissal failures are printed and swallowed; the dialog reference is kept after
        // dismissal.
        try
        {
            if ( progressDialog != null )
            {
                progressDialog.dismiss( );
            }
        } catch ( Exception e )
        {
            e.printStackTrace( );
        }
    }

    /**
     * 显示载入中动画
     *
     * @return 提示文字控件
     */
    public TextView showProgressDialog( )
    {
        // Builds a new non-cancelable dialog on every call and overwrites progressDialog, so
        // closeProgressDialog dismisses only the latest one.
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity( ), R.style.AlertDialogStyle );
        builder.setCancelable( false );
        View view = View.inflate( getActivity( ), R.layout.dialog_loading, null );
        builder.setView( view );
        ProgressBar pb = view.findViewById( R.id.pb_loading );
        TextView tvHint = view.findViewById( R.id.tv_hint );
        // Context.getColorStateList(int) exists from API 23, hence the version check; older
        // devices keep the default tint.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            pb.setIndeterminateTintList( getActivity( ).getColorStateList( R.color.dialog_pro_color ) );
        }
        progressDialog = builder.create( );
        progressDialog.show( );
        return tvHint;
    }

    @Override
    public void onDestroy( )
    {
        super.onDestroy( );
        // Turns the flash off before stopping the preview, then releases the sound pool, after
        // which play must not be called on it.
        if ( cameraPreview != null )
        {
            cameraPreview.setFlash( false );
            cameraPreview.stop( );
        }
        soundPool.release( );
    }
}
