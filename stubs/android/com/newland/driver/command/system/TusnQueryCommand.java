// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.driver.command.system;

import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class TusnQueryCommand implements DeviceCommand {

    public interface Response extends DeviceResponse {
        String getAnswerCode();

        String getTusn();
    }
}
