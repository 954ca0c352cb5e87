// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.file;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class FileExistsRequest implements DeviceCommand {

    public FileExistsRequest(String name) {
    }

    public interface Response extends DeviceResponse {
        boolean isExists();
    }
}
