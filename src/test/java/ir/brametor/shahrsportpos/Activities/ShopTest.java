/*
 * Exercises selling under Robolectric against the stub backend and stub bank apps. Products are
 * found by search or by a barcode given to the camera, added to a basket, and paid either in cash
 * (long press on pay) or by card through whichever bank app Settings selects. Event tickets are
 * booked per time slot and paid by card. Assertions read the store's orders, products,
 * reservations and uploads, plus the stub apps' recorded payments and printed bitmaps; every card
 * amount asserted here is ten times the total shown on screen. Native graphics mode gives bitmaps
 * real pixels, which the photo colour check and the decoding of printed ticket barcodes rely on.
 */
package ir.brametor.shahrsportpos.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ir.brametor.shahrsportpos.Activities.Buy.BuyActivity;
import ir.brametor.shahrsportpos.Activities.Buy.BuyFinalizeActivity;
import ir.brametor.shahrsportpos.Activities.Ticket.BuyTicketActivity;
import ir.brametor.shahrsportpos.Activities.Ticket.FinalPayActivity;
import ir.brametor.shahrsportpos.Activities.Ticket.TicketListActivity;
import ir.brametor.shahrsportpos.Activities.Ticket.TicketTimesActivity;
import ir.brametor.shahrsportpos.BackendTestSupport;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Pos.PendingPaymentManager;
import ir.brametor.shahrsportpos.R;
import stubbankapps.MellatApp;
import stubbankapps.SadadApp;
import stubbankapps.SepSmartPos;

/** Selling products and event tickets from MainActivity's buttons, on the default Mellat POS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1600dp")
public class ShopTest extends BackendTestSupport {
    private static final String TOWEL_BARCODE = "6260100000032"; // product 3: 350,000 less 50,000
    /**
     * Stub of the default bank app: tests queue an approval, feed its reply to a screen with
     * answer, and read its payments and prints.
     */
    private final MellatApp mellat = new MellatApp();
    /**
     * Set in loggedIn and used by the helpers that navigate from the main screen.
     */
    private MainActivity main;

    @Before
    public void loggedIn() throws Exception {
        // Cleared so that state held by these singletons in an earlier test does not carry over.
        resetSingleton(PosDeviceHelper.class);
        resetSingleton(PendingPaymentManager.class);
        logInTo(backend.store().complexes.get(1));
        main = start(MainActivity.class, null);
        // Waits for the main screen to fetch the complex's settings; a ticket owner share of 80
        // marks that they have arrived.
        waitFor("the complex's settings", () -> AppUserDataHelper.getInstance(app).getUserData().getTicketOwnerShare() == 80);
    }

    /** The shop screen once it lists this many products. */
    private BuyActivity shop(int products) {
        // Opens the shop and waits until the product list holds the given number of rows, so
        // callers can index into them.
        main.findViewById(R.id.buyBtn).performClick();
        BuyActivity buy = next(main, BuyActivity.class);
        rows(buy, R.id.productRecycler, products);
        return buy;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void shown(Activity screen, String text) {
        // Polls until the text is on screen, naming the text in the failure message.
        waitFor("\"" + text + "\" on screen", () -> shows(screen, text));
    }

    @Test
    public void twoProductsFoundBySearchAndScanAreSoldInCashAndByCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        BuyActivity buy = shop(3);
        // The search narrows the list to a single row, the water; one tap adds one bottle.
        type(buy, R.id.product_search_input, "آب");
        rows(buy, R.id.productRecycler, 1).getChildAt(0).findViewById(R.id.plusButton).performClick();

        // The search field's end icon opens the camera scanner for a product barcode.
        buy.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        Intent toCamera = shadowOf(buy).getNextStartedActivityForResult().intent;
        CameraActivity scanner = start(CameraActivity.class, toCamera);
        showToCamera(scanner, TOWEL_BARCODE);
        // The scanned code filters the list down to the towel, which is added twice.
        shadowOf(buy).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        View towel = rows(buy, R.id.productRecycler, 1).getChildAt(0);
        towel.findViewById(R.id.plusButton).performClick();
        towel.findViewById(R.id.plusButton).performClick();
        buy.findViewById(R.id.cBuy).performClick();

        BuyFinalizeActivity basket = next(buy, BuyFinalizeActivity.class);
        // One water at 20,000 plus two towels at 350,000 − 50,000 = 300,000 each gives 620,000.
        waitFor("the total", () -> ((TextView) basket.findViewById(R.id.finalAmount)).getText().toString().contains("620,000"));
        ListView lines = basket.findViewById(R.id.plist);
        assertEquals(2, lines.getAdapter().getCount());
        String receiptLines = lines.getAdapter().getItem(0) + "\n" + lines.getAdapter().getItem(1);
        assertTrue(receiptLines, receiptLines.contains("آب معدنی") && receiptLines.contains("حوله ورزشی"));

        // A long press on pay offers cash in a dialog, and its positive button settles the basket
        // in cash.
        basket.findViewById(R.id.pay).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShowReceiptActivity receipt = next(basket, ShowReceiptActivity.class);
        assertNotNull(((ImageView) receipt.findViewById(R.id.receiptImageView)).getDrawable());
        JsonObject cash = backend.store().orders.get(0);
        assertEquals("CASH", cash.get("payment_gateway").getAsString());
        assertEquals(620000, cash.get("paid_amount").getAsInt());
        assertEquals(List.of(2, 3), productIds(cash));
        assertEquals(3, backend.store().products.get(2).get("stock").getAsInt());

        // The approval is queued before pay is pressed, so the stub approves the request the
        // basket sends; answer then delivers that reply to the basket.
        mellat.approveNext();
        basket.findViewById(R.id.pay).performClick();
        mellat.answer(basket);
        next(basket, ShowReceiptActivity.class);
        JsonObject card = backend.store().orders.get(1);
        assertEquals("POS", card.get("payment_gateway").getAsString());
        assertEquals(mellat.lastPayment().reference, card.get("payment_reference").getAsString());
        // The 620,000 shown reaches the bank app as 6,200,000.
        assertEquals(6200000, mellat.lastPayment().amount);
        // Each product's share of the split is its own line total, so the shares add up to the amount paid.
        long shares = mellat.lastPayment().rows.stream().mapToLong(r -> Long.parseLong(r.split(",")[1])).sum();
        assertEquals(6200000, shares);
    }

    /** Chooses the bank app in Settings' spinner, opened from the drawer, as the label shows it. */
    private void chooseBankApp(String label) {
        tapDrawerItem(main, R.id.setting);
        Spinner spinner = next(main, SettingActivity.class).findViewById(R.id.PaymentType);
        // Selects each row whose label matches, then idles the looper so the spinner's selection
        // listener runs before the caller continues.
        for (int i = 0; i < spinner.getCount(); i++) if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The basket holding one bottle of water, paid by card. */
    private BuyFinalizeActivity payWaterByCard() {
        BuyActivity buy = shop(3);
        type(buy, R.id.product_search_input, "آب");
        rows(buy, R.id.productRecycler, 1).getChildAt(0).findViewById(R.id.plusButton).performClick();
        buy.findViewById(R.id.cBuy).performClick();
        BuyFinalizeActivity basket = next(buy, BuyFinalizeActivity.class);
        // The check uses contains because the shown total carries formatting and text around the
        // number.
        waitFor("the total", () -> ((TextView) basket.findViewById(R.id.finalAmount)).getText().toString().contains("20,000"));
        // Pay is a short press here, so the card path starts and no cash dialog appears.
        basket.findViewById(R.id.pay).performClick();
        return basket;
    }

    @Test
    public void bankAppChosenInSettingsTakesTheNextCardPayment() throws Exception {
        SadadApp sadad = new SadadApp();
        SepSmartPos sep = new SepSmartPos();
        chooseBankApp("سداد");
        // The first payment goes to the app chosen first, so the default stub should see none.
        sadad.approveNext();
        BuyFinalizeActivity basket = payWaterByCard();
        assertNotNull(sadad.answer(basket));
        // The 20,000 shown reaches the bank app as 200,000.
        assertEquals(200000, sadad.lastPayment().amount);
        next(basket, ShowReceiptActivity.class);
        assertTrue(mellat.payments.isEmpty());

        // This app is installed and started before it is chosen in Settings, and finally stops it
        // even when an assertion fails.
        sep.install(RuntimeEnvironment.getApplication());
        sep.start();
        try {
            chooseBankApp("سپ");
            sep.approveNext();
            payWaterByCard();
            waitFor("the SEP payment", () -> sep.lastPayment() != null);
            assertEquals(200000, sep.lastPayment().amount);
            // The first app still has only its single payment, so the switch in Settings took
            // effect.
            assertEquals(1, sadad.payments.size());
        } finally {
            sep.stop();
        }
    }

    @Test
    public void sadadPrintsTheApprovedReceiptAndTheDeclineSlip() throws Exception {
        SadadApp sadad = new SadadApp();
        chooseBankApp("سداد");
        sadad.approveNext();
        BuyFinalizeActivity basket = payWaterByCard();
        sadad.answer(basket);
        ShowReceiptActivity receipt = next(basket, ShowReceiptActivity.class);
        // Printing from the receipt screen sends a bitmap to the app, and one answer completes it.
        receipt.findViewById(R.id.printBtn).performClick();
        sadad.answer(receipt);
        assertEquals(1, sadad.printedBitmaps.size());

        // No approval is queued for this second payment, so it is declined: after two answers one
        // more bitmap, the decline slip, has been printed and the store still holds one order.
        basket.findViewById(R.id.pay).performClick();
        sadad.answer(basket);
        sadad.answer(basket);
        assertEquals(2, sadad.printedBitmaps.size());
        assertEquals(1, backend.store().orders.size());
    }

    @Test
    public void payingWithAnEmptyBasketIsRefused() {
        BuyActivity buy = shop(3);
        // Pressing buy with nothing added shows a message and starts no screen.
        buy.findViewById(R.id.cBuy).performClick();
        shown(buy, "کالایی انتخاب نشده است");
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void holdingPayOffersCashAndStartsNoCardPayment() throws Exception {
        BuyActivity buy = shop(3);
        rows(buy, R.id.productRecycler, 3).getChildAt(0).findViewById(R.id.plusButton).performClick();
        buy.findViewById(R.id.cBuy).performClick();
        BuyFinalizeActivity basket = next(buy, BuyFinalizeActivity.class);
        waitFor("the total", () -> ((TextView) basket.findViewById(R.id.finalAmount)).getText().toString().contains("تومان"));
        // The cash dialog should show, and answer returning null shows that no card request
        // reached the stub.
        longPress(basket.findViewById(R.id.pay));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(mellat.answer(basket));
    }

    @Test
    public void productMissingOnTheServerLeavesPayOff() {
        BuyActivity buy = shop(3);
        RecyclerView list = rows(buy, R.id.productRecycler, 3);
        list.getChildAt(0).findViewById(R.id.plusButton).performClick();
        list.getChildAt(1).findViewById(R.id.plusButton).performClick();
        // Product 3 is removed from the store after it was added to the basket; the basket then
        // shows no alert and keeps pay disabled.
        backend.store().products.removeIf(p -> p.get("id").getAsInt() == 3);
        buy.findViewById(R.id.cBuy).performClick();
        BuyFinalizeActivity basket = next(buy, BuyFinalizeActivity.class);
        waitFor("the total", () -> ((TextView) basket.findViewById(R.id.finalAmount)).getText().toString().contains("20,000"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(basket.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void productIsCreatedWithAPhotoAndThenEdited() throws Exception {
        BuyActivity buy = shop(3);
        buy.findViewById(R.id.btn_addProduct).performClick();
        EditCreateProductActivity create = next(buy, EditCreateProductActivity.class);
        type(create, R.id.inputTitle, "کلاه شنا");
        type(create, R.id.inputPrice, "150000");
        // A price of 150,000 with a 10,000 discount, so price minus discount in the store should
        // be 140,000.
        type(create, R.id.inputDiscount, "10000");
        create.findViewById(R.id.btnTakePhoto).performClick();
        Intent toCamera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // A solid red 160×120 bitmap is returned as the camera's "data" extra; isRed later checks
        // that the uploaded JPEG kept that colour.
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(create).receiveResult(toCamera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        create.findViewById(R.id.saveData).performClick();
        shown(create, "محصول ایجاد شد!");
        JsonObject made = backend.store().products.get(4);
        assertEquals(140000, made.get("price").getAsInt() - made.get("discount").getAsInt());
        assertTrue(isRed(upload(made)));

        BuyActivity again = shop(4);
        // A long press on the fourth row, the product just made, opens it for editing.
        rows(again, R.id.productRecycler, 4).getChildAt(3).performLongClick();
        EditCreateProductActivity edit = next(again, EditCreateProductActivity.class);
        assertEquals("کلاه شنا", ((TextView) edit.findViewById(R.id.inputTitle)).getText().toString());
        ImageView preview = edit.findViewById(R.id.imagePreview);
        // The preview is expected to load the stored image at 800 pixels wide, not the 160-pixel
        // photo that was taken.
        waitFor("the product's photo", () -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 800);
        type(edit, R.id.inputPrice, "180000");
        edit.findViewById(R.id.saveData).performClick();
        shown(edit, "محصول آپدیت شد!");
        // Only the price was changed; the title and the uploaded photo stay as they were.
        assertEquals(180000, made.get("price").getAsInt());
        assertEquals("کلاه شنا", made.get("title").getAsString());
        assertTrue(isRed(upload(made)));
    }

    @Test
    public void twoTicketsInTwoSlotsAreSoldByCardAndEachPrintsItsBarcode() throws Exception {
        main.findViewById(R.id.buyTicket).performClick();
        BuyTicketActivity events = next(main, BuyTicketActivity.class);
        rows(events, R.id.eventRecycler, 2).getChildAt(0).performClick();
        TicketListActivity tickets = next(events, TicketListActivity.class);
        TicketTimesActivity times = next(tickets, TicketTimesActivity.class); // its only ticket opens by itself
        RecyclerView slots = rows(times, R.id.timeRecycler, 2);
        slots.getChildAt(0).findViewById(R.id.add).performClick();
        slots.getChildAt(1).findViewById(R.id.add).performClick();
        times.findViewById(R.id.buyTicket).performClick();

        FinalPayActivity pay = next(times, FinalPayActivity.class);
        // One place in each of the two slots totals 270,000.
        assertEquals("270,000", ((TextView) pay.findViewById(R.id.payAmount)).getText().toString());
        type(pay, R.id.phoneNumber, "09121110001");
        // Typing a known mobile number fills in the buyer's first name from the server, and the
        // reservation is then made for user 201.
        waitFor("the buyer", () -> "رضا".equals(((TextView) pay.findViewById(R.id.firstName)).getText().toString()));
        mellat.approveNext();
        pay.findViewById(R.id.payTicketButton).performClick();
        mellat.answer(pay);
        // Sent to the bank app at ten times the shown 270,000.
        assertEquals(2700000, mellat.lastPayment().amount);
        waitFor("the reservation", () -> !backend.store().reservations.isEmpty());
        JsonObject reservation = backend.store().reservations.get(0);
        assertEquals(201, reservation.get("user_id").getAsInt());
        assertEquals(5, reservation.get("type").getAsInt());
        // Each slot has lost the one place that was bought.
        assertEquals(19, slot(0, 0).get("remaining_capacity").getAsInt());
        assertEquals(1, slot(0, 1).get("remaining_capacity").getAsInt());

        // Each round calls answer to hand any pending print request to the screen; the wait ends
        // when none is left and at least three bitmaps exist, the receipt plus the two tickets.
        waitFor("the prints", () -> {
            try {
                return mellat.answer(pay) == null && mellat.printedBitmaps.size() >= 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<String> barcodes = new ArrayList<>(), printed = new ArrayList<>();
        for (JsonElement t : reservation.getAsJsonArray("tickets")) barcodes.add(t.getAsJsonObject().get("barcode").getAsString());
        for (Bitmap print : mellat.printedBitmaps) printed.add(read(print)); // the receipt reads as null
        assertEquals(2, barcodes.size());
        // Every reservation barcode must appear among the decoded prints; the message shows both
        // lists when it fails.
        assertTrue(printed + " " + barcodes, printed.containsAll(barcodes));
    }

    private JsonObject slot(int ticket, int time) {
        // A ticket's time slot in the store, by position.
        return backend.store().tickets.get(ticket).getAsJsonArray("times").get(time).getAsJsonObject();
    }

    private static List<Integer> productIds(JsonObject order) {
        // The product ids of an order's items, in item order.
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : order.getAsJsonArray("items"))
            ids.add(item.getAsJsonObject().getAsJsonObject("product").get("id").getAsInt());
        return ids;
    }

    private Bitmap upload(JsonObject product) {
        // Decodes the JPEG that the store holds under the product's image key.
        byte[] jpeg = backend.store().uploads.get(product.get("image").getAsString());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static boolean isRed(Bitmap b) {
        // Samples only the centre pixel, with loose bounds so that JPEG colour shifts still pass.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    /** The text of the barcode printed on the bitmap, or null if it shows none. */
    private static String read(Bitmap b) {
        // Copies the ARGB pixels into a luminance source, binarises them, and lets the reader try
        // every format it supports.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (com.google.zxing.NotFoundException e) {
            // NotFoundException means no code was found, as for the receipt, so it becomes null.
            return null;
        }
    }

    /** Holds an EAN-13 barcode in front of the scanner's camera until it reads it. */
    private static void showToCamera(CameraActivity scanner, String barcode) throws Exception {
        Field field = CameraActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The EAN-13 matrix is encoded at the full preview size, so the bars span the whole
        // luminance plane.
        BitMatrix code = new EAN13Writer().encode(barcode, BarcodeFormat.EAN_13, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 0x80 keeps the chroma neutral; the loop below overwrites every luminance byte with 0 for
        // a bar or 0xFF for a space.
        java.util.Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 0xFF;
        shadowOf(camera).invokePreviewCallback(frame);
        // The scanner finishes once it has read the code, and it must report RESULT_OK for the
        // caller to use the intent it returns.
        waitFor("the scan", scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }
}
