// Stands in for the Sadad POS bank app: its transaction screen (action ir.sadadpsp.apos.TXN,
// type 3 pay -> result, rrn, amount; type 7 verify) and its print service (package
// ir.sadadpsp.apos, action ir.sadadpsp.apos.services.PRINT with the image bytes).
package stubbankapps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SadadApp extends BankApp {
    public static final String TXN = "ir.sadadpsp.apos.TXN";
    public static final String PACKAGE = "ir.sadadpsp.apos";
    public static final String PRINT = "ir.sadadpsp.apos.services.PRINT";
    static final int BUY = 3;
    static final int VERIFY = 7;
    /** The print intents already served, wherever they stand among the started services. */
    private final Set<Intent> printed = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Serves what the activity sent this app: prints and verifies first, then its next request for
     * a result (a payment), whose answer is returned (null if there was none).
     */
    public Answer answer(Activity activity) {
        for (Intent service : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (PRINT.equals(service.getAction()) && PACKAGE.equals(service.getPackage()) && printed.add(service)) {
                keepPrint(service.getByteArrayExtra("ir.sadadpsp.apos.services.print.DATA"));
            }
        }
        while (shadowOf(activity).peekNextStartedActivity() != null
                && TXN.equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            Intent asked = shadowOf(activity).getNextStartedActivity();
            if (asked.getIntExtra("type", 0) == VERIFY) verify(asked);
        }
        ShadowActivity.IntentForResult request = nextRequest(activity, TXN);
        if (request == null) return null;
        Intent asked = request.intent;
        Intent result = new Intent();
        if (asked.getIntExtra("type", 0) != BUY) {
            result.putExtra("result", "txn_not_support");
            return deliver(activity, request, Activity.RESULT_OK, result);
        }
        ArrayList<String> rows = new ArrayList<>();
        Object split = asked.getSerializableExtra("multiplexing");
        if (split instanceof Map) {
            for (Map.Entry<?, ?> row : new TreeMap<>((Map<?, ?>) split).entrySet()) rows.add(row.getKey() + "=" + row.getValue());
        }
        String amount = asked.getStringExtra("amount");
        Payment p = receive(Long.parseLong(amount), rows, asked.getStringExtra("res_num"));
        result.putExtra("result", p.outcome == Outcome.APPROVE ? "succeed" : "txn_failed");
        result.putExtra("amount", amount);
        if (p.reference != null) result.putExtra("rrn", p.reference);
        return deliver(activity, request, Activity.RESULT_OK, result);
    }

    private void verify(Intent asked) {
        Payment p = find(asked.getStringExtra("rrn"));
        boolean ok = p != null && asked.getIntExtra("original_type", 0) == BUY;
        if (ok) p.verified = true;
        ResultReceiver callback = asked.getParcelableExtra("result_callback");
        if (callback != null) {
            Bundle result = new Bundle();
            result.putString("result", ok ? "succeed" : "txn_failed");
            result.putString("rrn", asked.getStringExtra("rrn"));
            if (ok) result.putString("amount", String.valueOf(p.amount));
            callback.send(Activity.RESULT_OK, result);
        }
    }
}
