// Stand-in for the ZK terminal SDK's attendance record (zkteco.commands), which can't be had: one
// record of a terminal's attendance log, numbered by the terminal.
package zkteco.commands;

public class AttendanceRecord {
    private final int userSN;

    public AttendanceRecord(int userSN) {
        this.userSN = userSN;
    }

    public int getUserSN() {
        return userSN;
    }
}
