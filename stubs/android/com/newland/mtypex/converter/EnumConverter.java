// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex.converter;

public class EnumConverter {

    public EnumConverter(Class<? extends Enum<?>> type, byte[][] codes) {
    }
}
