// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype;

// The three calls every module of the SDK files answers.
public interface Module {

    String getExModuleType();

    ModuleType getStandardModuleType();

    boolean isStandardModule();
}
