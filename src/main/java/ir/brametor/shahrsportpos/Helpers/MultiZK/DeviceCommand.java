package ir.brametor.shahrsportpos.Helpers.MultiZK;

import zkteco.terminal.ZKTerminal;

/**
 * A command queued on a device session and run on its thread between reads; a throw is reported
 * as a device error.
 */
public interface DeviceCommand {
    /**
     * Runs on the session thread, so a slow call here delays that terminal's reads.
     */
    void execute(ZKTerminal terminal) throws Exception;
}
