// Stands in for the Mellat (Behpardakht) POS bank app: its payment screen (action
// com.bpmellat.merchant, extra PaymentData -> PaymentResult), last-payment inquiry
// (PaymentStatusData -> PaymentStatusResult), print screen (com.bpmellat.merchant.print) and settle.
package stubbankapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Stands in for the payment app's three screens. Each call to answer takes the activity's next
 * result request for pay or print and hands back a result intent. Unlike the real app, no card is
 * read and no bank is reached: whether a payment is approved, declined or cancelled comes only
 * from the outcomes queued with approveNext and cancelNext. The reference and masked card digits
 * are random, and settling only marks the recorded payment.
 */
public class MellatApp extends BankApp {
    public static final String PAY = "com.bpmellat.merchant";
    public static final String PRINT = "com.bpmellat.merchant.print";
    public static final String SETTLE = "com.bpmellat.merchant.settle";
    static final int DECLINED = 1;
    static final int CANCELLED_BY_USER = 181;

    /** The PaymentData of each payment, as sent. */
    public final java.util.List<JsonObject> requests = new ArrayList<>();

    /** Answers the activity's next request to this app (payment, inquiry or print); null if none. */
    public Answer answer(Activity activity) throws Exception {
        ShadowActivity.IntentForResult request = nextRequest(activity, PAY, PRINT);
        if (request == null) return null;
        Intent asked = request.intent;
        Intent result = new Intent();
        if (PRINT.equals(asked.getAction())) {
            String base64 = asked.getStringExtra("PrintBase64");
            String path = asked.getStringExtra("PrintFilePath");
            keepPrint(base64 != null ? Base64.decode(base64, Base64.DEFAULT) : Files.readAllBytes(Paths.get(path)));
        } else if (asked.hasExtra("PaymentStatusData")) {
            result.putExtra("PaymentStatusResult", inquiry(JsonParser.parseString(asked.getStringExtra("PaymentStatusData")).getAsJsonObject()).toString());
        } else {
            result.putExtra("PaymentResult", pay(JsonParser.parseString(asked.getStringExtra("PaymentData")).getAsJsonObject()).toString());
        }
        return deliver(activity, request, Activity.RESULT_OK, result);
    }

    private JsonObject pay(JsonObject data) {
        requests.add(data);
        String session = data.get("sessionId").getAsString();
        long amount = Long.parseLong(data.get("totalAmount").getAsString());
        boolean split = "MULTIPAYMENT".equals(data.has("transactionType") ? data.get("transactionType").getAsString() : null);
        Payment p = receive(amount, split ? split(data.get("paymentDetail").getAsString(), ";") : new ArrayList<>(), session + "/" + data.get("applicationId").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("sessionId", session);
        out.add("versionName", data.get("versionName"));
        out.add("applicationId", data.get("applicationId"));
        out.addProperty("transactionAmount", String.valueOf(amount));
        LocalDateTime now = LocalDateTime.now();
        out.addProperty("dateOfTransaction", now.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        out.addProperty("timeOfTransaction", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        if (p.outcome == Outcome.APPROVE) {
            out.addProperty("resultCode", 0);
            out.addProperty("resultDescription", "تراکنش موفق");
            out.addProperty("retrievalReferencedNumber", Long.parseLong(p.reference));
            out.addProperty("referenceID", p.reference);
            out.addProperty("maskedCardNumber", "610433******" + digits(4));
        } else {
            out.addProperty("resultCode", p.outcome == Outcome.CANCEL ? CANCELLED_BY_USER : DECLINED);
            out.addProperty("resultDescription", p.outcome == Outcome.CANCEL ? "لغو توسط کاربر" : "تراکنش ناموفق");
        }
        return out;
    }

    /** The last payment of the asked session (and application id): result code 0 if it went through. */
    private JsonObject inquiry(JsonObject data) {
        String key = data.get("sessionId").getAsString() + "/" + data.get("applicationId").getAsInt();
        Payment found = null;
        synchronized (payments) {
            for (Payment p : payments) if (key.equals(p.session)) found = p;
        }
        JsonObject out = new JsonObject();
        out.add("sessionId", data.get("sessionId"));
        out.addProperty("resultCode", found == null ? -1 : found.outcome == Outcome.APPROVE ? 0 : DECLINED);
        if (found != null && found.reference != null) {
            out.addProperty("referenceID", found.reference);
            out.addProperty("transactionAmount", String.valueOf(found.amount));
        }
        return out;
    }

    /** Takes the settle requests sent so far (service intent or broadcast) and settles those payments. */
    public int takeSettles(Application app) {
        int settled = 0;
        while (shadowOf(app).peekNextStartedService() != null
                && SETTLE.equals(shadowOf(app).peekNextStartedService().getAction())) {
            settled += settle(shadowOf(app).getNextStartedService());
        }
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (PAY.equals(sent.getAction()) && "Settle".equals(sent.getStringExtra("Action"))) settled += settle(sent);
        }
        return settled;
    }

    private int settle(Intent asked) {
        Payment p = find(asked.getStringExtra("ReferenceID"));
        if (p == null || p.settled) return 0;
        p.settled = true;
        return 1;
    }
}
