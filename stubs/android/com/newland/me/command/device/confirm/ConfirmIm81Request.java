// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.command.device.confirm;

import com.newland.mtypex.command.DeviceCommand;

public class ConfirmIm81Request implements DeviceCommand {
}
