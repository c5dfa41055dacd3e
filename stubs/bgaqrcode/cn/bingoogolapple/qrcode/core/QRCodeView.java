/*
 * Stand-in for BGAQRCode-Android (cn.bingoogolapple.qrcode), built on android.hardware.Camera: the
 * scanning view shows the back camera's preview and hands preview frames, one at a time, to the
 * subclass's decoder (zxing in ZXingView) on a background thread. Without a camera (or permission)
 * it decodes the picture file named by the setting qrcode.picture (a Java system property) instead,
 * and reports onScanQRCodeOpenCameraError when there is none.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView surfaceView;
    private final View scanBox;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private Delegate delegate;
    private Camera camera;
    private int cameraId;
    private boolean surfaceReady;
    /** startSpotAndShowRect was called since the last stopCamera: a camera start scans too. */
    private boolean spotRequested;
    private boolean spotting;
    private boolean decoding;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(-1, -1));
        scanBox = new ScanBox(context);
        scanBox.setVisibility(GONE);
        addView(scanBox, new LayoutParams(-1, -1));
    }

    /** The decoded text of an NV21 frame, or null when it holds no code. Runs on a background thread. */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.getNumberOfCameras() > 0 ? Camera.open(cameraId) : null;
        } catch (RuntimeException e) {
            camera = null;
        }
        spotting = spotRequested;
        if (camera == null) {
            if (spotting) {
                decodePicture();
            } else if (picture().isEmpty()) {
                openCameraError();
            }
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void startSpotAndShowRect() {
        // This stub only marks spotting and asks a camera that is already open for a frame,
        // whereas the library's startSpotAndShowRect also opens the camera itself.
        spotRequested = true;
        spotting = true;
        scanBox.setVisibility(VISIBLE);
        if (camera == null) {
            decodePicture();
        }
        requestFrame();
    }

    private static String picture() {
        return System.getProperty("qrcode.picture", "");
    }

    /** Without a camera: the picture's luminance goes to the decoder as a frame would. */
    private void decodePicture() {
        final String path = picture();
        if (path.isEmpty() || decoding || decoder.isShutdown()) {
            return;
        }
        decoding = true;
        decoder.execute(() -> {
            String result = null;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                byte[] luma = new byte[width * height];
                for (int i = 0; i < pixels.length; i++) {
                    int c = pixels[i];
                    luma[i] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
                }
                result = processData(luma, width, height);
            }
            final String text = result;
            mainHandler.post(() -> deliver(false, text));
        });
    }

    /** Stops spotting and hides the scan box too; startCamera alone does not spot again. */
    public void stopCamera() {
        spotRequested = false;
        spotting = false;
        scanBox.setVisibility(GONE);
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
        decoder.shutdownNow();
    }

    private void openCameraError() {
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(displayOrientation());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            stopCamera();
            openCameraError();
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void requestFrame() {
        if (camera != null && spotting && !decoding) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (!spotting || camera == null || data == null || decoder.isShutdown()) {
            return;
        }
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        decoding = true;
        decoder.execute(() -> {
            final boolean isDark = averageLuma(data, size.width, size.height) < 60;
            final String result = processData(data, size.width, size.height);
            mainHandler.post(() -> deliver(isDark, result));
        });
    }

    private void deliver(boolean isDark, String result) {
        decoding = false;
        if (delegate != null && (dark == null || dark != isDark)) {
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        dark = isDark;
        if (!spotting) {
            return;
        }
        // a code is reported once; a blank one keeps the scan going
        if (result == null || result.trim().isEmpty()) {
            requestFrame();
            if (result == null) {
                return;
            }
        } else {
            spotting = false;
        }
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result);
        }
    }

    private static int averageLuma(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i < width * height && i < data.length; i += 16) {
            sum += data[i] & 0xff;
            count++;
        }
        return count == 0 ? 0 : (int) (sum / count);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    /**
     * This body is empty in this stub, so a size or format change leaves the running preview as it
     * is, whereas the library's preview stops and restarts the camera preview on this callback.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The square the code is aimed at. */
    private static final class ScanBox extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBox(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float side = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
