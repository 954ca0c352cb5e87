// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.me.auth;

import com.newland.mtypex.command.DeviceCommand;

public class KeySoundCommand implements DeviceCommand {

    public static KeySoundCommand turnOn() {
        return new KeySoundCommand();
    }

    public static KeySoundCommand turnOff() {
        return new KeySoundCommand();
    }
}
