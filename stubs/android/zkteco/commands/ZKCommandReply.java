// Stand-in for the ZK terminal SDK's command reply (zkteco.commands), which can't be had: the reply
// code a terminal answers a command with.
package zkteco.commands;

import zkteco.Enum.CommandReplyCodeEnum;

public class ZKCommandReply {
    private final CommandReplyCodeEnum code;

    public ZKCommandReply(CommandReplyCodeEnum code) {
        this.code = code;
    }

    public CommandReplyCodeEnum getCode() {
        return code;
    }
}
