/*
 * Runs the barcode scan loop: the camera opens only once the activity is resumed and the preview
 * surface exists, whichever comes second triggering startCamera. Frames are asked for one at a
 * time through CameraManager's one-shot callback, so a new frame arrives only after the previous
 * one is decoded and handled. A failed decode asks for the next frame at once, while a found code
 * is handed to the listener and scanning resumes after 2000 ms. onPause releases the camera and
 * onDestroy stops the decoder thread.
 */
package com.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;
import com.zxing.view.ZViewfinderView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码界面的基类：子类在 onCreate 里 setContentView 后调用 init(取景框, 预览 SurfaceView)
 * 和 setOnScannerResult。预览帧（NV21）在后台线程用 ZXing 解码，扫到内容后在主线程交给 OnScannerResult。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnScannerResult {
        void result(String content);
    }

    /**
     * Bound to the main looper so decode results, listener calls and new frame requests all run on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread decodes frames one after another, so the shared reader is only ever used by
     * that thread.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    private OnScannerResult onScannerResult;
    /**
     * Both must be true before the camera opens; the lifecycle sets resumed and the surface
     * callbacks set hasSurface.
     */
    private boolean hasSurface, resumed;

    /**
     * Registers this activity for surface events; it has to run before the surface is created, or
     * surfaceCreated is never seen and the camera never starts.
     */
    public void init(ZViewfinderView viewfinder, SurfaceView preview) {
        surfaceView = preview;
        preview.getHolder().addCallback(this);
    }

    public void setOnScannerResult(OnScannerResult onScannerResult) {
        this.onScannerResult = onScannerResult;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (hasSurface) {
            startCamera();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before closing so that decode results already posted to the handler are dropped
        // instead of asking a closed camera for frames.
        resumed = false;
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a decode in progress, and onPreviewFrame checks isShutdown so
        // later frames are ignored.
        decoder.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; onPause does that.
        hasSurface = false;
    }

    private void startCamera() {
        // Without the permission on Android 6 and later, it only asks and returns;
        // onRequestPermissionsResult calls this again once access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            // openDriver has to come first because requestPreviewFrame does nothing without an
            // open camera, and it also stores the preview size read in onPreviewFrame.
            CameraManager.get().openDriver(surfaceView.getHolder());
            CameraManager.get().requestPreviewFrame(this);
        } catch (Exception e) {
            // Any failure, including the IOException for a missing back camera, releases whatever
            // was opened.
            CameraManager.get().closeDriver();
            Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked and only the first result counts; the camera starts only
        // if the surface and the resumed state still hold.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface && resumed) {
                startCamera();
            }
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        final int width = CameraManager.get().getPreviewWidth();
        final int height = CameraManager.get().getPreviewHeight();
        // An NV21 frame begins with width*height luminance bytes, so a shorter buffer cannot be
        // decoded; on this path no next frame is requested.
        if (data == null || data.length < width * height || decoder.isShutdown()) {
            return;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String content = decode(data, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have paused while decoding, so the result is dropped
                        // rather than touching a closed camera.
                        if (!resumed || isFinishing()) {
                            return;
                        }
                        if (content == null) {
                            // With a one-shot callback, every frame has to be asked for, so a miss
                            // asks for the next one straight away.
                            CameraManager.get().requestPreviewFrame(CaptureActivity.this);
                            return;
                        }
                        if (onScannerResult != null) {
                            onScannerResult.result(content);
                        }
                        // 结果没有让界面关闭时，稍后继续扫描
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the activity may pause or finish during
                                // the 2000 ms wait.
                                if (resumed && !isFinishing()) {
                                    CameraManager.get().requestPreviewFrame(CaptureActivity.this);
                                }
                            }
                        }, 2000);
                    }
                });
            }
        });
    }

    /** 解码一帧 NV21 预览数据；先按原方向，再转 90° 试一次（竖屏拿着的条形码）。扫不到返回 null */
    private String decode(byte[] data, int width, int height) {
        // Reads only the luminance plane as greyscale, cropped to the full frame and not mirrored.
        String content = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (content == null) {
            // Turns the image 90° clockwise: with width 4 and height 2, pixel (0,0) goes to index
            // 1, the top right of the new 2-wide image, and pixel (3,1) goes to index 6, the
            // bottom left.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height swap, since the turned image is height pixels wide and width pixels
            // tall.
            content = decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
        }
        return content;
    }

    private String decode(PlanarYUVLuminanceSource source) {
        try {
            // Returns the decoded text; NotFoundException, the only checked exception here,
            // becomes null.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs after both a hit and a miss, so no state carries over from one frame to the
            // next.
            reader.reset();
        }
    }
}
