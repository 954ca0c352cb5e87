package ir.brametor.shahrsportpos.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.ShowReceiptActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Enums.DeviceTypes;
import ir.brametor.shahrsportpos.Pos.Models.PendingPaymentData;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.SepWebSocketService;
import stubbankapps.BankApp;
import stubbankapps.MellatApp;
import stubbankapps.SadadApp;
import stubbankapps.SepSmartPos;

/** Card payments and printing through PaymentHelper, as the payment screens call it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentHelperTest extends BackendTestSupport {
    private final MellatApp mellat = new MellatApp();
    private final SadadApp sadad = new SadadApp();
    private final SepSmartPos sep = new SepSmartPos();
    private final Result result = new Result();
    private AppCompatActivity activity;

    /** What a screen's PaymentCallback is given. */
    static class Result implements PaymentHelper.PaymentCallback {
        String reference, error;
        Long amount;

        @Override public void onSuccess(String referenceNumber, long amount) {
            this.reference = referenceNumber;
            this.amount = amount;
        }

        @Override public void onError(String errorMessage) {
            this.error = errorMessage;
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(PendingPaymentManager.class);
        resetSingleton(SepWebSocketService.class);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sep.install(activity.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        sep.stop();
    }

    private PaymentHelper helperFor(DeviceTypes type) {
        PosDeviceHelper.getInstance(activity).setDeviceType(type);
        return new PaymentHelper(activity);
    }

    /** The screen's onActivityResult hands the bank app's answer to PaymentHelper. */
    private void onActivityResult(PaymentHelper helper, BankApp.Answer answer) {
        assertNotNull("the bank app was not asked", answer);
        helper.handlePaymentResult(answer.requestCode, answer.resultCode, answer.data, result);
    }

    private void assertApproved(BankApp bank, long rial) {
        assertEquals(rial, bank.lastPayment().amount);
        assertNull(result.error);
        assertEquals(bank.lastPayment().reference, result.reference);
        assertEquals(Long.valueOf(rial / 10), result.amount);
    }

    @Test
    public void mellatPaymentIsApprovedWithReferenceAndAmount() throws Exception {
        PaymentHelper helper = helperFor(DeviceTypes.MELLAT);
        mellat.approveNext();
        helper.paySimple(150000, "REGISTRATION_PAYMENT", result);
        onActivityResult(helper, mellat.answer(activity));
        assertApproved(mellat, 150000);
    }

    @Test
    public void sadadPaymentIsApprovedWithReferenceAndAmount() {
        PaymentHelper helper = helperFor(DeviceTypes.SADAD);
        sadad.approveNext();
        helper.paySimple(230000, "PRODUCT_PAYMENT", result);
        onActivityResult(helper, sadad.answer(activity));
        assertApproved(sadad, 230000);
    }

    @Test
    public void sepPaymentOverWebSocketIsApprovedWithReferenceAndAmount() throws Exception {
        sep.start();
        PaymentHelper helper = helperFor(DeviceTypes.SEP);
        sep.approveNext();
        helper.paySimple(90000, "TICKET_PAYMENT", result);
        waitFor("the SEP answer", () -> result.reference != null || result.error != null);
        assertApproved(sep, 90000);
    }

    @Test
    public void sepFallsBackToItsPaymentScreenWhenTheWebSocketIsGone() throws Exception {
        sep.start();
        PaymentHelper helper = helperFor(DeviceTypes.SEP);
        sep.stop();
        sep.approveNext();
        helper.paySimple(70000, "TICKET_PAYMENT", result);
        waitFor("the SEP payment screen", () -> result.error != null
                || shadowOf(activity).peekNextStartedActivityForResult() != null);
        onActivityResult(helper, sep.answer(activity));
        assertApproved(sep, 70000);
        waitFor("the verify through IProxy", () -> sep.lastPayment().verified);
    }

    @Test
    public void declinedAndCancelledPaymentsReachTheCallerAsFailures() throws Exception {
        PaymentHelper helper = helperFor(DeviceTypes.MELLAT);
        helper.paySimple(150000, "REGISTRATION_PAYMENT", result);
        onActivityResult(helper, mellat.answer(activity));
        assertEquals("پرداخت ناموفق بود", result.error);
        assertNull(result.reference);

        mellat.cancelNext();
        helper.paySimple(150000, "REGISTRATION_PAYMENT", result);
        onActivityResult(helper, mellat.answer(activity));
        assertEquals("لغو پرداخت توسط کاربر", result.error);
        assertNull(result.reference);
    }

    @Test
    public void splitPaymentSendsItsRows() throws Exception {
        PaymentHelper helper = helperFor(DeviceTypes.MELLAT);
        mellat.approveNext();
        helper.payMulti(150000, new ArrayList<>(Arrays.asList(50000L, 100000L)),
                new ArrayList<>(Arrays.asList("IR010000000000000000000001", "IR020000000000000000000002")),
                "TICKET_PAYMENT", result);
        onActivityResult(helper, mellat.answer(activity));
        assertEquals(List.of("IR010000000000000000000001,50000,", "IR020000000000000000000002,100000,"),
                mellat.lastPayment().rows);
        assertEquals("MULTIPAYMENT", mellat.requests.get(0).get("transactionType").getAsString());
        assertApproved(mellat, 150000);
    }

    @Test
    public void receiptDrawnByPosUtilsIsPrinted() throws Exception {
        sep.start();
        PaymentHelper helper = helperFor(DeviceTypes.SEP);
        Bitmap receipt = PosUtils.CreateReceiptBitmap(activity.getResources(), "خرید بلیت با موفقیت انجام شد",
                "مبلغ پرداختی : 9,000 تومان", "شماره پیگیری: 123456", "فروشنده", null, null, "استخر", "دستگاه پوز");
        helper.printBitmap(receipt);
        assertEquals(ShowReceiptActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitFor("the printed receipt", () -> !sep.printedBitmaps.isEmpty());
        Bitmap printed = sep.printedBitmaps.get(0);
        assertEquals(receipt.getWidth(), printed.getWidth());
        assertEquals(receipt.getHeight(), printed.getHeight());
        assertTrue("the printed receipt is blank", hasInk(printed));
    }

    @Test
    public void pendingPaymentSavedBeforeAFailedSendIsFoundAgain() throws Exception {
        PaymentHelper helper = helperFor(DeviceTypes.MELLAT);
        mellat.approveNext();
        helper.paySimple(150000, "REGISTRATION_PAYMENT", result);
        onActivityResult(helper, mellat.answer(activity));
        // The registration screen keeps the payment before sending it; the send then fails and the
        // app is started again.
        PendingPaymentData pending = new PendingPaymentData();
        pending.paymentType = 5;
        pending.tracking = result.reference;
        PendingPaymentManager.getInstance().savePendingPayment(pending);
        resetSingleton(PendingPaymentManager.class);

        PendingPaymentManager again = PendingPaymentManager.getInstance();
        assertTrue(again.hasPendingPayment());
        assertEquals(mellat.requests.get(0).get("sessionId").getAsString(), again.getSessionId());
        assertEquals(result.reference, again.getPendingPayment().tracking);
    }

    private static boolean hasInk(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != Color.WHITE) return true;
            }
        }
        return false;
    }
}
