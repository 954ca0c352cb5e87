// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.file;

import com.newland.mtypex.command.DeviceCommand;

public class RenameFileRequest implements DeviceCommand {

    public RenameFileRequest(String from, String to) {
    }
}
