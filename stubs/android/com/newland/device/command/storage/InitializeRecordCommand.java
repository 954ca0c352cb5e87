// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.storage;

import com.newland.mtypex.command.DeviceCommand;

public class InitializeRecordCommand implements DeviceCommand {

    public InitializeRecordCommand(String recName, int nodeLen, int totalCount, int readAccess, int writeAccess,
                                   int method) {
    }
}
