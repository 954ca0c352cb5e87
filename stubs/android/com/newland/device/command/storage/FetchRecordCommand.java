// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.device.command.storage;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class FetchRecordCommand implements DeviceCommand {

    public FetchRecordCommand(String recName, int method, String startValue, String endValue) {
    }

    public interface FetchRecordResponse extends DeviceResponse {
        byte[] getRecord();
    }
}
