/*
 * Runs a scanning loop on the camera. The camera opens once the surface exists and the screen is
 * resumed. Each cycle asks for one preview frame, decodes it on a new thread and posts the result
 * to the main thread. A miss asks for the next frame at once, while a hit goes to handleDecode and
 * the loop waits for restartPreviewAfterDelay. A non-null mCamera is the shared sign that the loop
 * may go on, and onPause clears it.
 */
package com.cn.fenvonix.westoreclerk.zxing;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tallalix.zxing.Config;
import com.tallalix.zxing.DecodeFormatManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Camera scanning base: previews into the layout's capture_preview surface, decodes one preview
 * frame at a time off the main thread and hands a found code to handleDecode.
 */
public abstract class BaseCaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mHasSurface;

    public abstract int getContentView();

    public abstract void initView();

    protected abstract void displayFrameworkBugMessageAndExit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run the subclass's loadView, and this call replaces any
        // content set there. The layout must hold capture_preview and capture_scan_line.
        setContentView(getContentView());
        initView();
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats());
        mReader.setHints(hints);
        mHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        mHolder.addCallback(this);
        playAnimator(findViewById(R.id.capture_scan_line));
    }

    /**
     * Starts from the 1D formats DecodeFormatManager enables. It then adds QR, Data Matrix, Aztec
     * and PDF417, each only when its Config switch is on.
     */
    private static Set<BarcodeFormat> decodeFormats() {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        formats.addAll(DecodeFormatManager.getBarCodeFormats());
        if (Config.KEY_DECODE_QR) {
            formats.addAll(DecodeFormatManager.getQrCodeFormats());
        }
        if (Config.KEY_DECODE_DATA_MATRIX) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        if (Config.KEY_DECODE_AZTEC) {
            formats.add(BarcodeFormat.AZTEC);
        }
        if (Config.KEY_DECODE_PDF417) {
            formats.add(BarcodeFormat.PDF_417);
        }
        return formats;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before surfaceCreated has run, mHasSurface is false, and opening the camera is left to
        // surfaceCreated.
        if (mHasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Closing here sets mCamera to null, so any decode result still in flight is dropped when
        // it arrives.
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mHasSurface) {
            mHasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    private void openCamera() {
        // Keeps a second open call away when surfaceCreated and a later onResume both reach here.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // A half-opened camera is released before the subclass reports the failure, and no
            // frame is requested.
            closeCamera();
            displayFrameworkBugMessageAndExit();
            return;
        }
        requestFrame();
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void requestFrame() {
        if (mCamera != null) {
            // A one-shot callback delivers just one frame, so each frame must be asked for again;
            // this keeps the loop going.
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            // The preview size is read before the worker starts, so the worker needs only the
            // bytes and these numbers, not the camera.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Result result = decode(data, size.width, size.height);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have paused during decoding; with no camera, the
                            // result is dropped and nothing is requested.
                            if (mCamera == null) {
                                return;
                            }
                            if (result != null) {
                                handleDecode(result, null, 1f);
                            } else {
                                requestFrame();
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * synchronized because every worker thread shares the one reader; reset in finally clears its
     * state whether or not a code was found. The whole frame is decoded, with no cropping or
     * rotation.
     */
    private synchronized Result decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }

    /**
     * Called on the main thread with the code found in a preview frame; the next frame is asked
     * for through restartPreviewAfterDelay.
     */
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
    }

    /**
     * If the camera has closed before delayMS passes, requestFrame does nothing.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFrame();
            }
        }, delayMS);
    }

    public void playAnimator(View view) {
    }
}
