// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.module.cardreader;

import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;

public interface CardReaderModule extends Module {

    void selectReaders(ModuleType[] readers);
}
