package com.pos.device.sys;

/**
 * System Management
 */
public class SystemManager {

    /** Firmware has not been installed yet */
    public static final int FIRMWARE_INVALID = -900;
    /**
     * Firmware query failures take -900 and below, apart from the -800 range used by verifyImage.
     */
    public static final int FIRMWARE_ID_UNKNOWN = -901;
    public static final int FIRMWARE_VER_UNKNOWN = -902;
    public static final int IMG_FILE_VER_LOW = -903;

    // verify image file error code
    public static final int VERIFY_ERR_UNKNOWN     = -1;
    /**
     * Image verification errors sit in the -800 range, with -1 as the generic failure; -809 is
     * unused.
     */
    public static final int VERIFY_ERR_SIG_MARK    = -800;
    public static final int VERIFY_ERR_EXP_TIME    = -801;
    public static final int VERIFY_ERR_EFFE_TIME   = -802;
    public static final int VERIFY_ERR_SIG_SRC_TYPE   = -803;
    public static final int VERIFY_ERR_VERIFY   = -804;
    public static final int VERIFY_ERR_HASH   = -805;
    public static final int VERIFY_ERR_ELF_HEAD   = -806;
    public static final int VERIFY_ERR_PROCESS_CUID   = -807;
    public static final int VERIFY_ERR_NOT_SUPPORT   = -808;
    /**
     * Same value as the unique-constraint result that PosTelephonyManager.addNewApn documents, so
     * read each code in the context of the call that returned it.
     */
    public static final int VERIFY_FID_MOT_MATCHED   = -810;

    /** 普通安装，会弹出安装界面，用户介入安装流程
     *  normal installation, will pop up the installation interface, user intervention installation process */
    public static final int MODE_NORMAL_INSTALL = 0;

    /** 静默安装，自动完成安装流程，不会弹出安装界面，用户不能介入安装流程，完成后直接创建 launcher
     *  Silent installation, automatically complete the installation process, will not pop up the installation interface, the user can not intervene the installation process, after completion to create directly from the launcher */
    public static final int MODE_SILENT_INSTALL = 1;

    /** 静默安装，完成后自动运行该程序，效果等效于 MODE_SILENT_INSTALL
     * install silently and run automatically. The effect is equivalent to that of MODE_SILENT_INSTALL */
    public static final int MODE_AUTO_RUN_AFTER_SILENT_INSTALLED = 2;

    /**
     * Public orientations are 0 and 1; the reverse variants below are private, and -1 selects the
     * default.
     */
    public static final int SYSTEM_SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SYSTEM_SCREEN_ORIENTATION_PORTRAIT = 1;
    /**
     * Private, so callers cannot pass these values through a public constant.
     */
    private static final int SYSTEM_SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
    private static final int SYSTEM_SCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;

    /**
     * set default screen orientation
     */
    public static final int SYSTEM_SCREEN_ORIENTATION_DEFAULT = -1;

    /**
     * firmware update
     * @param filePath firmware file path
     */
    public static int updateFirmware(String filePath) throws Exception {
        // Declares a checked Exception besides its int result, so callers must handle both.
        throw new RuntimeException();
    }

    /**
     * install an application
     * @param apkFile application file path
     * @return install result
     */
    public static int installApp(String apkFile) {
        throw new RuntimeException();
    }

    /**
     * install an application
     * @param apkFile application file path
     * @param installMode specifies installation method
     * @return install result
     */
    public static int installApp(String apkFile, int installMode) {
        // installMode takes one of the MODE_* constants; the single-argument overload has no mode.
        throw new RuntimeException();
    }

    /**
     * uninstall an application
     * @param pkgName application package name
     */
    public static int uninstallApp(String pkgName) {
        throw new RuntimeException();
    }

    /**
     * reboot
     */
    public static void reboot() {
        throw new RuntimeException();
    }

    /**
     * set HOME and RECENT key enable or disable status.
     * If set to true, it will enable.
     * If set to false, it will disable.
     * @param HomeKeyStatus    HOME key status
     * @param RecentKeyStatus    RECENT key status
     */
    public static void setHomeRecentAppKeyEnable(boolean HomeKeyStatus, boolean RecentKeyStatus) {
        throw new RuntimeException();
    }

    /**
     * write priority launcher information into system disk
     * @param packageName package name
     * @param className class name
     */
    public static int writeLauncherPrioAppInfo(String packageName, String className) {
        throw new RuntimeException();
    }

    /**
     * recover the device
     */
    public static void recovery() {
        throw new RuntimeException();
    }

    /**
     * @param pkgPath firmware file path
     */
    public static int verifyImage(String pkgPath) {
        // Returns one of the VERIFY_* codes on failure.
        throw new RuntimeException();
    }

    /**
     * hide or show system navigator bar
     */
    public static int controlNavigationBar(boolean bHide) {
        throw new RuntimeException();
    }

    /**
     * Also takes a package and a class name, like writeLauncherPrioAppInfo.
     */
    public static int setDefaultLauncher(String packageName, String className) {
        throw new RuntimeException();
    }

    /**
     * The flag name as it stands; the meaning of true is not defined here.
     */
    public static int setOTAChannel(boolean bTrue) {
        throw new RuntimeException();
    }

    /**
     * System shutdown
     */
    public static void shutdown() {
        throw new RuntimeException();
    }

    /**
     * Boolean result like most setters below, while the install and firmware calls return int
     * codes.
     */
    public static boolean cancelLockScreen(){
        throw new RuntimeException();
    }

    /** Disable the drop-down status bar or not. True is disabled. false is able to drop down. */
    public static void setDisableStatusBar(boolean isState) {
        throw new RuntimeException();
    }

    public static boolean setPinLockScreenPassword(String screenPassword) {
        throw new RuntimeException();
    }

    public static boolean setScreenTimeOut(int timeout) {
        throw new RuntimeException();
    }

    public static boolean setLockTimeOut(int timeout) {
        throw new RuntimeException();
    }

    public static boolean stayAwakeCharging(boolean isStile) {
        throw new RuntimeException();
    }

    /**
     * keyCode selects which navigation key is queried; the result is an int status.
     */
    public static int getNavKeyStatus(int keyCode) {
        throw new RuntimeException();
    }

    public static boolean setPowerKeyDisable(boolean isDisable) {
        throw new RuntimeException();
    }

    public static boolean setChargeDisplayMode(boolean isEnable) {
        throw new RuntimeException();
    }

    /**
     * orientation takes a SYSTEM_SCREEN_ORIENTATION_* value, including -1 for the default.
     */
    public static boolean setScreenOrientation(int orientation) {
        throw new RuntimeException();
    }

    public static boolean setFullScreen(boolean on) {
        throw new RuntimeException();
    }

    public static boolean setNoSimDialogVisibility(boolean isVisibility) {
        throw new RuntimeException();
    }

}
