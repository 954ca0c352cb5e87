// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.file;

import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtypex.transport.CommandTransport;

public class DeviceFileDirectorImpl implements DeviceFileDirector {

    public DeviceFileDirectorImpl(CommandTransport transport, String path) {
    }
}
