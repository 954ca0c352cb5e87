// Stand-in for the ZK terminal SDK's command codes (zkteco.Enum), which can't be had: the one the
// app reads, the code of a realtime event packet (ZK protocol CMD_REG_EVENT).
package zkteco.Enum;

public enum CommandCodeEnum {
    CMD_REG_EVENT(500);

    private final int code;

    CommandCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
