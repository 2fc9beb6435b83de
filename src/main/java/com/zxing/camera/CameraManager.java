/*
 * Holds one shared Camera for scanning. openDriver opens it if needed, attaches the preview, sets
 * focus, stores the preview size and starts the preview, while closeDriver releases it and resets
 * the torch flag. Frame requests and the torch toggle do nothing while the camera is closed. The
 * scan box comes either from a set rectangle or from the size of the view.
 */
package com.zxing.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机（单例）：打开/关闭后置相机、取一帧预览数据、开关闪光灯，以及扫描框位置。
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private Camera camera;
    private Rect framingRect;
    private int previewWidth, previewHeight;
    private boolean torchOn;

    public static CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /** 指定扫描框（取景视图中的坐标）；null 表示用默认的居中方框 */
    public void setFramingRect(Rect rect) {
        framingRect = rect;
    }

    /** 宽 width、高 height 的取景视图中的扫描框 */
    public Rect getFramingRect(int width, int height) {
        if (framingRect != null) {
            return framingRect;
        }
        // For a 1080 by 1920 view the size is 720, with left 180 and top 600, which gives
        // Rect(180, 600, 900, 1320).
        int size = Math.min(width, height) * 2 / 3;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    /** 打开后置相机，预览到 holder（竖屏） */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // A camera that is already open is reused, and only the holder and settings are applied
        // again.
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back-facing camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // This only turns what is displayed; the frame bytes stay in sensor orientation, which is
        // why decoding also tries a 90° turn.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous focus is set only when it is supported; otherwise the camera's default mode
        // stays.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Read after the parameters are applied, so the size matches the frames that will arrive.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            // The callback is cleared before stopping so that no frame is delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // The flash goes off with the release, so the flag is reset to match.
            torchOn = false;
        }
    }

    /** 下一帧预览数据（NV21）交给 callback */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // The callback fires once, for the next frame only.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /** 开/关闪光灯 */
    public void flashHandler() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The flag flips before the call, and a failure, such as a device with no flash, sets
            // it back to off.
            torchOn = !torchOn;
            parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 没有闪光灯的设备
            torchOn = false;
        }
    }
}
