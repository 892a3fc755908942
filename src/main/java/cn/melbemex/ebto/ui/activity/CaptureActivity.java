/*
 * Scans a QR code from the camera and hands its text on as the car id. initData opens the camera
 * and registers this screen for preview frames; once the SurfaceView's surface exists,
 * surfaceCreated binds the preview to it and starts it. Each frame is decoded as it arrives,
 * frames with no code are dropped, and the first success releases the camera, opens
 * EcarInfoActivity and closes this screen.
 */
package cn.melbemex.ebto.ui.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.utils.common.LogUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The car scanner: shows the camera preview and decodes each preview frame as a QR code. The
 * first code found opens EcarInfoActivity with it as the car id, together with the test_type this
 * screen was given, if any.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera mCamera;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_capture);
    }

    @Override
    protected void initView() {
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        ((FrameLayout) findViewById(R.id.fl_preview)).addView(preview);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // Opens the first back-facing camera; this has to happen before surfaceCreated uses
        // mCamera.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Skips frames that arrive after releaseCamera has cleared the field.
        if (mCamera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Crops to the whole frame, unmirrored, reading width times height luminance bytes from
        // the start of data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return; // no code in this frame
        }
        LogUtil.e("scanned " + result.getText());
        // Released before the next screen starts, so the camera is free again and no further frame
        // gets decoded.
        releaseCamera();
        // Copies the incoming extras, so a test type given to this screen travels on with the car
        // id added.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        bundle.putString(Constants.INTENT_CARID, result.getText());
        startActivity(mContext, EcarInfoActivity.class, bundle);
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving without a scan; after a scan, releaseCamera finds mCamera null and does
        // nothing.
        releaseCamera();
        super.onDestroy();
    }
}
