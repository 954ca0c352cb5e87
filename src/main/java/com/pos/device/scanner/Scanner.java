package com.pos.device.scanner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * BarCode Scanner API
 */
public class Scanner {

    /** 传递扫描头类型的 key Key to pass to scanhead type */
    public final static String SCANNER_VENDOR = "vendor_type";
    /** 传递开启/关闭扫描时提示音的 key Key to pass to the sound prompt when turned on / off Scanner */
    public final static String SCANNER_PLAY_BEEP = "play_beep";
    /** 传递摄像头类型的 key Key to pass to camera type */
    public final static String SCANNER_IS_BACK_CAMERA = "is_Back_Camera";
    /** 传递开/关闪光灯的 key Key to pass to on / off flash */
    public final static String SCANNER_IS_TORCH_ON = "is_Torch_On";
    /** 传递摄像头分辨率的 key Key to pass to the camera resolution */
    public final static String SCANNER_RESOLUTION = "resolution";
    /**
     * Bundle key for one of the DECODE_MODE_* values.
     */
    public final static String SCANNER_DECODE_MODE = "decode_mode";
    /**
     * Bundle key read alongside the other SCANNER_* keys passed to initScanner or
     * setConfiguration.
     */
    public final static String SCANNER_CONTINUE_SCAN = "continue_scan";

    /**
     * Result codes follow the same pattern as the printer: 0 is success and failures are negative.
     */
    public final static int SCANNER_SUCCESS = 0;
    public final static int SCANNER_EXIT = -1;
    public final static int SCANNER_PARAM_INVALID = -2;
    public final static int SCANNER_TIMEOUT = -3;

    /**
     * Values for the SCANNER_RESOLUTION key; they start at 1, so 0 is not one of them.
     */
    public static final int Resolution_1920x1080 = 1;
    public static final int Resolution_1280x720 = 2;
    public static final int Resolution_640x480 = 3;
    public static final int Resolution_352x288 = 4;

    /**
     * 扫码模式，适用于CCD和摄像头
     * Code mode, suitable for CCD and camera
     */
    public final static int DECODE_MODE_NORMAL = 0; // 普通模式，正向扫码可以扫，反向扫码不可以扫 Normal mode, positive code can be scanned, reverse code can not be scanned
    /**
     * Mirror mode rejects normally oriented codes, so use DECODE_MODE_ALL when both orientations
     * can appear.
     */
    public final static int DECODE_MODE_MIRROR = 1; // 反向模式，反向扫码可以扫，正向扫码不可以扫 Reverse mode, reverse code can be scanned, forward code can not be scanned
    public final static int DECODE_MODE_ALL = 2; // 正向扫码和反向扫码都可以扫 Both forward and reverse scanning can be scanned

    /**
     * 条码编码类型，一次可以启用多个
     * Barcode coding type, you can enable multiple types at one time
     */
    public static final class CodeType {
        /**
         * Each type is a separate index passed to setCodeTypeOn one call at a time; several can be
         * on together.
         */
        public static final int CODE_UPC = 0;
        public static final int CODE39 = 1;
        public static final int CODE128 = 2;
        public static final int CODE93 = 3;
        public static final int CODE11 = 4;
        public static final int CODE_BAR = 5;
        public static final int CODE_MSI = 6;
        public static final int I25 = 7;
        public static final int MAT25 = 8;
        public static final int RSS = 9;
        public static final int QR = 10;
        public static final int DM = 11;
        public static final int PDF417 = 12;
    }

    /** 获取Scanner实例 Get Scanner instance */
    public static Scanner getInstance() {
        // Throws RuntimeException as written, like every method in this class.
        throw new RuntimeException();
    }

    public void initScanner(Bundle bundle) {
        throw new RuntimeException();
    }

    /**
     * Overload that also takes a Context and returns a View, unlike the Bundle-only form, which
     * returns nothing.
     */
    public View initScanner(Context context, Bundle bundle) {
        throw new RuntimeException();
    }

    /**
     * 开始扫描
     * Start scanning
     *
     * @param timeout 0: 不超时。超时时间单位是秒(s) 0: not timeout; timeout is in seconds(s)
     * @param listener 回调函数 Callback function
     */
    public void startScan(int timeout, OnScanListener listener) {
        throw new RuntimeException();
    }

    /** 停止扫描，调用后必须同步等待停止完成不能直接退出程序或者销毁扫描实例
     * 停止成功后，startScan的扫描结果回调函数OnReceiverScanResult中
     * 得到停止扫描结果 ENUM_SCANNER_STOP
     * Stop scanning. After calling, it is necessary to wait for synchronous completion. It is not possible to exit the program directly or destroy the scanning instance.
     * After a successful stop, the scan result callback OnReceiverScanResult of startScan
     * receives the stop scan result ENUM_SCANNER_STOP */
    public void stopScan() {
        throw new RuntimeException();
    }

    /** 获取当前扫描模块的版本号：年月日
     * 返回null表示未初始化
     * Gets the version number of the current scanning module: year, month, day. Returning null means no initialization */
    public String getScanLibVersion() {
        throw new RuntimeException();
    }

    /** 自定义配置参数，底层扫描库可能会不支持，以实际情况为准
     * Customize configuration parameters, the underlying scanning library may not be supported, depending on the actual situation */
    public void setConfiguration(Bundle Configuration) {
        throw new RuntimeException();
    }

    /** 扫描object不使用后要销毁释放，调用后，调用其他API将会抛出NullPointerException
     * Scanning object must be destroyed. After calling, calling other APIs will throw a NullPointerException */
    public void release() {
        throw new RuntimeException();
    }

    /**
     * 启用条码编码类型，一次可以启用多个
     * 停止扫描后生效
     * Start the barcode encoding type, you can enable multiple at one time
     * Effective after stopping scanning
     * @param codeType 参考 @see CodeType
     *                 */
    public void setCodeTypeOn(int codeType) {
        // Takes effect only after scanning stops, so change code types between scans, not during
        // one.
        throw new RuntimeException();
    }

    /**
     * 启用/禁用扫描支持的所有码制
     * 等价于setCodeTypeOn设置所有码制 == On，停止扫描后生效
     * 适用于需要扫描多种码制，且没有干扰的情况
     *
     * Enable / disable all code schemes supported by scanning
     * Equivalent to setCodeTypeOn to set all system == On, after scanning.
     * Suitable for scanning multiple systems without interference.
     * @param enable true:启用所有码制    false:禁用所有码制
     */
    public void enableAllCodeType(boolean enable) {
        // Also applied only after scanning stops.
        throw new RuntimeException();
    }
}
