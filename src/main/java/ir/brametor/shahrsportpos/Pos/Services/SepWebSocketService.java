/*
 * Sends JSON requests to a service on a fixed local WebSocket address and turns each reply into
 * exactly one callback on the main thread. One shared instance holds the OkHttp client, a Gson
 * serializer and a main-looper Handler. sendRequest serializes the model, opens its own socket for
 * that request, sends once the socket opens, then takes whichever comes first of a message, a
 * failure or a timer. connect, disconnect and isConnected manage a separate long-lived socket
 * whose listener only tracks the flag; request traffic does not pass through it.
 */
package ir.brametor.shahrsportpos.Pos.Services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Pos.Models.Sep.SepResponseModel;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SepWebSocketService {
    private static final String TAG = "SepWebSocketService";
    private static final long DEFAULT_TIMEOUT = 60000; // 60 seconds
    private static final String WS_URL = "ws://127.0.0.1:1372";
    /** The error text for a SmartPOS that is not listening; SepPosService falls back to Intent on it. */
    public static final String NOT_RUNNING_MESSAGE = "دستگاه SEP SmartPOS در حال اجرا نیست. لطفاً اطمینان حاصل کنید که سرویس SmartPOS فعال است.";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still share one
     * client and one Handler.
     */
    private static SepWebSocketService instance;
    private OkHttpClient client;
    private WebSocket webSocket;
    private AtomicBoolean isConnected = new AtomicBoolean(false);
    private Gson gson;
    private Handler mainHandler;

    public interface SepWebSocketCallback {
        void onSuccess(SepResponseModel response);
        void onError(String errorMessage);
        void onTimeout();
    }

    private SepWebSocketService() {
        gson = new Gson();
        // Bound to the main looper, so every callback posted through it runs on the UI thread
        // whichever OkHttp thread delivered the event.
        mainHandler = new Handler(Looper.getMainLooper());
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized SepWebSocketService getInstance() {
        if (instance == null) {
            instance = new SepWebSocketService();
        }
        return instance;
    }

    public void connect() {
        // Skips reconnecting only when the open callback has already fired and the socket
        // reference is still held.
        if (isConnected.get() && webSocket != null) {
            return;
        }

        Request request = new Request.Builder()
                .url(WS_URL)
                .build();

        // Keeps the flag in step with the socket: onOpen sets it, closing, closed and failure
        // clear it; incoming messages are only logged.
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.d(TAG, "WebSocket connected");
                isConnected.set(true);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Log.d(TAG, "Received message: " + text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.d(TAG, "WebSocket closing: " + code + " " + reason);
                isConnected.set(false);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.d(TAG, "WebSocket closed: " + code + " " + reason);
                isConnected.set(false);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e(TAG, "WebSocket failure", t);
                isConnected.set(false);
            }
        });
    }

    public void sendRequest(Object requestModel, SepWebSocketCallback callback) {
        sendRequest(requestModel, callback, DEFAULT_TIMEOUT);
    }

    public void sendRequest(Object requestModel, SepWebSocketCallback callback, long timeoutMs) {
        // Starts the long-lived socket if needed; the request itself goes over a new socket
        // created below.
        if (!isConnected.get()) {
            connect();
        }

        try {
            String jsonRequest = gson.toJson(requestModel);
            Log.d(TAG, "Sending request: " + jsonRequest);
            Request request = new Request.Builder()
                    .url(WS_URL)
                    .build();
            client.newWebSocket(request, new WebSocketListener() {
                // This flag makes exactly one of onSuccess, onError or onTimeout fire per request.
                // The timeout runs on the main thread while the others run on the OkHttp thread,
                // so the flag is claimed atomically and only the first arrival wins.
                private final AtomicBoolean responseReceived = new AtomicBoolean(false);

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    Log.d(TAG, "Request WebSocket opened");
                    // The request is sent only after the handshake; if the connection never opens,
                    // onFailure reports it and no timer is started.
                    webSocket.send(jsonRequest);
                    // The timer starts at open, not at sendRequest, so connect time does not count
                    // against timeoutMs. It is never cancelled: after a reply it still fires,
                    // loses the compareAndSet and does nothing.
                    mainHandler.postDelayed(() -> {
                        if (responseReceived.compareAndSet(false, true)) {
                            webSocket.close(1000, "Timeout");
                            if (callback != null) {
                                mainHandler.post(() -> callback.onTimeout());
                            }
                        }
                    }, timeoutMs);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    if (!responseReceived.compareAndSet(false, true)) {
                        return;
                    }
                    Log.d(TAG, "Received response: " + text);

                    try {
                        // A parse error becomes onError with the exception message appended;
                        // either way the socket is closed after the callback is posted.
                        SepResponseModel response = gson.fromJson(text, SepResponseModel.class);
                        if (callback != null) {
                            mainHandler.post(() -> callback.onSuccess(response));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error parsing response", e);
                        if (callback != null) {
                            mainHandler.post(() -> callback.onError("خطا در پردازش پاسخ: " + e.getMessage()));
                        }
                    }

                    webSocket.close(1000, "Request completed");
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    // Failures arriving after a reply or timeout are ignored; the first one is
                    // turned into a readable message by getErrorMessage.
                    if (!responseReceived.compareAndSet(false, true)) {
                        return;
                    }
                    Log.e(TAG, "WebSocket failure", t);
                    if (callback != null) {
                        String errorMsg = getErrorMessage(t);
                        mainHandler.post(() -> callback.onError(errorMsg));
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    Log.d(TAG, "Request WebSocket closed: " + code + " " + reason);
                }
            });

        } catch (Exception e) {
            // Unlike the listener paths, this error is delivered directly on the caller's thread,
            // not posted to the main Handler.
            Log.e(TAG, "Error sending request", e);
            if (callback != null) {
                callback.onError("خطا در ارسال درخواست: " + e.getMessage());
            }
        }
    }

    /**
     * Closes only the long-lived socket; per-request sockets from sendRequest keep running until
     * their reply, failure or timer.
     */
    public void disconnect() {
        if (webSocket != null) {
            webSocket.close(1000, "Disconnect requested");
            webSocket = null;
        }
        isConnected.set(false);
    }

    public boolean isConnected() {
        return isConnected.get();
    }

    /**
     * Checks run in order and the first match wins: connection refused, then timeout, then unknown
     * host, else a generic text with the raw message. A ConnectException therefore gives
     * NOT_RUNNING_MESSAGE even if its message also mentions a timeout.
     */
    private String getErrorMessage(Throwable t) {
        if (t == null) {
            return "خطای نامشخص در اتصال به دستگاه SEP";
        }

        String message = t.getMessage();
        if (message == null) {
            // A null message is replaced by the exception's simple class name, so the contains
            // checks below cannot throw.
            message = t.getClass().getSimpleName();
        }

        // Check for connection refused / service not running
        if (t instanceof ConnectException ||
                message.contains("ECONNREFUSED") ||
                message.contains("Connection refused") ||
                message.contains("failed to connect")) {
            return NOT_RUNNING_MESSAGE;
        }

        if (t instanceof SocketTimeoutException ||
                message.contains("timeout")) {
            return "زمان اتصال به دستگاه SEP به پایان رسید. لطفاً دوباره تلاش کنید.";
        }

        if (t instanceof UnknownHostException) {
            return "آدرس دستگاه SEP یافت نشد.";
        }

        return "خطا در اتصال به دستگاه SEP: " + message;
    }
}
