// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.storage;

import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class WriteFileCommand implements DeviceCommand {

    public WriteFileCommand(String fileName, int start, byte[] data) {
    }

    public interface WriteFileResponse extends DeviceResponse {
        WriteFileResult.WriteFileResultCode getResultCode();
    }
}
