package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for BGAQRCode's scanner view. There is no camera: the "camera frame" is the picture
 * file named by the system property stub.qrcode.frame. startCamera() loads and shows it (no file:
 * onScanQRCodeOpenCameraError); each startSpotAndShowRect() decodes it once off the main thread and
 * hands the delegate the brightness and the decoded text (null when the frame holds no code).
 */
public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ImageView mPreview;
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;
    private Bitmap mFrame;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPreview.setBackgroundColor(Color.BLACK);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(View.GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Decodes one frame; runs off the main thread. */
    protected abstract String processData(Bitmap frame);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void startCamera() {
        String path = System.getProperty("stub.qrcode.frame");
        mFrame = path == null ? null : BitmapFactory.decodeFile(path);
        mPreview.setImageBitmap(mFrame);
        if (mFrame == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(View.VISIBLE);
        final Bitmap frame = mFrame;
        if (frame == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean dark = isDark(frame);
                final String result = processData(frame);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null && mFrame == frame) {
                            mDelegate.onCameraAmbientBrightnessChanged(dark);
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void stopCamera() {
        mScanBoxView.setVisibility(View.GONE);
        mFrame = null;
        mPreview.setImageBitmap(null);
    }

    /** No flashlight without a camera. */
    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Dark when the mean brightness of a sample of pixels is below 60 of 255. */
    private static boolean isDark(Bitmap frame) {
        long sum = 0;
        int n = 0;
        int stepX = Math.max(1, frame.getWidth() / 32), stepY = Math.max(1, frame.getHeight() / 32);
        for (int y = 0; y < frame.getHeight(); y += stepY) {
            for (int x = 0; x < frame.getWidth(); x += stepX) {
                int c = frame.getPixel(x, y);
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                n++;
            }
        }
        return n > 0 && sum / n < 60;
    }
}
