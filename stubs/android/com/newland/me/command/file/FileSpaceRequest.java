// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.file;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class FileSpaceRequest implements DeviceCommand {

    public interface Response extends DeviceResponse {
        int getTotal();

        int getUsed();
    }
}
