/*
 * Scans a barcode from the camera preview and returns it to the caller. The camera is opened in
 * onResume once CAMERA permission is granted, asking for it first if needed, and released in
 * onPause. The preview starts only when both the camera and the surface exist: whichever of
 * openCamera or surfaceCreated comes second calls startPreview. A preview frame goes to a
 * single-thread executor unless a decode is already running or a result was accepted, so at most
 * one frame is decoded at a time. Decoded text is posted back to the UI thread, where
 * returnBarcode sets the result and finishes.
 */
package ir.brametor.shahrsportpos.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Barcode scanner. The camera's preview frames are decoded with zxing on a background thread, one
 * at a time (frames that come in meanwhile are skipped); the first barcode found is returned as
 * the BARCODE_VALUE extra with RESULT_OK. Back cancels.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Request code checked in onRequestPermissionsResult, so results for any other request are
     * ignored there.
     */
    private static final int CAMERA_PERMISSION = 1;
    /**
     * A single thread means the shared MultiFormatReader is only ever used by one decode at a
     * time; it is shut down in onDestroy.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private CustomToastManager toastManager;
    private Camera camera;
    private int cameraId = 0;
    private SurfaceHolder surface;
    /**
     * Volatile because onPreviewFrame sets it on the UI thread and the decoder thread clears it;
     * while it is true, incoming frames are dropped.
     */
    private volatile boolean decoding;
    /**
     * Set only on the UI thread in returnBarcode; once true, frames are ignored and a second
     * barcode cannot replace the first.
     */
    private boolean done;
    /**
     * Cleared in releaseCamera, so after a camera switch or a pause the next toggle asks for torch
     * mode again.
     */
    private boolean torchOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        toastManager = new CustomToastManager(this);
        ((SurfaceView) findViewById(R.id.previewView)).getHolder().addCallback(this);
        findViewById(R.id.flashButton).setOnClickListener(v -> toggleTorch());
        findViewById(R.id.switchCameraButton).setOnClickListener(v -> {
            // With a single camera there is nothing to switch to.
            if (Camera.getNumberOfCameras() < 2) return;
            releaseCamera();
            // The ids cycle, e.g. with 2 cameras 0 -> 1 -> 0. The old camera is released first
            // because openCamera returns early while camera is non-null.
            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
            openCamera();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because onPause releases the camera; without permission the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            openCamera();
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION) return;
        // An empty grantResults counts as a refusal, and the screen closes without setting a
        // result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void openCamera() {
        // Makes repeated calls harmless, e.g. a permission result arriving while a camera is
        // already open.
        if (camera != null) return;
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewCallback(this);
            // Without a surface yet, surfaceCreated starts the preview later.
            if (surface != null) startPreview();
        } catch (RuntimeException e) {
            // camera stays null after a failed open, so toggleTorch, releaseCamera and
            // surfaceCreated do nothing.
            toastManager.showToast("دوربین در دسترس نیست", ToastType.Error);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            toastManager.showToast("دوربین در دسترس نیست", ToastType.Error);
        }
    }

    private void releaseCamera() {
        if (camera == null) return;
        // The callback is removed before stopping and releasing, so no frame is delivered for a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        torchOn = false;
    }

    private void toggleTorch() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // The flag flips only after setParameters succeeds, so a failure leaves it matching
            // the camera's real state.
            torchOn = !torchOn;
        } catch (RuntimeException e) {
            toastManager.showToast("فلاش در دسترس نیست", ToastType.Error);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surface = holder;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surface = null;
        // Without a display the preview is stopped; surfaceCreated restarts it on the same camera.
        if (camera != null) camera.stopPreview();
    }

    /** Preview frames are NV21: the first width x height bytes are the luminance zxing reads. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (done || decoding || data == null) return;
        // The size is read on the UI thread and captured as plain ints, so the background task
        // never touches the Camera object.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        int width = size.width, height = size.height;
        // Set before the task is queued, so frames arriving until it finishes are skipped.
        decoding = true;
        decoder.execute(() -> {
            String text = null;
            try {
                // Uses the whole frame as the crop, unmirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException | IllegalArgumentException e) {
                // No barcode in this frame.
            } finally {
                // In finally, so the reader is reset and the next frame is accepted even when this
                // frame held no barcode or failed.
                reader.reset();
                decoding = false;
            }
            String found = text;
            // Posted to the UI thread because setResult and finish belong there.
            if (found != null) runOnUiThread(() -> returnBarcode(found));
        });
    }

    private void returnBarcode(String barcode) {
        // Guards against a second decode finishing before the first result is handled.
        if (done) return;
        done = true;
        setResult(RESULT_OK, new Intent().putExtra("BARCODE_VALUE", barcode));
        finish();
    }
}
