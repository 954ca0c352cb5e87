// Stands in for the SEP SmartPOS bank app: its WebSocket on 127.0.0.1:1372 (Sale, Tashim,
// PrintBitmap, PrintString, PrintReferenceNumber, Settle), its payment screen
// (ir.sep.android.smartpos/.ThirdPartyActivity and its result extras) and its bound IProxy service.
package stubbankapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ir.sep.android.Service.IProxy;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the bank app: the WebSocket server, the payment screen and the bound proxy all
 * record payments in the shared list. Unlike the real app, no card is read and no bank host is
 * reached. Approval, decline or cancellation comes only from the outcomes queued with approveNext
 * and cancelNext, and the reference, trace and card digits are random. Verify, reverse and settle
 * only set flags on the recorded payment, and prints are stored in printedBitmaps and printedTexts
 * rather than printed.
 */
public class SepSmartPos extends BankApp {
    public static final String PACKAGE = "ir.sep.android.smartpos";
    public static final String PAY_SCREEN = "ir.sep.android.smartpos.ThirdPartyActivity";
    public static final String PROXY_SERVICE = "ir.sep.android.Service.Proxy";
    public static final int PORT = 1372;

    private WebSocketServer server;

    /** Starts listening on the WebSocket. */
    public void start() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        server = new WebSocketServer(new InetSocketAddress("127.0.0.1", PORT)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) {
                conn.send(request(JsonParser.parseString(message).getAsJsonObject()).toString());
            }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        server.setReuseAddr(true);
        server.start();
        if (!started.await(5, TimeUnit.SECONDS)) throw new IllegalStateException("port " + PORT + " not free");
    }

    public void stop() throws InterruptedException {
        if (server != null) server.stop(1000);
        server = null;
    }

    /** Makes the app's bindService to the SmartPOS proxy service reach this stand-in. */
    public void install(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(PACKAGE, PROXY_SERVICE), new ComponentName(PACKAGE, PROXY_SERVICE), proxy);
    }

    private JsonObject request(JsonObject asked) {
        String type = asked.get("RequestType").getAsString();
        JsonObject out = new JsonObject();
        int code = 0;
        switch (type) {
            case "Sale":
            case "Tashim": {
                long amount = Long.parseLong(asked.get("AM").getAsString());
                List<String> rows = "Tashim".equals(type) ? split(asked.get("TashimParam").getAsString(), ";") : new ArrayList<>();
                Payment p = receive(amount, rows, null);
                out.addProperty("amount", String.valueOf(amount));
                out.addProperty("dateTime", LocalDateTime.now().toString());
                if (p.outcome == Outcome.APPROVE) {
                    out.addProperty("referenceNumber", p.reference);
                    out.addProperty("RN", p.trace);
                    out.addProperty("cardNumber", "589210******" + digits(4));
                } else {
                    code = 1;
                    out.addProperty("error", p.outcome == Outcome.CANCEL ? "لغو توسط کاربر" : "تراکنش ناموفق");
                }
                break;
            }
            case "PrintBitmap":
                keepPrint(Base64.decode(asked.get("Bitmap").getAsString(), Base64.DEFAULT));
                break;
            case "PrintString":
                printedTexts.add(asked.get("Text").getAsString());
                break;
            case "PrintReferenceNumber":
                code = proxyPrintByRefNum(asked.get("RefNum").getAsString()) == 0 ? 0 : 113;
                break;
            case "Settle": {
                Payment p = find(asked.get("RefNum").getAsString());
                if (p == null) code = 1; else p.settled = true;
                break;
            }
            default:
                code = 1;
                out.addProperty("error", "unsupported request " + type);
        }
        out.addProperty("responseCode", code);
        out.addProperty("RC", code);
        return out;
    }

    /** Answers the activity's next request to the payment screen; null if there is none. */
    public Answer answer(Activity activity) {
        ShadowActivity.IntentForResult request = nextRequest(activity, PAY_SCREEN);
        if (request == null) return null;
        Intent asked = request.intent;
        String[] tashim = asked.getStringArrayExtra("Tashim");
        long amount = Long.parseLong(asked.getStringExtra("Amount"));
        Payment p = receive(amount, asked.getIntExtra("TransType", 1) == 3 && tashim != null
                ? Arrays.asList(tashim) : new ArrayList<>(), asked.getStringExtra("ResNum"));
        Intent result = new Intent();
        result.putExtra("ResNum", p.session);
        result.putExtra("Amount", String.valueOf(amount));
        result.putExtra("DateTime", LocalDateTime.now().toString());
        if (p.outcome == Outcome.APPROVE) {
            result.putExtra("State", 0);
            result.putExtra("RefNum", p.reference);
            result.putExtra("TraceNumber", p.trace);
            result.putExtra("Pan", "589210******" + digits(4));
        } else {
            // -1 is the card holder leaving the payment screen.
            result.putExtra("State", p.outcome == Outcome.CANCEL ? -1 : 1);
            result.putExtra("result", "تراکنش ناموفق");
        }
        return deliver(activity, request, Activity.RESULT_OK, result);
    }

    private int proxyPrintByRefNum(String refNum) {
        Payment p = find(refNum);
        if (p == null) return 1;
        printedTexts.add("RefNum " + refNum + " amount " + p.amount);
        return 0;
    }

    private final IProxy.Stub proxy = new IProxy.Stub() {
        @Override public int VerifyTransaction(int appId, String refNum, String resNum) {
            // 1: verified now, receipt not printed yet; 0: verified before; 2: no such payment.
            Payment p = find(refNum);
            if (p == null) return 2;
            if (p.verified) return 0;
            p.verified = true;
            return 1;
        }

        @Override public int ReverseTransaction(int appId, String refNum, String resNum) {
            Payment p = find(refNum);
            if (p == null || p.reversed) return 1;
            p.reversed = true;
            return 0;
        }

        @Override public int PrintByRefNum(String refNum) {
            return proxyPrintByRefNum(refNum);
        }

        @Override public int PrintByBitmap(Bitmap bitmap) {
            if (bitmap == null || bitmap.getWidth() == 0) return 1;
            printedBitmaps.add(bitmap.copy(bitmap.getConfig(), false));
            return 0;
        }

        @Override public int PrintByString(String text) {
            printedTexts.add(text);
            return 0;
        }
    };
}
