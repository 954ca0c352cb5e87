// Stand-in for the network locker boards, which can't be had here: takes the boards' open frames on a loopback port.
package stubdevices;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames are 'W' 'K' 'L' 'Y', the frame's length, the board (module) number, the command, its
 * data and the XOR of all the bytes before it. Command 0x82 opens the lock on the output its one
 * data byte names; each opening is kept in opened as {module, output}. The board sends no answer.
 */
public class LockerBoardDevice extends TcpDevice {
    private static final byte[] HEADER = {'W', 'K', 'L', 'Y'};
    private static final int OPEN = 0x82;
    public final List<int[]> opened = new CopyOnWriteArrayList<>();

    public LockerBoardDevice() throws IOException {
        super();
    }

    /** Whether the output of this module was opened. */
    public boolean wasOpened(int module, int output) {
        return opened.stream().anyMatch(o -> o[0] == module && o[1] == output);
    }

    @Override
    protected byte[] readFrame(InputStream in) throws IOException {
        byte[] head = in.readNBytes(5);
        if (head.length < 5) return null;
        int length = head[4] & 0xFF;
        if (length <= 5) return head;
        byte[] rest = in.readNBytes(length - 5);
        byte[] frame = Arrays.copyOf(head, 5 + rest.length);
        System.arraycopy(rest, 0, frame, 5, rest.length);
        return frame;
    }

    @Override
    protected boolean handle(byte[] frame) {
        if (frame.length < 8 || frame.length != (frame[4] & 0xFF)
                || !Arrays.equals(Arrays.copyOf(frame, 4), HEADER)) return false;
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) xor ^= frame[i];
        if (xor != frame[frame.length - 1]) return false;
        if ((frame[6] & 0xFF) != OPEN || frame.length != 9) return false;
        opened.add(new int[]{frame[5] & 0xFF, frame[7] & 0xFF});
        return true;
    }
}
