// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.storage;

import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class ReadFileCommand implements DeviceCommand {

    public ReadFileCommand(String fileName, int start, int len) {
    }

    public interface ReadFileResponse extends DeviceResponse {
        ReadFileResult.ReadFileResultCode getResultCode();

        int getLength();

        byte[] getData();
    }
}
