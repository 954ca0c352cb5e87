// Stand-in for the ZK terminal SDK's user record (zkteco.commands), which can't be had: a user as a
// terminal keeps it (its slot uid, user id and name; the password, role and card are not kept).
package zkteco.commands;

import zkteco.Enum.UserRoleEnum;

public class UserInfo {
    private final int uid;
    private final String userId;
    private final String name;

    public UserInfo(int uid, String userId, String name, String password, UserRoleEnum role, long card) {
        this.uid = uid;
        this.userId = userId;
        this.name = name;
    }

    public int getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
