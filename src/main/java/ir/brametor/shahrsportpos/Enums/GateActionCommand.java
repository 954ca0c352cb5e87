package ir.brametor.shahrsportpos.Enums;

/**
 * Byte 3 of a gate packet (GateWebSocket.generatePacket): the signal that goes with it. The code
 * gives no numbers; these follow the declaration order from 1 and are to be checked against the
 * device.
 */
public enum GateActionCommand {
    /**
     * All three values fit in 0x01 to 0x7F, so the signed byte never turns negative.
     */
    GreenLED((byte) 0x01), RelayONBeep((byte) 0x02), RedLEDOnly((byte) 0x03);

    private final byte value;

    GateActionCommand(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
