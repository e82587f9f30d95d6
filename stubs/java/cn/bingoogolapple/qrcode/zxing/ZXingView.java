// Stand-in for the BGA QRCode library (cn.bingoogolapple.qrcode), written for this build.
// Replaces ZXingView, the zxing-backed scan view; all behaviour lives in the QRCodeView stand-in.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
