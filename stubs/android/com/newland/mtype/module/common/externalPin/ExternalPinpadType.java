// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.externalPin;

public enum ExternalPinpadType {
    PP60, SP10, SP100_OVERSEAS
}
