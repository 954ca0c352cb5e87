/*
 * Opens smart lockers either for a user through the server or for a known Locker.
 * findOrAssignLocker asks the server for the user's locker, openLocker finds the board,
 * createPacket builds the open command, and sendPacket picks the transport: TCP on a single
 * background executor when the board has an IP, USB otherwise. Results appear as toasts, posted to
 * the main thread because callbacks may run on a worker thread.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.util.Log;

import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.GetOrAssignUserLockerRequest;
import ir.brametor.shahrsportpos.Api.Response.GetOrAssignUserLockerResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.DeviceRoute;
import ir.brametor.shahrsportpos.Class.GlobalToastManager;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Models.Locker;
import ir.brametor.shahrsportpos.Models.LockerBoard;
import ir.brametor.shahrsportpos.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

public class LockerHelper {
    /**
     * One shared instance holds the application context and a single-thread executor, so TCP opens
     * from anywhere in the app run one after another in submission order.
     */
    private static LockerHelper instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    LockerBoardSocket socketBoard;
    Context context;

    private LockerHelper(Context ctx) {
        this.context = ctx.getApplicationContext();

    }

    public static synchronized LockerHelper getInstance(Context ctx) {
        if (instance == null)
            instance = new LockerHelper(ctx);
        return instance;
    }

    public void findOrAssignLocker(String ip, String uid, long orderId) {
        DeviceRoute api = ApiHelper.GetApi(context)
                .create(DeviceRoute.class);

        TokenManagerHelper tm = TokenManagerHelper.getInstance(context);

        // Both ids go through Integer.parseInt, so a non-numeric uid or terminal id throws
        // NumberFormatException here, before any request is sent.
        Integer complexId = AppUserDataHelper.getInstance(context).getDefaultComplexId();
        Integer userId = Integer.parseInt(uid);
        Integer termialId = Integer.parseInt(AppUserDataHelper.getInstance(context).getTerminalDeviceId(ip));
        // The random-assignment flag comes from the SETTING_KEY preferences and is false when it
        // was never saved.
        Boolean isForguestIsRandom = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE)
                .getBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", false);
        GetOrAssignUserLockerRequest lockerRequest = new GetOrAssignUserLockerRequest(
                complexId,
                null,
                userId,
                termialId,
                true,
                isForguestIsRandom
        );

        api.GetOrAssignUserLocker(lockerRequest, tm.getAccessToken()).enqueue(new retrofit2.Callback<GetOrAssignUserLockerResponse>() {
            @Override
            public void onResponse(Call<GetOrAssignUserLockerResponse> call, Response<GetOrAssignUserLockerResponse> response) {
                    try {
                        // A successful response with a body opens the returned locker by board id,
                        // wire number and locker number. An HTTP error or an empty body shows an
                        // error toast, and any exception, including one thrown while finding the
                        // board or building the packet, shows the generic crash message.
                        if (response.isSuccessful() && response.body() != null)
                            openLocker(response.body().getLockerData().getLockerBoardId(), response.body().getLockerData().getWireNumber(), response.body().getLockerData().getLockerNumber());
                        else
                            ActivityHelper.runOnMain(() -> {
                                    GlobalToastManager.showToast("در اختصاص یا بازیابی کمد خطایی رخ داد", ToastType.Error);
                            });
                    } catch (Exception ex) {
                        ActivityHelper.runOnMain(() -> {
                                GlobalToastManager.showToast(context.getString(R.string.appCrash), ToastType.Error);
                        });
                    }

            }

            @Override
            public void onFailure(Call<GetOrAssignUserLockerResponse> call, Throwable t) {
                    ActivityHelper.runOnMain(() -> {
                            GlobalToastManager.showToast(context.getString(R.string.networkError), ToastType.Error);
                    });
            }
        });
    }

    public void openLocker(Integer boardId, Integer wireNum, Integer LockerNum) {
        // The board id from the server doubles as the module id written into the packet, and the
        // wire number becomes the output pin.
        LockerBoard board = AppUserDataHelper.getInstance(context).getDefaultComplexBoard(boardId);

        String ip = board.getBoardIP();
        Integer port = board.getBoardPort();
        String type = board.getBoardType();
        Integer moduleId = boardId;
        Integer lockerPin = wireNum;
        byte[] packet = createPacket(type, moduleId, lockerPin);

        sendPacket(ip, port, packet, LockerNum);
    }

    private byte[] createPacket(String type, Integer moduleId, Integer lockerPin) {
        // All three branches build the same WKLY open packet, so the board type does not change
        // the bytes sent.
        if (type.equals("control_board_v1")) {
            return LockerBoardPacket.buildOpenPacket(moduleId, lockerPin);
        } else if (type.equals("control_board_v2")) {
            return LockerBoardPacket.buildOpenPacket(moduleId, lockerPin);
        } else {
            return LockerBoardPacket.buildOpenPacket(moduleId, lockerPin);
        }
    }
    private void sendPacket(String ip, Integer port, byte[] packet, Integer LockerNum){
        // An empty board IP selects USB, and any other IP is used with the board port over TCP.
        // Both paths report through the same toasts: success names the locker number, and failure
        // shows the callback's message.
        if (!ip.isEmpty()) {
            openLockerAsyncTCP(ip,port,packet, new Callback() {
                @Override
                public void onSuccess(byte[] response) {
                        ActivityHelper.runOnMain(() -> {
                                GlobalToastManager.showToast("کمد شماره " +String.valueOf(LockerNum)+ " باز شد", ToastType.Success);
                                Log.d("Locker", "Response OK: " + Arrays.toString(response));
                        });
                }
                @Override
                public void onError(String error) {
                    ActivityHelper.runOnMain(() -> {
                            GlobalToastManager.showToast(error, ToastType.Error);
                    });
                }
            });

        }
        else {
            openLockerUSB(packet, new Callback() {
                @Override
                public void onSuccess(byte[] response) {
                    ActivityHelper.runOnMain(() -> {
                        GlobalToastManager.showToast("کمد شماره " + String.valueOf(LockerNum) + " باز شد", ToastType.Success);
                        Log.d("Locker", "Response OK: " + Arrays.toString(response));
                    });
                }

                @Override
                public void onError(String error) {
                    ActivityHelper.runOnMain(() -> {
                        GlobalToastManager.showToast(error, ToastType.Error);
                    });
                }
            });

        }
    }

    public void openLocker(Locker locker) {
        String ip = locker.getLockerBoard().getBoardIP();
        Integer port = locker.getLockerBoard().getBoardPort();
        String type = locker.getLockerBoard().getBoardType();
        // Here the module id comes from the locker's own board id rather than a board lookup, but
        // packet building and transport choice are the same as on the server path.
        Integer moduleId = locker.getBoardId();
        Integer lockerPin = locker.getWireNumber();
        byte[] packet = createPacket(type, moduleId, lockerPin);
        sendPacket(ip, port, packet, locker.getNumber());
    }

    public interface Callback {
        void onSuccess(byte[] response);
        void onError(String errorMessage);
    }
    public void openLockerAsyncTCP(
            String ip,
            Integer port,
            byte[] packet,
            Callback callback
    ) {

        // Field is replaced on each call; the lambda reads a local copy, so a later call cannot swap it
        // before this task runs.
        final LockerBoardSocket board = new LockerBoardSocket(ip, port);
        socketBoard = board;

        // The socket work runs on the executor thread, so the callbacks are invoked there and must
        // switch threads themselves for UI work.
        executor.execute(() -> {
            try {
                byte[] response = board.openLocker(packet);
                callback.onSuccess(response);

            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is an IOException, so it is caught first to get its own
                // message; read timeouts end the read inside LockerBoardSocket, so this one comes
                // from connecting.
                callback.onError("خطای timeout در اتصال به کمد");
                Log.e("Socket", "Connection timed out", e);
            } catch (IOException e) {
                callback.onError("خطای برقراری ارتباط در اتصال به کمد");
                Log.e("Socket", "Could not connect to server", e);
            } catch (Exception e) {
                callback.onError("خطا در اتصال به کمد");
                Log.e("LockerHelper", "Error: " + e.getMessage());
            }
        });
    }

    public void openLockerUSB(byte[] packet,Callback callback) {
        // Unlike the TCP path, this runs synchronously on the calling thread and can block for the
        // 300 ms write and 500 ms read timeouts.
        LockerBoardUsb boardUsb = LockerBoardUsb.getInstance(context);

        try {

            // While permission is still pending, the request is sent and this attempt fails; the
            // locker opens only on a later call after the grant.
            if(boardUsb.requestPermission()){
                boolean ok = boardUsb.openPort();
                if (ok) {
                    boardUsb.send(packet);
                    // The reply bytes are passed on unchecked; only a null result from receive
                    // counts as failure.
                    byte[] resp = boardUsb.receive(256);
                    if (resp != null) {
                        callback.onSuccess(resp);
                    }
                    else
                        callback.onError("خطا در پاسخ دهی کمد");
                }
                else
                    callback.onError("خطا در اتصال به پورت usb");
            }else
                callback.onError("خطا در اتصال به پورت usb");


        } catch (Exception e) {
            callback.onError("خطا در اتصال به کمد");
            Log.e("LockerHelper", "Error: " + e.getMessage());
        }finally {
            try {
                // The port is closed after every attempt, successful or not, so each USB open
                // reopens the device and applies the current baud rate.
                boardUsb.close();
            } catch (Exception ignored) {
            }
        }
    }





}
