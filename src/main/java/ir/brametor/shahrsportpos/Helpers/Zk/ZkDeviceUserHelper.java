/*
 * Writes a person onto a ZK terminal as a device user, records the chosen device id through the
 * web API, and separately runs fingerprint enrollment. setUserOnDevice trims the name and asks the
 * API for the highest device id, waiting up to five seconds. It picks a uid from that answer,
 * writes the user with modifyUserInfo, and then queues an asynchronous store request whose outcome
 * is only logged. enrollFinger is independent of that flow. Under the terminal's exclusive lock it
 * disables the device, clears template slot 0, enrolls, and re-enables. All members are static,
 * and the class shares no mutable state beyond its constants.
 */
package ir.brametor.shahrsportpos.Helpers.Zk;

import android.util.Log;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetMaxDeviceIdRequest;
import ir.brametor.shahrsportpos.Api.Request.StoreDeviceRequest;
import ir.brametor.shahrsportpos.Api.Response.GetMaxDeviceIdResponse;
import ir.brametor.shahrsportpos.Api.Response.StoreDeviceResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.MultiZK.AttendanceAndroidService;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.MyApp;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zkteco.Enum.CommandReplyCodeEnum;
import zkteco.Enum.UserRoleEnum;
import zkteco.commands.UserInfo;
import zkteco.commands.ZKCommandReply;
import zkteco.terminal.ZKTerminal;

/**
 * Helper to manage user on the ZK device (set user, enroll finger) and sync to API.
 */
public final class ZkDeviceUserHelper {

    private static final String TAG = "ZkDeviceUserHelper";
    /**
     * Used whenever the API gives no id at or above MIN_UID, including the -1 that
     * fetchMaxDeviceId returns on timeout or error.
     */
    private static final int DEFAULT_UID = 71000;
    /**
     * Lowest API-supplied id that is accepted as a uid. For example, 70512 is used as is, but 5 is
     * replaced by DEFAULT_UID.
     */
    private static final int MIN_UID = 70000;
    /**
     * Names longer than this are cut to their first 24 characters before being written to the
     * device.
     */
    private static final int MAX_FULLNAME_LENGTH = 24;
    /**
     * Finger template index used both to delete the old template and to enroll the new one, so
     * each enrollment overwrites the same slot.
     */
    private static final int ENROLL_TEMP_ID = 0;
    /**
     * Longest time in seconds that fetchMaxDeviceId blocks the calling thread.
     */
    private static final long API_TIMEOUT_SEC = 5;

    private ZkDeviceUserHelper() {
    }

    /**
     * Set or update user on ZK device by terminal, using the app's default API route and helpers.
     *
     * @return deviceId (uid) if set on device, -1 on failure
     */
    public static int enrollUserOnDevice(ZKTerminal terminal, String fullname, String userId) {
        // Builds the route and helpers from the application context and passes enableDeviceAtEnd
        // as false. It writes only the user record; fingerprints are enrolled separately through
        // enrollFinger.
        return setUserOnDevice(terminal, fullname, userId,
                ApiHelper.GetApi(MyApp.getAppContext()).create(DeviceRoute.class),
                TokenManagerHelper.getInstance(MyApp.getAppContext()),
                AppUserDataHelper.getInstance(MyApp.getAppContext()),
                false);
    }

    /**
     * Service-based overload; no terminal is reachable from here, so it always fails.
     *
     * @param service             ZK attendance service
     * @param fullname            User display name
     * @param userId              Local user id (stored in API)
     * @param deviceRoute         API route
     * @param tokenHelper         For API auth
     * @param appUserHelper       For complexId
     * @param enableDeviceAtEnd   If true, enable device after set
     * @return always -1
     */
    public static int setUserOnDevice(
            AttendanceAndroidService service,
            String fullname, String userId,
            DeviceRoute deviceRoute, TokenManagerHelper tokenHelper,
            AppUserDataHelper appUserHelper, boolean enableDeviceAtEnd) {
        // Every argument is ignored: this overload only logs and returns -1.
        Log.e(TAG, "Device terminal is null (not connected or connection lost)");
        return -1;
    }

    /**
     * Set or update user on device by shared terminal, then store the mapping in the API.
     *
     * @return deviceId (uid) if set on device, -1 on failure
     */
    public static int setUserOnDevice(ZKTerminal terminal, String fullname, String userId,
            DeviceRoute deviceRoute, TokenManagerHelper tokenHelper,
            AppUserDataHelper appUserHelper, boolean enableDeviceAtEnd) {
        // A null terminal fails before any API call is made.
        if (terminal == null) {
            Log.e(TAG, "setUserOnDevice: terminal is null");
            return -1;
        }

        // For example, "  Sara  " becomes "Sara", while a null or all-space name becomes null and
        // the method returns -1.
        String name = normalizeFullname(fullname);
        if (name == null || name.isEmpty()) {
            Log.e(TAG, "setUserOnDevice: fullname empty for userId=" + userId);
            return -1;
        }

        // Blocks the calling thread. If the API callbacks are delivered on this same thread, the
        // wait always ends in timeout, the result is -1, and the uid falls back to 71000.
        int maxDeviceId = fetchMaxDeviceId(userId, deviceRoute, tokenHelper, appUserHelper);
        // The returned maximum itself becomes the uid, not maximum plus one. For example, API
        // 70512 gives uid 70512, and API -1 gives 71000.
        int uid = maxDeviceId >= MIN_UID ? maxDeviceId : DEFAULT_UID;

        ZKCommandReply reply;
        try {
            // The uid is also sent as the device-side user id string, with an empty password and
            // the default user role.
            UserInfo userInfo = new UserInfo(uid, String.valueOf(uid), name, "", UserRoleEnum.USER_DEFAULT, 0L);
            reply = terminal.modifyUserInfo(userInfo);
        } catch (IOException e) {
            Log.e(TAG, "setUserOnDevice: modifyUserInfo error: " + e.getMessage());
            return -1;
        }

        if (reply == null) {
            Log.e(TAG, "setUserOnDevice: modifyUserInfo returned null");
            return -1;
        }
        // Success means one of the three codes accepted by isSuccessReply; any other code returns
        // -1 and nothing is stored in the API.
        if (!isSuccessReply(reply)) {
            Log.e(TAG, "setUserOnDevice: failed reply code=" + reply.getCode());
            return -1;
        }

        try {
            // Passes "1" as the physical device id. storeInApi only queues the request, so the uid
            // is returned even if the API later rejects it. A thrown exception, such as from
            // missing user data, is logged and does not change the result.
            storeInApi(userId, uid, "1", deviceRoute, tokenHelper, appUserHelper);
        } catch (Exception e) {
            Log.w(TAG, "Store in API failed: " + e.getMessage());
        }

        // A failure to re-enable is only logged; the uid is still returned.
        if (enableDeviceAtEnd) {
            try {
                terminal.enableDevice();
            } catch (IOException e) {
                Log.e(TAG, "setUserOnDevice: enableDevice error: " + e.getMessage());
            }
        }
        return uid;
    }

    /** Store user/device mapping in API (called after successful device set). */
    public static void storeInApi(String userId, int deviceId, String physicalDeviceId,
            DeviceRoute deviceRoute, TokenManagerHelper tokenHelper, AppUserDataHelper appUserHelper) {
        // Missing token, complex id or route makes this return without any request and without
        // telling the caller. getUserData is called before that check, so an exception from it
        // reaches the caller.
        String token = tokenHelper.getAccessToken();
        Integer complexId = appUserHelper.getUserData().getComplexId();
        if (token == null || complexId == null || deviceRoute == null) {
            return;
        }
        // The device id is sent as a decimal string, for example 70512 becomes "70512"; the last
        // request field is left null.
        StoreDeviceRequest request = new StoreDeviceRequest(String.valueOf(deviceId), physicalDeviceId, complexId, userId, null);
        // Asynchronous: this returns as soon as the call is queued, and the response code or error
        // is only logged.
        deviceRoute.StoreDevice(request, token).enqueue(new Callback<StoreDeviceResponse>() {
            @Override
            public void onResponse(Call<StoreDeviceResponse> call, Response<StoreDeviceResponse> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "User stored in API successfully");
                } else {
                    Log.w(TAG, "Failed to store user in API: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<StoreDeviceResponse> call, Throwable t) {
                Log.w(TAG, "Error storing user in API: " + t.getMessage());
            }
        });
    }

    /**
     * Start enroll finger for user id. Runs in exclusive lock; disables device during enroll and enables after.
     *
     * @return reply; null on failure
     */
    public static ZKCommandReply enrollFinger(ZKTerminal terminal, int uid) {
        if (terminal == null) {
            Log.e(TAG, "enrollFinger: terminal is null");
            return null;
        }
        try {
            // The lambda's return value, the enrollment reply, becomes this method's result.
            return terminal.runWithExclusiveLock(() -> {
                try {
                    // A failed disable is only logged, so enrollment still goes ahead.
                    terminal.disableDevice();
                } catch (IOException e) {
                    Log.w(TAG, "enrollFinger: disableDevice " + e.getMessage());
                }
                try {
                    // Clears any existing template in slot 0 first. Every exception here, for
                    // example when no template exists, is swallowed.
                    terminal.deleteUserTemp(uid, ENROLL_TEMP_ID);
                } catch (Exception ignored) {
                }
                try {
                    // The uid string is passed as the user id. The finally block re-enables the
                    // device whether enrollment returns or throws.
                    return terminal.enrollFinger(uid, ENROLL_TEMP_ID, String.valueOf(uid));
                } finally {
                    try {
                        terminal.enableDevice();
                    } catch (IOException e) {
                        Log.e(TAG, "enrollFinger: enableDevice " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the locked call or the enrollment throws. Enable is attempted again,
            // possibly after the finally block already did it, and null is returned.
            Log.e(TAG, "enrollFinger error: " + e.getMessage());
            try {
                terminal.enableDevice();
            } catch (IOException e2) {
                Log.e(TAG, "enrollFinger: enableDevice on error: " + e2.getMessage());
            }
            return null;
        }
    }

    /**
     * A null reply, or any code other than ACK_OK, PREPARE_DATA or DATA, counts as failure.
     */
    public static boolean isSuccessReply(ZKCommandReply reply) {
        if (reply == null) {
            return false;
        }
        CommandReplyCodeEnum code = reply.getCode();
        return code == CommandReplyCodeEnum.CMD_ACK_OK
                || code == CommandReplyCodeEnum.CMD_PREPARE_DATA
                || code == CommandReplyCodeEnum.CMD_DATA;
    }

    private static String normalizeFullname(String s) {
        if (s == null) {
            return null;
        }
        // Trimming happens before truncation, so spaces inside the first 24 characters can remain
        // at the end of the cut name.
        s = s.trim();
        if (s.length() > MAX_FULLNAME_LENGTH) {
            s = s.substring(0, MAX_FULLNAME_LENGTH);
        }
        return s.isEmpty() ? null : s;
    }

    /** Blocks up to API_TIMEOUT_SEC waiting for the API; returns -1 when unavailable. */
    private static int fetchMaxDeviceId(String userId, DeviceRoute deviceRoute, TokenManagerHelper tokenHelper,
            AppUserDataHelper appUserHelper) {
        // Returns -1 without calling the API when the token, complex id or route is missing.
        String token = tokenHelper.getAccessToken();
        Integer complexId = appUserHelper.getUserData().getComplexId();
        if (token == null || complexId == null || deviceRoute == null) {
            Log.w(TAG, "Missing token/complexId/route for GetMaxDeviceId");
            return -1;
        }
        // A one-element array lets the anonymous callback write the result, and the latch lets
        // this thread wait for it.
        final int[] result = {-1};
        CountDownLatch latch = new CountDownLatch(1);
        GetMaxDeviceIdRequest request = new GetMaxDeviceIdRequest(complexId, userId);
        deviceRoute.GetMaxDeviceId(request, token).enqueue(new Callback<GetMaxDeviceIdResponse>() {
            @Override
            public void onResponse(Call<GetMaxDeviceIdResponse> call, Response<GetMaxDeviceIdResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result[0] = response.body().getMaxDeviceId();
                        Log.i(TAG, "MaxDeviceId from API: " + result[0]);
                    } else {
                        Log.w(TAG, "GetMaxDeviceId failed: " + response.code());
                    }
                } finally {
                    // Counting down in finally releases the waiting thread even if reading the
                    // body throws.
                    latch.countDown();
                }
            }

            @Override
            public void onFailure(Call<GetMaxDeviceIdResponse> call, Throwable t) {
                Log.w(TAG, "GetMaxDeviceId failed: " + t.getMessage());
                latch.countDown();
            }
        });
        try {
            // On timeout, result[0] is normally still -1, so the caller falls back to DEFAULT_UID.
            if (!latch.await(API_TIMEOUT_SEC, TimeUnit.SECONDS)) {
                Log.w(TAG, "Timeout waiting for GetMaxDeviceId");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            Log.e(TAG, "Interrupted waiting for API");
            return -1;
        }
        return result[0];
    }
}
