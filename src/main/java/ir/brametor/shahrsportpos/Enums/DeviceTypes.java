package ir.brametor.shahrsportpos.Enums;

/**
 * Card-payment device brand. The constant names are what PosDeviceHelper stores in its prefs.
 */
public enum DeviceTypes {
    /**
     * Renaming a constant stops names already saved in PosDeviceHelper's prefs from being read
     * back.
     */
    SEP, MELLAT, SADAD
}
