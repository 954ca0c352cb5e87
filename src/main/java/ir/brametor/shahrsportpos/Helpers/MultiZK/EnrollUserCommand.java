package ir.brametor.shahrsportpos.Helpers.MultiZK;

import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.Zk.ZkDeviceUserHelper;

import zkteco.terminal.ZKTerminal;

/**
 * Puts a member on the terminal (and the device id in the API), then starts the enrolment of the
 * member's finger; each step is reported through AttendanceEventRepository.
 */
public class EnrollUserCommand implements DeviceCommand {
    private final String userId;
    private final String userName;

    public EnrollUserCommand(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void execute(ZKTerminal terminal) {
        AttendanceEventRepository.post(false, "در حال ثبت کاربر روی دستگاه...", ToastType.Info);
        // A negative uid means the member was not placed on the terminal. Finger enrolment needs a
        // uid, so the run ends here.
        int uid = ZkDeviceUserHelper.enrollUserOnDevice(terminal, userName, userId);
        if (uid < 0) {
            AttendanceEventRepository.post(true, "ثبت کاربر روی دستگاه انجام نشد", ToastType.Error);
            return;
        }
        AttendanceEventRepository.post(false, "انگشت را روی دستگاه قرار دهید", ToastType.Info);
        // Only a success reply counts. Every branch finishes with exactly one ended event, which
        // closes the screen's stream.
        if (ZkDeviceUserHelper.isSuccessReply(ZkDeviceUserHelper.enrollFinger(terminal, uid))) {
            AttendanceEventRepository.post(true, "کاربر روی دستگاه ثبت شد", ToastType.Success);
        } else {
            AttendanceEventRepository.post(true, "ثبت اثر انگشت انجام نشد", ToastType.Error);
        }
    }
}
