/*
 * Holds the camera only between onResume and onPause, and opens it only once camera permission is
 * granted. The preview needs both the camera and the SurfaceView's surface, which can arrive in
 * either order, so openCamera and surfaceCreated each call startPreview and whichever comes later
 * starts it. A refused or interrupted permission request finishes the activity with no result set.
 */
package com.syteno.stencil.component.qrcode.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syteno.stencil.R;
import com.syteno.stencil.activity.base.BaseActivity;

import java.io.IOException;

import unnamed.LogUtil;

/**
 * Scans a QR code with the camera: each preview frame is decoded until one holds a code, whose
 * text is returned (EXTRA_RESULT) with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final String EXTRA_RESULT = "extra_result";
    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAMERA = 1;

    private final QRCodeReader mReader = new QRCodeReader();
    /**
     * Null whenever no camera is held; openCamera and onPause test it, so a camera is opened and
     * released at most once per resume.
     */
    private Camera mCamera;
    private SurfaceHolder mSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setTitle(R.string.ty_scan);
        setDisplayHomeAsUpEnabled();
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted; like a refusal, it closes the
        // scanner instead of asking again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        if (mCamera == null) {
            mCamera = Camera.open();
            // The decode callback is set before the preview starts, so every frame that is
            // delivered gets tried.
            mCamera.setPreviewCallback(this);
            startPreview();
        }
    }

    /** The preview runs once both the camera and the surface it shows on are there. */
    private void startPreview() {
        if (mCamera != null && mSurface != null) {
            try {
                mCamera.setPreviewDisplay(mSurface);
                mCamera.startPreview();
            } catch (IOException e) {
                LogUtil.error(TAG, e);
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the first width times height bytes of the buffer are read, which is the brightness
        // plane of the preview's default NV21 format: 307200 bytes for 640 by 480. The false means
        // no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws ReaderException when a frame holds no readable code, so only a
            // successful decode reaches setResult and finish.
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame: the next one is tried.
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame is decoded
            // against a released camera; setting mCamera to null lets the next onResume open it
            // again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurface = null;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
