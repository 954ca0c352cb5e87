/*
 * Prices a cart of product ids and quantities received through the launching Intent, charges it on
 * the POS terminal, records the order with the server and hands a receipt bitmap to
 * ShowReceiptActivity. onCreate reads the parallel pIds and qty arrays and starts one product
 * lookup per id. Each lookup callback adds to the shared totals, the display list and the
 * split-payment lists, and a shared counter closes the loading dialog once every lookup has
 * answered. Pay picks a split or single payment through PaymentHelper, and FinalizeOrder posts the
 * order once a reference number is known; when posDeviceHelper.isMellat() and two-step payment is
 * on, FinalizeOrder is driven instead by a verification callback registered in MellatPosService,
 * the receipt is parked there, and onResume or onActivityResult shows it after settlement. A long
 * press on the pay button records cash or bank-transfer orders without the terminal.
 */
package ir.brametor.shahrsportpos.Activities.Buy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Activities.MainActivity;
import ir.brametor.shahrsportpos.Activities.ShowReceiptActivity;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.FinalizeOrderRequest;
import ir.brametor.shahrsportpos.Api.Response.GetProductResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.ProductRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PaymentHelper;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.AppUserData;
import ir.brametor.shahrsportpos.Models.Product;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MellatPaymentResult;
import ir.brametor.shahrsportpos.Pos.Models.Sadad.SadadVerifyRequest;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.PaymentVerificationCallback;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityBuyFinalizeBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyFinalizeActivity extends BaseActivity {
    private ActivityBuyFinalizeBinding binding;
    ArrayAdapter<String> adapter;
    CustomToastManager toastManager;
    TokenManagerHelper tokenManagerHelper;
    PosDeviceHelper posDeviceHelper;
    AppUserData userData;
    ProductRoute productRoute;
    PaymentHelper paymentHelper;
    /**
     * Running totals filled by the product lookups: totalAmount is the sum of discounted price
     * times quantity in toman and is what FinalizeOrder sends, while totalPosAmount is that sum
     * times ten, in rial, and is what the terminal charges; for example a price of 15,000 with
     * quantity 2 adds 30,000 and 300,000.
     */
    long totalAmount, totalPosAmount;
    /**
     * Parallel to pIds: qty[i] is the quantity ordered for pIds[i]; both come from the Intent
     * extras and both are sent to the server as lists in FinalizeOrder.
     */
    int qty [];
    int pIds [];
    /**
     * Split-payment lists kept index-aligned: each product that allows multi payment adds its rial
     * amount here and one destination to iban in the same callback step; the destination is
     * getSheba() when posDeviceHelper.isSep() and getMellatAccountId() otherwise.
     */
    ArrayList<Long> amounts = new ArrayList<>();
    ArrayList<String> iban = new ArrayList<>();
    /**
     * Display lines for binding.plist; the adapter holds this very list, so callbacks add to it
     * and notifyDataSetChanged is called once all lookups are done.
     */
    ArrayList<String> listData = new ArrayList<>();
    /**
     * Starts true and stays false once any looked-up product reports getCanMultiPayment() false,
     * because later callbacks only reassign it while it is still true; Pay uses payMulti only
     * while it remains true.
     */
    Boolean multiPay = true;
    /**
     * Set in onResume before the pending receipt is shown, so coming back to this screen in the
     * same instance does not open ShowReceiptActivity a second time.
     */
    private boolean hasCheckedPendingReceipt = false; // پرچم برای جلوگیری از چک تکراری

    @Override
    protected void onSaveInstanceState(Bundle outState) { // متد برای ذخیره وضعیت صفحه
        super.onSaveInstanceState(outState);
        // Stores the computed totals, the cart arrays and the split lists; listData and counter
        // are not stored.
        outState.putLong("totalPosAmount", totalPosAmount);
        outState.putLong("totalAmount", totalAmount);
        outState.putBoolean("multiPay", multiPay);
        outState.putIntArray("qty", qty);
        outState.putIntArray("pIds", pIds);
        outState.putStringArrayList("iban", iban);
        outState.putSerializable("amounts", amounts);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) { // متد برای بازیابی وضعیت صفحه
        super.onRestoreInstanceState(savedInstanceState);
        // Saved values are applied only when pIds is set and counter has reached its length,
        // meaning every product lookup started by this instance has already been counted;
        // otherwise the values being built by the running lookups are kept.
        if (savedInstanceState != null && pIds != null && counter >= pIds.length) {
            totalPosAmount = savedInstanceState.getLong("totalPosAmount");
            totalAmount = savedInstanceState.getLong("totalAmount");
            multiPay = savedInstanceState.getBoolean("multiPay");
            qty = savedInstanceState.getIntArray("qty");
            pIds = savedInstanceState.getIntArray("pIds");
            iban = savedInstanceState.getStringArrayList("iban");
            // getSerializable returns an untyped object, so this cast relies on amounts having
            // been stored as an ArrayList<Long> in onSaveInstanceState.
            amounts = (ArrayList<Long>) savedInstanceState.getSerializable("amounts");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both a parked receipt and a verified reference id must be present in MellatPosService;
        // the flag is set before showing so the receipt is handed over at most once per instance.
        if (!hasCheckedPendingReceipt && MellatPosService.getPendingReceiptBitmap() != null
                && MellatPosService.getVerifiedReferenceId() != null) {
            hasCheckedPendingReceipt = true;
            showAndPrintPendingReceiptAfterSettle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies only from Android 11 up to but not including Android 15, making the layout fit
        // inside the system bars on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            getWindow().setDecorFitsSystemWindows(true);
        }
        binding = ActivityBuyFinalizeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(this);
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);
            posDeviceHelper = PosDeviceHelper.getInstance(this);
            productRoute = ApiHelper.GetApi(this).create(ProductRoute.class);
            userData = AppUserDataHelper.getInstance(this).getUserData();
            paymentHelper = new PaymentHelper(this);

            adapter = new ArrayAdapter<>(this, R.layout.product_item_list_view_layout, R.id.productItemText, listData);
            binding.plist.setAdapter(adapter);

            // گرفتن داده‌های موجود در Intent
            qty = getIntent().getIntArrayExtra("qty");
            // pIds and qty must have the same length, since CalculatePriceFromServer reads
            // qty[index] for each pIds[index].
            pIds = getIntent().getIntArrayExtra("pIds");

            binding.backToHome.setOnClickListener(view->
                    ActivityHelper.CloseAllActivity(this, MainActivity.class));
            // Starts the asynchronous price lookups; the pay listener below is attached before
            // they finish, and totalPosAmount is still 0 until the first priced response arrives,
            // which Pay rejects.
            CalculatePriceFromServer(getIntent());

            binding.pay.setOnClickListener(v->Pay());
            // Long press opens a dialog that records the order without the terminal: the positive
            // button sends CASH and the neutral one CASH_BANK_TRANSFER, both with an empty
            // reference, a null trace and the typed payer number without the mobile check.
            binding.pay.setOnLongClickListener(v->{
                new AlertDialog.Builder(v.getContext())
                        .setView(R.layout.custom_dialog_cash_pay)
                        .setPositiveButton(getString(R.string.confirm_register_cash), (dialog, which) -> {
                            // Same zero-amount guard as Pay, so a cart whose totals are still 0 is
                            // not registered.
                            if(totalPosAmount==0){
                                toastManager.showToast("مبلغ 0 مجاز نیست",ToastType.Error);
                                return;
                            }
                            FinalizeOrder(binding.payerNumber.getEditableText().toString(),"","CASH",null);
                        })
                        .setNeutralButton(getString(R.string.confirm_register_bank), (dialog, which) -> {
                            if(totalPosAmount==0){
                                toastManager.showToast("مبلغ 0 مجاز نیست",ToastType.Error);
                                return;
                            }
                            FinalizeOrder(binding.payerNumber.getEditableText().toString(),"","CASH_BANK_TRANSFER",null);
                        })
                        .create()
                        .show();
                return true;
            });

            binding.payerNumber.setOnClickListener(c-> TextInputClear.ClearTextInput(binding.payerNumber));
        } catch (Exception e) {
            MyCrashHandler.Log(this,e,true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }
    /**
     * Issues one GetProduct request per id in pIds without waiting, so responses can arrive in any
     * order; each callback updates the shared totals and lists, and the one whose counter
     * increment reaches pIds.length closes the loading dialog and shows the total.
     */
    private void CalculatePriceFromServer(Intent intent) {
        try {
            // The same dialog reference is captured by every callback, and only the callback that
            // finishes the count closes it.
            android.app.AlertDialog dialog = LoadingDialogHelper.showLoading(this);
            for (int index = 0; index < pIds.length; index++) {
                int pId = pIds[index];
                // تعداد همین کالا؛ پاسخ‌ها ممکن است به ترتیب درخواست برنگردند
                int productQty = qty[index];
                Call<GetProductResponse> productResponseCall = productRoute.GetProduct(pId, tokenManagerHelper.getAccessToken());
                productResponseCall.enqueue(new Callback<GetProductResponse>() {
                    @Override
                    public void onResponse(Call<GetProductResponse> call, Response<GetProductResponse> response) {
                        if(response.isSuccessful() && response.code() == 200){
                            if(response.body()!=null) {
                                Product product = response.body().getProduct();
                                // Line total in toman, e.g. a final discounted price of 15,000
                                // with productQty 2 gives 30,000; it is added to totalAmount as is
                                // and, times ten, to totalPosAmount and the split amounts.
                                long price = product.getFinalDiscountedPrice() * productQty;
                                totalAmount += price;
                                // The displayed unit price comes from getPrice, while the totals
                                // above use getFinalDiscountedPrice.
                                listData.add(String.format("کالا %s با قیمت %s تومان با تعداد %d عدد",
                                        product.getTitle(), FixFormatHelper.NumberFormated(product.getPrice()), productQty));

                                // محاسبه مبلغ بر حسب ریال برای دستگاه POS
                                // تسهیم یک‌پله‌ای: محاسبه کل مبلغ POS
                                totalPosAmount += price*10; // تبدیل تومان به ریال

                                // تسهیم دو‌پله‌ای: اضافه کردن مبلغ به لیست تسهیم
                                if (multiPay) {
                                    // Once this is assigned false no later callback enters this
                                    // block, so products answered after a non-splittable one add
                                    // nothing to amounts or iban, and the lists keep only entries
                                    // gathered before that point.
                                    multiPay = product.getCanMultiPayment();
                                    if (product.getCanMultiPayment()) {
                                        amounts.add(price * 10); // تبدیل تومان به ریال
                                        // استفاده از IBAN برای سپ، و Account Number برای بقیه
                                        if (posDeviceHelper.isSep()) {
                                            iban.add(product.getSheba());
                                        } else {
                                            iban.add(product.getMellatAccountId());
                                        }
                                    }
                                }
                            }
                        }
                        // Any non-200 or empty response disables the pay button, so a cart with a
                        // product that could not be priced cannot be paid through it.
                        if (!response.isSuccessful() || response.code() != 200 || response.body() == null) {
                            binding.pay.setEnabled(false);
                        }
                            // Counted for every answered lookup, including unusable ones, so
                            // failed lookups still count toward closing the loading dialog and
                            // showing the total.
                            counter++;
                            if (counter >= pIds.length) {
                                LoadingDialogHelper.closeLoading(dialog);
                                binding.finalAmount.setText(FixFormatHelper.NumberFormated(totalAmount) + " تومان ");
                                adapter.notifyDataSetChanged();
                            }
                    }
                    @Override
                    public void onFailure(Call<GetProductResponse> call, Throwable t) {
                        // A network failure shows an error and disables payment, yet still counts
                        // toward closing the dialog.
                        toastManager.showToast(getString(R.string.networkError),ToastType.Error);
                        binding.pay.setEnabled(false);
                        counter++;
                        if (counter >= pIds.length) {
                            LoadingDialogHelper.closeLoading(dialog);
                            binding.finalAmount.setText(FixFormatHelper.NumberFormated(totalAmount) + " تومان ");
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

        } catch (Exception e) {
            MyCrashHandler.Log(this,e,true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Number of product lookups that have answered so far; compared against pIds.length in the
     * callbacks and in onRestoreInstanceState.
     */
    int counter = 0;
    /**
     * Shorthand with no verification listener, used by the cash dialog and by payment results that
     * finalize directly.
     */
    private void FinalizeOrder(String payerNumber, String refrenceNumber, String paymentMethod, String trace) {
        FinalizeOrder(payerNumber, refrenceNumber, paymentMethod, trace, null);
    }

    /**
     * Posts the order with totalAmount in toman, the payment method and reference, and the cart
     * arrays as lists. On success it may verify the transaction when posDeviceHelper.isSadad(),
     * builds the receipt bitmap from the visible list and user branding, and either parks it in
     * MellatPosService when a listener is given and two-step payment is on, or shows it now; a
     * listener, when present, hears onSuccess or onFailure so the terminal's verification step can
     * finish.
     */
    private void FinalizeOrder(String payerNumber, String refrenceNumber, String paymentMethod, String trace, PaymentVerificationCallback.VerificationResultListener verificationListener) {
        try {
            android.app.AlertDialog dialog = LoadingDialogHelper.showLoading(this);
            Call<Void> voidCall = productRoute.FinalizeOrder(new FinalizeOrderRequest(totalAmount, paymentMethod, payerNumber, refrenceNumber, FixFormatHelper.ArrayToList(pIds), FixFormatHelper.ArrayToList(qty))
                    , tokenManagerHelper.getAccessToken());
            voidCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if(response.isSuccessful() && response.code() == 200){
                        // در سداد پس از ثبت موفق سفارش، تأیید تراکنش (Verify) انجام شود
                        if (posDeviceHelper.isSadad() && trace != null && !trace.isEmpty()) {
                            SadadPosService posService = paymentHelper.getSadadPosService();
                            posService.Verify(new SadadVerifyRequest(7, 3, trace));
                        }
                        toastManager.showToast("پرداخت موفق", ToastType.Success);
                        SoundEffectHelper.PlaySuccess(BuyFinalizeActivity.this);
                        // The logo is scaled to 5 cm wide and then drawn together with the list
                        // rows, footer, sponsor image and complex logo into one receipt bitmap.
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.shahr_sport);
                        Bitmap scaledLogo = PosUtils.scaleLogoToWidthInCm(BuyFinalizeActivity.this, logo, 5.0f);
                        Bitmap receiptBitmap = PosUtils.createListViewBitmap(BuyFinalizeActivity.this, binding.plist, scaledLogo,
                                AppUserDataHelper.getInstance(BuyFinalizeActivity.this).getUserData().getFooter(),
                                AppUserDataHelper.getInstance(BuyFinalizeActivity.this).getUserData().getPosSponsorImg(),
                                AppUserDataHelper.getInstance(BuyFinalizeActivity.this).getUserData().getComplexLogo());

                        // ذخیره فاکتور برای نمایش بعد از تسویه در صورت تفکیک فرآیند؛ در غیر این صورت نمایش بلافاصله
                        if (verificationListener != null && MellatPosService.isTwoStepPaymentEnabled(BuyFinalizeActivity.this)) {
                            MellatPosService.setPendingReceiptBitmap(receiptBitmap);
                            verificationListener.onSuccess();
                        } else {
                            // Without a listener or with two-step off, the receipt is shown at
                            // once and any listener is still notified afterwards.
                            showReceiptAndPrint(receiptBitmap);
                            if (verificationListener != null) verificationListener.onSuccess();
                        }
                        LoadingDialogHelper.closeLoading(dialog);
                    } else {
                        toastManager.showToast("خطایی رخ داد", ToastType.Error);
                        LoadingDialogHelper.closeLoading(dialog);
                        // Failure text reaches the verification listener so the terminal flow
                        // learns the order was not recorded.
                        if (verificationListener != null) verificationListener.onFailure("خطا در نهایی کردن سفارش");
                    }
                }
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(dialog);
                    if (verificationListener != null) verificationListener.onFailure("خطا در اتصال به سرور");
                }
            });
        } catch (Exception e) {
            MyCrashHandler.Log(this,e,true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            if (verificationListener != null) verificationListener.onFailure("خطا در فراخوانی API");
        }

    }

    /**
     * Guards the amount and payer number, then starts a terminal payment. Both branches do the
     * same work and differ only in the payer number passed to FinalizeOrder: the typed number when
     * it passes Helper.CheckMobileNumber, or an empty string when the field is empty.
     */
    private void Pay() {
        try {
            // بررسی اینکه آیا شماره موبایل وارد شده است یا خیر و شماره معتبر باشد
            String payerNumber = binding.payerNumber.getEditableText().toString();
            // totalPosAmount stays 0 until a priced product answers, so this also blocks paying
            // before any lookup completes.
            if(totalPosAmount == 0){
                toastManager.showToast("مبلغ 0 مجاز نیست",ToastType.Error);
                return;
            }
            // An empty field is allowed and sends no number; a non-empty one must pass the mobile
            // check or no payment is started.
            if(!payerNumber.equals("")){
                if (Helper.CheckMobileNumber(payerNumber)){
                    // تنظیم منبع پرداخت برای محصولات
                    if (posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(this)) {
                        MellatPosService.setPaymentSource("PRODUCT_PAYMENT");
                        // تنظیم callback برای دریافت نتیجه تأیید واقعی بانک
                        MellatPosService.setVerificationCallback((verifyData, listener) -> {
                            runOnUiThread(() -> {
                                String refNumber = String.valueOf(verifyData.getRetrievalReferencedNumber());
                                // The payer number is read from the field when the callback runs,
                                // not the value checked above.
                                FinalizeOrder(binding.payerNumber.getEditableText().toString(), refNumber, "POS", refNumber, listener);
                            });
                        });
                    }

                    // پرداخت هوشمند: اگر Multi-Pay فعال باشد و لیست‌های لازم ساخته شده باشند، از payMulti استفاده شود
                    if (multiPay && amounts.size() > 0 && iban.size() > 0) {
                        paymentHelper.payMulti(totalPosAmount, amounts, iban, "PRODUCT_PAYMENT", new PaymentHelper.PaymentCallback() {
                            @Override
                            public void onSuccess(String refrenceNumber, long payedAmount) {
                                runOnUiThread(() -> {
                                    toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                                    // برای ملت، تأیید نهایی بعد از تسویه از طریق callback انجام می‌شود، لذا ثبت سفارش همینجا انجام نشود
                                    if (!(posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(BuyFinalizeActivity.this))) {
                                        FinalizeOrder(binding.payerNumber.getEditableText().toString(), refrenceNumber, "POS", refrenceNumber);
                                    }
                                });
                            }
                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(() -> {
                                    toastManager.showToast(errorMessage, ToastType.Error);
                                    // A failed payment prints the error receipt as well as showing
                                    // the message.
                                    paymentHelper.printErrorBitmap();
                                });
                            }
                        });
                    } else {
                        // Charges totalPosAmount as one amount; success and error handling match
                        // the split branch.
                        paymentHelper.paySimple(totalPosAmount, "PRODUCT_PAYMENT", new PaymentHelper.PaymentCallback() {
                            @Override
                            public void onSuccess(String refrenceNumber, long payedAmount) {
                                runOnUiThread(() -> {
                                    toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                                    if (!(posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(BuyFinalizeActivity.this))) {
                                        FinalizeOrder(binding.payerNumber.getEditableText().toString(), refrenceNumber, "POS", refrenceNumber);
                                    }
                                });
                            }
                            @Override
                            public void onError(String errorMessage) {
                                runOnUiThread(() -> {
                                    toastManager.showToast(errorMessage, ToastType.Error);
                                    paymentHelper.printErrorBitmap();
                                });
                            }
                        });
                    }
                }
                else {
                    // An invalid number clears the field and refocuses it; no payment is started.
                    toastManager.showToast("شماره موبایل اشتباه می باشد",ToastType.Error);
                    binding.payerNumber.setText("");
                    binding.payerNumber.requestFocus();
                }
            }
            else {
                // تنظیم منبع پرداخت برای محصولات
                if (posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(this)) {
                    MellatPosService.setPaymentSource("PRODUCT_PAYMENT");
                    // تنظیم callback برای دریافت نتیجه تأیید واقعی بانک
                    MellatPosService.setVerificationCallback((verifyData, listener) -> {
                        runOnUiThread(() -> {
                            String refNumber = String.valueOf(verifyData.getRetrievalReferencedNumber());
                            FinalizeOrder("", refNumber, "POS", refNumber, listener);
                        });
                    });
                }

                // پرداخت هوشمند: اگر Multi-Pay فعال باشد و لیست‌های لازم ساخته شده باشند، از payMulti استفاده شود
                if (multiPay && amounts.size() > 0 && iban.size() > 0) {
                    paymentHelper.payMulti(totalPosAmount, amounts, iban, "PRODUCT_PAYMENT", new PaymentHelper.PaymentCallback() {
                        @Override
                        public void onSuccess(String refrenceNumber, long payedAmount) {
                            runOnUiThread(() -> {
                                toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                                if (!(posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(BuyFinalizeActivity.this))) {
                                    FinalizeOrder("", refrenceNumber, "POS", refrenceNumber);
                                }
                            });
                        }
                        @Override
                        public void onError(String errorMessage) {
                            runOnUiThread(() -> {
                                toastManager.showToast(errorMessage, ToastType.Error);
                                paymentHelper.printErrorBitmap();
                            });
                        }
                    });
                } else {
                    paymentHelper.paySimple(totalPosAmount, "PRODUCT_PAYMENT", new PaymentHelper.PaymentCallback() {
                        @Override
                        public void onSuccess(String refrenceNumber, long payedAmount) {
                            runOnUiThread(() -> {
                                toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                                if (!(posDeviceHelper.isMellat() && MellatPosService.isTwoStepPaymentEnabled(BuyFinalizeActivity.this))) {
                                    FinalizeOrder("", refrenceNumber, "POS", refrenceNumber);
                                }
                            });
                        }
                        @Override
                        public void onError(String errorMessage) {
                            runOnUiThread(() -> {
                                toastManager.showToast(errorMessage, ToastType.Error);
                                paymentHelper.printErrorBitmap();
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while starting payment is logged and reported, and no order is posted.
            MyCrashHandler.Log(this,e,false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Shows the receipt parked by FinalizeOrder in two-step mode if it is still present and not
     * recycled; otherwise it does nothing.
     */
    private void showAndPrintPendingReceiptAfterSettle() {
        Bitmap pending = MellatPosService.getPendingReceiptBitmap();
        if (pending != null && !pending.isRecycled()) {
            try {
                // یک کپی از رسید در انتظار می‌سازیم و سپس آن را پاک می‌کنیم
                Bitmap copy = pending.copy(pending.getConfig(), false);
                // Clearing the shared slot keeps a later call from showing the same receipt again,
                // while ShowReceiptActivity receives the copy.
                MellatPosService.clearPendingReceiptBitmap();
                ShowReceiptActivity.setPendingReceiptBitmap(copy);
                Intent intent = new Intent(this, ShowReceiptActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                MyCrashHandler.Log(this, e, false);
                toastManager.showToast("خطا در نمایش رسید", ToastType.Error);
            }
        }
    }

    /**
     * Hands ShowReceiptActivity an immutable copy of the receipt rather than the bitmap itself,
     * then opens it; a null or recycled bitmap is ignored.
     */
    private void showReceiptAndPrint(Bitmap receiptBitmap) {
        if (receiptBitmap != null && !receiptBitmap.isRecycled()) {
            try {
                ShowReceiptActivity.setPendingReceiptBitmap(receiptBitmap.copy(receiptBitmap.getConfig(), false));
                Intent intent = new Intent(this, ShowReceiptActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                MyCrashHandler.Log(this, e, false);
                toastManager.showToast("خطا در نمایش رسید", ToastType.Error);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Only successful returns carrying MelatPosConst.PAYMENT_RESULT_CODE are decoded here;
            // every other combination, including non-OK returns with that code, goes to
            // PaymentHelper.handlePaymentResult below.
            if (resultCode == RESULT_OK && requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                if (data != null && data.hasExtra("PaymentResult")) {
                    try {
                        // بررسی اینکه آیا این برگشت فقط برای settle بوده است یا نه
                        String verificationResult = data.getStringExtra("verificationResult");
                        // A return marked as settle only needs the parked receipt; the
                        // verification callback is dropped so no further finalize runs from it.
                        if ("settle".equals(verificationResult)) {
                            MellatPosService.clearVerificationCallback();
                            // از رسید ذخیره‌شده در مرحله قبلی برای نمایش/پرینت استفاده می‌کنیم
                            showAndPrintPendingReceiptAfterSettle();
                            return;
                        }

                        String resultString = data.getStringExtra("PaymentResult");
                        if (resultString != null && !resultString.isEmpty()) {
                            // تبدیل JSON به MellatPaymentResult
                            Gson gson = new Gson();
                            MellatPaymentResult result = gson.fromJson(resultString, MellatPaymentResult.class);
                            if (result != null) {
                                String receivedRef = result.getReferenceID();
                                String verifiedRef = MellatPosService.getVerifiedReferenceId();
                                // اگر برگشت مربوط به مرحله verify تراکنش جاری است، رسید در انتظار نمایش داده شود
                                if (receivedRef != null && verifiedRef != null && receivedRef.equals(verifiedRef)) {
                                    MellatPosService.clearVerifiedReferenceId();
                                    MellatPosService.clearVerificationCallback();
                                    showAndPrintPendingReceiptAfterSettle();
                                    return;
                                }
                                // در غیر این صورت، اگر callback منتظر بود، رسید در انتظار نمایش داده شود
                                if (MellatPosService.getVerificationCallback() != null) {
                                    showAndPrintPendingReceiptAfterSettle();
                                    return;
                                }
                                // بررسی کد نتیجه
                                if (result.getResultCode() == 0) {
                                    // پرداخت موفق
                                    toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                                    // Single-step success: the order is posted with the retrieval
                                    // reference number and a null trace, so FinalizeOrder skips
                                    // its verify step.
                                    FinalizeOrder(binding.payerNumber.getEditableText().toString(), String.valueOf(result.getRetrievalReferencedNumber()), "POS", null);
                                } else if (result.getResultCode() == 181) {
                                    // پرداخت لغو شده
                                    toastManager.showToast("پرداخت توسط کاربر لغو شد ", ToastType.Error);
                                } else if (result.getResultCode() == 1029) {
                                    // خطا در ارسال
                                    toastManager.showToast("خطا در ارسال پرداخت", ToastType.Error);
                                } else if (result.getResultCode() == 1036) {
                                    // خطا در اتصال
                                    toastManager.showToast("خطا در اتصال", ToastType.Error);
                                } else if (result.getResultCode() == 2000) {
                                    // فرمت داده ورودی نامعتبر
                                    toastManager.showToast("فرمت داده ورودی نامعتبر است", ToastType.Error);
                                } else {
                                    // Any code not listed above also prints the error receipt; the
                                    // listed failure codes only show a message.
                                    toastManager.showToast("پرداخت ناموفق بود", ToastType.Error);
                                    paymentHelper.printErrorBitmap();
                                }
                            } else {
                                toastManager.showToast("خطا در پردازش اطلاعات تراکنش", ToastType.Error);
                            }
                        } else {
                            toastManager.showToast("اطلاعات تراکنش یافت نشد", ToastType.Error);
                        }
                    } catch (Exception e) {
                        toastManager.showToast("خطا در دریافت نتیجه پرداخت", ToastType.Error);
                        MyCrashHandler.Log(this, e, false);
                    }
                } else {
                    // RESULT_OK with this request code but no PaymentResult extra.
                    toastManager.showToast("داده برگشتی یافت نشد", ToastType.Error);
                }
            } else {
                // اگر پرداخت ناموفق بود یا کد درخواست مطابقت نداشت
                boolean handled = paymentHelper.handlePaymentResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onSuccess(String refrenceNumber, long payedAmount) {
                        runOnUiThread(() -> {
                            toastManager.showToast("پرداخت انجام شد", ToastType.Success);
                            String trace = null;
                            // On Sadad the terminal's rrn is used so that FinalizeOrder can
                            // verify afterwards. On other devices the reference number is used
                            // instead.
                            if (posDeviceHelper.isSadad()) {
                                // If the rrn extra is missing, trace stays null and the fallback
                                // below sends the reference number as the trace instead.
                                trace = data.getStringExtra("rrn");
                            }
                            FinalizeOrder(binding.payerNumber.getEditableText().toString(), refrenceNumber, "POS", trace != null ? trace : refrenceNumber);
                        });
                    }
                    @Override
                    public void onError(String errorMessage) {
                        runOnUiThread(() -> {
                            toastManager.showToast(errorMessage, ToastType.Error);
                            paymentHelper.printErrorBitmap();
                        });
                    }
                });
                // The payment source set in Pay is cleared only for results PaymentHelper handled
                // under MelatPosConst.PAYMENT_RESULT_CODE.
                if (handled && requestCode == MelatPosConst.PAYMENT_RESULT_CODE) {
                    MellatPosService.clearPaymentSource();
                }
            }
        } catch (Exception e) {

            MyCrashHandler.Log(this, e,false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }
}
