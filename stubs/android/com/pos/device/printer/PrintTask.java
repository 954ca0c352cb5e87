// Stand-in for the pos.device terminal SDK, which can't be had here: only the members the SDK files call.
package com.pos.device.printer;

public class PrintTask {
}
