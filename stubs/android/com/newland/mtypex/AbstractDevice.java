// Stand-in for the Newland device SDK, which can't be had here: only the members the SDK files call.
package com.newland.mtypex;

import com.newland.mtype.Device;

public abstract class AbstractDevice implements Device {
}
