// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtype.module.common.fileio;

import com.newland.mtype.Module;

import java.nio.channels.FileChannel;

public interface DeviceFileIO extends Module {

    void delete(String name);

    boolean exists(String name);

    void close(String name);

    int totalSpace();

    int usedSpace();

    void rename(String from, String to);

    DeviceFileDirector openDirect(String name);

    FileChannel open(String name);
}
