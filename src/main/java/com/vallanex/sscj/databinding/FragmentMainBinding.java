/*
 * Finds the scan screen's views in an inflated root once, in the constructor, and routes taps on
 * two of them to the fragment. BasisFragment builds this class by reflection through its single
 * View constructor. The two click listeners exist only after setFragment has been called.
 */
package com.vallanex.sscj.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.view.ScanView;

import com.vallanex.sscj.R;
import com.vallanex.sscj.mvp.fragment.MainFragment;

/**
 * What data binding generates for fragment_main: its views by id, and the layout's clicks on
 * animationView and tvPower joined to the fragment.
 */
public class FragmentMainBinding {
    public final CameraPreview cameraPreview;
    public final ScanView scanView;
    public final ImageView ivSearch;
    public final ImageView ivFlash;
    public final ImageView ivAlbum;
    public final TextView tvPower;
    public final View contentLayout;
    public final View animationView;

    /**
     * BasisFragment looks this constructor up with getConstructor(View.class), so changing its
     * parameters makes onCreateView throw IllegalStateException.
     */
    public FragmentMainBinding(View root) {
        // findViewById gives null for an id that is not in the root, so a field is null when the
        // layout lacks that view.
        cameraPreview = root.findViewById(R.id.cameraPreview);
        scanView = root.findViewById(R.id.scanView);
        ivSearch = root.findViewById(R.id.ivSearch);
        ivFlash = root.findViewById(R.id.ivFlash);
        ivAlbum = root.findViewById(R.id.ivAlbum);
        tvPower = root.findViewById(R.id.tvPower);
        contentLayout = root.findViewById(R.id.contentLayout);
        animationView = root.findViewById(R.id.animationView);
    }

    /**
     * Both views share onViewClicked, which gets the tapped view to tell them apart; the other
     * views get no listener here.
     */
    public void setFragment(MainFragment fragment) {
        animationView.setOnClickListener(fragment::onViewClicked);
        tvPower.setOnClickListener(fragment::onViewClicked);
    }
}
