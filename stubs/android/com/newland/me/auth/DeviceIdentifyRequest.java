// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.auth;

import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtypex.command.DeviceCommand;
import com.newland.mtypex.response.DeviceResponse;

public class DeviceIdentifyRequest implements DeviceCommand {

    public DeviceIdentifyRequest(CertifiedModel model, byte[] rootKeyId) {
    }

    public interface DeviceIdentifyResponse extends DeviceResponse {
        byte[] getIdentifyData();

        byte[] getExtraData();
    }
}
