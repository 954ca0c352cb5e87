// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.security;

public interface K21SecurityModule extends SecurityModule {

    void confirmForIM81();

    String getPosTusn();

    void turnOnKeySound();

    void turnoffKeySound();
}
