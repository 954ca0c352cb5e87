package com.pos.device.config;

import java.util.List;

/**
 * Class containing all the device(Hardware) configuration information.<br>
 * This class is independent of the applications that run in system; Only the
 * system can change this information. Applications can only query it. All
 * the information in DeviceConfig is available after system initialization.
 */
public class DevConfig {
    /** customer info */
    public static class CUSTOMER {
        /** The customer name */
        public static final String NAME = getCustomerName();
        /** The customer ID */
        public static final String ID = getCustomerID();

        /**
         * Runs once, during initialization of CUSTOMER, because NAME is a static final set from
         * it. If it throws, CUSTOMER fails to initialize and later uses get NoClassDefFoundError.
         */
        private static String getCustomerName() { throw new RuntimeException(); }

        /**
         * Same rule as getCustomerName: it runs once, when ID is set during class initialization,
         * so a throw here leaves NAME and ID unusable for the rest of the process.
         */
        private static String getCustomerID() { throw new RuntimeException(); }
    }
    /** Sign. */
    public static final String PRINTER = "printer";
    /** Sign. */
    public static final String TF_CARD = "tf";
    /** Sign. */
    public static final String USBD = "usbd";
    /** Sign. */
    public static final String USBH = "usbh";
    /** Sign. */
    public static final String MODEM = "modem";
    /** Sign. */
    public static final String LAN = "lan";
    /** Sign. */
    public static final String WIFI = "wifi";
    /** Sign. */
    public static final String GPS = "gps";
    /** Sign. */
    public static final String BLUETOOTH = "bluetooth";
    /** Sign. */
    public static final String CARMERA = "camera";
    /** Sign. Integrated Circuit Card reader. */
    public static final String ICC_READER = "ic";
    /** Sign. Contactless reader attached with ic card reader. */
    public static final String PICC_READER = "nfc";
    /** Sign. */
    public static final String MAGCARD_READER = "msr";
    /** Sign. */
    public static final String FINGERPRINT_READER = "fingerprint";
    /** Sign. */
    public static final String SAM_SLOT = "sam";
    /** Sign. */
    public static final String SIM_SLOT = "2sim";
    /** Sign. */
    public static final String KEYBOARD = "keyboard";
    /** Sign. */
    public static final String BAR_SCANNER = "barscanner";
    /** Sign. */
    public static final String TOUCHSCREEN = "touchscreen";
    /** Sign. */
    public static final String USBO = "usbo";
    /** Sign. */
    public static final String TOOLS = "Tools";
    /** Sign. */
    public static final String BATTERY = "battery";
    /** Sign. */
    public static final String UART = "uart";
    /** Sign. */
    public static final String WIRELESS = "wireless";

    /**
     * @return The serial number of the product.
     */
    public static String getSN() { throw new RuntimeException(); }

    /**
     * @return The part number of the product.
     */
    public static String getPN() { throw new RuntimeException(); }

    /**
     * @return The UnionpayHSN number of the product.
     */
    public static String getUnionpayHSN() { throw new RuntimeException(); }

    /**
     * @return The machine number of the product.
     */
    public static String getMachine() { throw new RuntimeException(); }

    /**
     * @return The hardware version of the product
     */
    public static String getHardwareVersion() { throw new RuntimeException(); }

    /**
     * Get all the modules installed in the device.
     *
     * @return {@link List} A list of modules
     */
    public static List<Module> getModules() { throw new RuntimeException(); }

    /**
     * Query the information of one particular module.
     *
     * @param name the module name
     * @return the queried module information
     */
    public static Module getModuleByName(String name) { throw new RuntimeException(); }

    /**
     * Get the Smart pos framework's Version.
     *
     * @return version such like "1.1.4"
     */
    public static String getSPVersion() { throw new RuntimeException(); }

    /**
     * Get the system's procedure number.
     *
     * @return such like "543_11.31.14"
     */
    public static String getProcedureNumber() { throw new RuntimeException(); }

    /**
     * Get current system's firmware version.
     *
     * @return such like "5xx-d01-110414"
     */
    public static String getFirmwareVersion() { throw new RuntimeException(); }

    /**
     * Get the PCI firmware version.
     *
     * @return the PCI version
     */
    public static String getPCIFirmwareVersion() { throw new RuntimeException(); }

    /**
     * Get system firmware platform name.
     *
     * @return such like "MT6572"
     */
    public static String getFirmwarePlatform() { throw new RuntimeException(); }

    /**
     * The secure device's CPUID.
     *
     * @return the secure device CPUID in Long type
     */
    public static long getSecureCPUID() { throw new RuntimeException(); }

    /**
     * Get the EMV versions.
     *
     * @return the EMV versions
     */
    public static String getEmvVersions() { throw new RuntimeException(); }
}
