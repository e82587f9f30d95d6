// Stand-in for the BGA QRCode library (cn.bingoogolapple.qrcode), written for this build.
// Replaces QRCodeView, the camera scan view. There is no camera here: the view is a plain dark
// panel, and the host (a test or the start program) plays the camera by handing a decoded code to
// presentScanResult(...) on the view returned by QRCodeView.current().
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.lang.ref.WeakReference;
import java.util.Map;

public class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean isDark);
    }

    private static WeakReference<QRCodeView> sCurrent = new WeakReference<>(null);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Delegate mDelegate;
    private BarcodeType mBarcodeType = BarcodeType.ALL;
    private Map<DecodeHintType, Object> mHintMap;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mBarcodeStyle;
    private boolean mShowRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Placeholder for the camera preview.
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
    }

    /** The view whose camera or spotting was started last (host side), or null. */
    public static QRCodeView current() {
        return sCurrent.get();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void changeToScanBarcodeStyle() {
        mBarcodeStyle = true;
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType == null ? BarcodeType.ALL : barcodeType;
        mHintMap = hintMap;
    }

    public BarcodeType getBarcodeType() {
        return mBarcodeType;
    }

    /** Opens the "camera". Fails through the delegate when the CAMERA permission is not granted. */
    public void startCamera() {
        sCurrent = new WeakReference<>(this);
        if (mCameraOpen) {
            return;
        }
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void startSpot() {
        sCurrent = new WeakReference<>(this);
        if (!mCameraOpen) {
            startCamera();
        }
        mSpotting = mCameraOpen;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mShowRect = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    public void stopCamera() {
        mSpotting = false;
        mShowRect = false;
        mCameraOpen = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        if (sCurrent.get() == this) {
            sCurrent = new WeakReference<>(null);
        }
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    /**
     * Host side: the camera "sees" code. While spotting, this stops spotting (as a real scan does)
     * and reports the code to the delegate on the main thread. Returns false when the view is not
     * spotting, so the code was ignored.
     */
    public boolean presentScanResult(final String code) {
        if (!mSpotting || !mCameraOpen) {
            return false;
        }
        mSpotting = false;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(code);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            mMainHandler.post(report);
        }
        return true;
    }
}
