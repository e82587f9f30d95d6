// Stand-in for the BGA QRCode library (cn.bingoogolapple.qrcode), written for this build.
// Replaces the library's BarcodeType enum: the kinds of code a scan view is told to look for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL,
    ONE_DIMENSION,
    TWO_DIMENSION,
    ONLY_QR_CODE
}
