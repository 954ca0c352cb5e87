// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex.instruction;

import com.newland.mtypex.response.DeviceResponse;

public abstract class AbstractInstructionResponse implements DeviceResponse {
}
