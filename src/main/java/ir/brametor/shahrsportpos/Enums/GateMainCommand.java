package ir.brametor.shahrsportpos.Enums;

/**
 * Byte 2 of a gate packet (GateWebSocket.generatePacket): which relays to drive. The code gives no
 * numbers; these take one bit a relay (both = 3) and a bit of its own for the buzzer and LED alone,
 * since the builder fills every unused byte with 0. They are to be checked against the device.
 */
public enum GateMainCommand {
    /**
     * RelayBoth equals Relay1 | Relay2 (0x01 | 0x02 = 0x03); keep that true if the relay bits
     * change.
     */
    Relay1((byte) 0x01), Relay2((byte) 0x02), RelayBoth((byte) 0x03), BuzzerLedOnly((byte) 0x04);

    private final byte value;

    GateMainCommand(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
