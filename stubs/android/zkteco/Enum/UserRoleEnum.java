// Stand-in for the ZK terminal SDK's user roles (zkteco.Enum), which can't be had: the plain user
// the app enrols.
package zkteco.Enum;

public enum UserRoleEnum {
    USER_DEFAULT
}
