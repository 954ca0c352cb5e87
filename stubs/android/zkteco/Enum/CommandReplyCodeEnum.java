// Stand-in for the ZK terminal SDK's reply codes (zkteco.Enum), which can't be had: the replies the
// app checks for (ZK protocol CMD_ACK_OK, CMD_PREPARE_DATA, CMD_DATA).
package zkteco.Enum;

public enum CommandReplyCodeEnum {
    CMD_ACK_OK, CMD_PREPARE_DATA, CMD_DATA
}
