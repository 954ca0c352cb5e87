// Stand-in for the gate's relay controller, which can't be had here: takes the gate's command frames on a loopback port.
package stubdevices;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames are 12 bytes: 0xFA 0xBA, the main command, the action, eight data bytes and 0xEE. The
 * main command drives a relay a bit (bit 0 relay 1, bit 1 relay 2); each command is kept in
 * commands as {main, action} and each relay it drives in relaysOpened.
 */
public class GateDevice extends TcpDevice {
    public final List<int[]> commands = new CopyOnWriteArrayList<>();
    public final List<Integer> relaysOpened = new CopyOnWriteArrayList<>();

    public GateDevice() throws IOException {
        super();
    }

    @Override
    protected byte[] readFrame(InputStream in) throws IOException {
        byte[] frame = in.readNBytes(12);
        return frame.length == 0 ? null : frame;
    }

    @Override
    protected boolean handle(byte[] frame) {
        if (frame.length != 12 || (frame[0] & 0xFF) != 0xFA || (frame[1] & 0xFF) != 0xBA || (frame[11] & 0xFF) != 0xEE)
            return false;
        int main = frame[2] & 0xFF;
        commands.add(new int[]{main, frame[3] & 0xFF});
        for (int relay = 1; relay <= 2; relay++) if ((main & (1 << (relay - 1))) != 0) relaysOpened.add(relay);
        return true;
    }
}
