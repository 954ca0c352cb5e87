// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.storage;

import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class AddRecordCommand implements DeviceCommand {

    public AddRecordCommand(String recName, byte[] recData) {
    }

    public interface AddRecordResponse extends DeviceResponse {
        StorageResult getResult();
    }
}
