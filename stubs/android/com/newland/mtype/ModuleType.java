// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype;

public enum ModuleType {
    COMMON_BUZZER, COMMON_CARDREADER, COMMON_FILEIO, COMMON_ICCARDREADER, COMMON_PININPUT, COMMON_SECURITY,
    COMMON_STORAGE, COMMON_SWIPER, EXTERNAL_PININPUT
}
