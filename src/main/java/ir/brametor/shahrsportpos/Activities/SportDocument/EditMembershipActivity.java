/*
 * Lets staff edit an existing course membership: its dates, session count, injuries note and
 * member, which can be swapped for another customer. Its main job is the money figures and the
 * payments list, all sent back in one update request. Four long amounts are kept in step so that
 * total cost minus discount equals remaining debt plus total received. The three editable amount
 * fields and every added or edited payment go through apply methods that move value between those
 * amounts rather than breaking that equation. Amount fields are formatted while typing and applied
 * only on focus loss or the keyboard action. Saving commits the focused field, checks the
 * equation, posts the request and closes the screen two seconds after success.
 */
package ir.brametor.shahrsportpos.Activities.SportDocument;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mfathi91.time.PersianDate;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.brametor.shahrsportpos.Adapters.PaymentsAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.UpdateMembershipRequest;
import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.Response.UpdateMembershipResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Class.TextInputClear;
import ir.brametor.shahrsportpos.Enums.PaymentType;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.Contract;
import ir.brametor.shahrsportpos.Models.CustomerCourse;
import ir.brametor.shahrsportpos.Models.Payment;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityEditMembershipBinding;
import ir.brametor.shahrsportpos.databinding.BottomSheetPaymentListLayoutBinding;
import ir.brametor.shahrsportpos.databinding.CustomPaymentDialogBinding;

import java.time.LocalTime;
import java.time.ZoneId;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All amounts are whole currency units held as long. Each apply method recomputes
 * totalRemainingAndDiscountAmount from the new discount and remaining, so that sum always reflects
 * the last accepted state. The discount and remaining edits move value between those two while
 * keeping their sum, and validateFinalState checks the balance equation before anything is sent.
 */
public class EditMembershipActivity extends BaseActivity {
    private ActivityEditMembershipBinding binding;
    /**
     * Read from the launching intent's "course" extra in onCreate; its contract supplies the
     * starting amounts and payments, and its member supplies the id and GUID sent back in the
     * update request.
     */
    CustomerCourse course;
    MemberCourseListResponse.MemberData membershipData;


    TokenManagerHelper tokenManagerHelper;
    SecretaryRoute secretaryRoute;

    //variables
    PersianDatePickerDialog datePickerDialog;
    CustomToastManager toastManager;

    // مالی — همیشه long — بدون float
    long totalCost;           // قیمت کل فعلی (مجموع پرداخت‌شده + بدهکار + تخفیف)
    /**
     * Current discount; total cost edits and payments may shrink it to absorb a shortfall, and
     * validateFinalState refuses to save if it ends up negative.
     */
    long discountPrice = 0;
    long remainingAmount;     // بدهکار واقعی
    long totalReceived;       // مجموع پرداخت‌شده
    /**
     * Net course price from the contract; it is only used in onCreate to seed totalCost as this
     * value plus the discount.
     */
    long totalCostForCustomer; // مبلغ هزینه دوره (ثابت برای مشتری)

    // مقادیر برای مقایسه و منطق
    long totalRemainingAndDiscountAmount;


    long lastTotalCost, lastDiscountPrice, lastRemainingAmount, lastSelectedPaymentAmount;


    /**
     * Set to true only when the picker returns an id other than -1 and never reset; SubmitEdit
     * uses it to choose the request constructor that carries replacement_userId.
     */
    private boolean isCustomerReplacement = false;
    private int replacement_userId;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. The returned name is shown even when no id came back, but the
     * replacement only counts when the id is not -1.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        replacement_userId = data.getIntExtra("replacement_userId", -1);
                        String replacement_userFullName = data.getStringExtra("replacement_userFullName");
                        binding.client.setText(replacement_userFullName);
                        if (replacement_userId != -1)
                            isCustomerReplacement = true;
                    }
                }
            });

    //Payments
    ArrayList<Payment> payments = new ArrayList<>();
    /**
     * Temporary id for payments created on this screen: it starts at -1 and drops by one after
     * each add, so new records get -1, -2, -3 and so on; it is saved and restored with the
     * instance state.
     */
    Integer payId = -1;

    //Add dialog Variables
    Integer selectedPaymentTypeCode;
    /**
     * Selection state for the payment dialog's spinners, held on the activity, so each initSpinner
     * call overwrites them and the submit handler reads whatever was chosen last.
     */
    String selectedPayUnpay = "";
    /**
     * Assigned only when the payment list sheet is shown; the payment dialogs open only from that
     * sheet, so their submit handler finds both set.
     */
    PaymentsAdapter paymenAdapter;
    TextView payMessageInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels 30 up to but not including 35 the window is made to fit system windows, so
        // content is laid out inside the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM)
            getWindow().setDecorFitsSystemWindows(true);
        binding = ActivityEditMembershipBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(EditMembershipActivity.this);
        try {
            ActivityHelper.HandelTopHeaderButton(this, binding.ivLogo, binding.backBtn);
            secretaryRoute = ApiHelper.GetApi(EditMembershipActivity.this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(EditMembershipActivity.this);

            // A missing extra makes the next line throw; the catch at the end of onCreate then
            // shows the crash toast and logs it instead of closing the screen.
            course = (CustomerCourse) getIntent().getSerializableExtra("course");
            membershipData = course.getMember();
            Contract contractData = course.getContract();

            // مقداردهی اولیه مالی (long)
            discountPrice = contractData.getDiscountPrice();
            totalCostForCustomer = contractData.getTotalCostForCustomer();
            // Example: net price 800 and discount 200 give totalCost 1000; with 600 received and
            // 200 still to pay, 1000 - 200 = 200 + 600 balances.
            totalCost = totalCostForCustomer + discountPrice;
            totalReceived = contractData.getTotalReceivedPrice();
            remainingAmount = contractData.getPriceToPay();

            // Seeds the sum that discount and remaining edits redistribute; with discount 200 and
            // remaining 200 it is 400.
            totalRemainingAndDiscountAmount = remainingAmount + discountPrice;

            binding.client.setText(membershipData.getCustomer().GetFullName());
            binding.className.setText(course.getTitle());
            binding.sessionCount.setText(membershipData.getSessionCount().toString());

            // The date fields never bring up the soft keyboard; their text changes only through
            // the picker opened from the surrounding input layouts.
            binding.startCourseDate.setShowSoftInputOnFocus(false);
            binding.startCourseDate.setText(membershipData.getStartCourseDate());

            binding.endCourseDate.setShowSoftInputOnFocus(false);
            binding.endCourseDate.setText(membershipData.getEndCourseDate());

            binding.endDateInput.setOnClickListener(v -> datePickerDialog.show());
            binding.injuries.setText(membershipData.getInjuries());
            binding.comment.setText(contractData.getDescription());
            // updateUI runs before the watchers are attached, so the first formatted amounts don't
            // pass through CurrencyTextWatcher.
            updateUI();
            // تبدیل متنی ورودی‌ها به عدد (long)
           setupTextWatchers();

            // New payments are appended to this list, and it is also what gets saved in instance
            // state and sent with the update request.
            payments = contractData.getPayments();
            binding.paidList.setOnClickListener(view -> showPaymentList());
            binding.cancelBtn.setOnClickListener(v -> finish());


            // Opens the user list in replacement mode; the chosen user comes back through
            // launcher.
            binding.replaceUserIcon.setOnClickListener(v -> {

                Intent intent = new Intent(this, GetSpotDocumentUsers.class);
                intent.putExtra("replacement", true);
                launcher.launch(intent);
            });

            // One picker serves the start date, the end date and every payment date. Each click
            // replaces its listener, and usually its initial date, so a selection goes to
            // whichever field opened it last. Years are limited to one either side of the current
            // Persian year.
            datePickerDialog = new PersianDatePickerDialog(this)
                    .setMinYear(PersianDate.now().getYear() - 1)
                    .setMaxYear(PersianDate.now().getYear() + 1)
                    .setPositiveButtonString("انتخاب")
                    .setNegativeButton("انصراف")
                    .setAllButtonsTextSize(18)
                    .setTitleType(2)
                    .setShowInBottomSheet(true)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.primary))
                    .setInitDate(PersianDate.now().getYear(), PersianDate.now().getMonthValue(), PersianDate.now().getDayOfMonth());

            binding.startDateInput.setOnClickListener(view -> {
                // Field text uses slashes while PersianDate.parse is given the dashed form; text
                // that doesn't parse throws here, and the picker does not open.
                PersianDate pstartDate = PersianDate.parse(binding.startCourseDate.getText().toString().replace("/", "-"));
                this.datePickerDialog.setInitDate(pstartDate.getYear(), pstartDate.getMonthValue(), pstartDate.getDayOfMonth());
                this.datePickerDialog.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(@NonNull PersianPickerDate persianPickerDate) {

                        // Month and day are zero-padded so the text keeps the year/MM/dd shape;
                        // month 3 and day 7 become 03 and 07.
                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        String selectedDate = persianPickerDate.getPersianYear() + "/" + month + "/" + day;
                        binding.startCourseDate.setText(selectedDate);

                        // چک تاریخ پایان
                        try {
                            // If the current end date falls before the newly chosen start, end is
                            // moved to the start date. An end text that doesn't parse is left
                            // unchanged.
                            PersianDate selectedStartDate = PersianDate.parse(selectedDate.replace("/", "-"));
                            PersianDate endDate = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));
                            if (endDate.isBefore(selectedStartDate)) {
                                binding.endCourseDate.setText(selectedDate); // تغییر خودکار
                                toastManager.showToast("تاریخ پایان به تاریخ شروع تنظیم شد", ToastType.Info);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                this.datePickerDialog.show();
            });

            binding.endDateInput.setOnClickListener(view -> {
                PersianDate pendDate = PersianDate.parse(binding.endCourseDate.getText().toString().replace("/", "-"));
                this.datePickerDialog.setInitDate(pendDate.getYear(), pendDate.getMonthValue(), pendDate.getDayOfMonth());
                this.datePickerDialog.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(@NonNull PersianPickerDate persianPickerDate) {
                        String month = persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : String.valueOf(persianPickerDate.getPersianMonth());
                        String day = persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : String.valueOf(persianPickerDate.getPersianDay());
                        String selectedDate = persianPickerDate.getPersianYear() + "/" + month + "/" + day;

                        // A chosen end earlier than the start is refused with a toast, and the end
                        // field takes the start date text with its Persian digits normalized. If
                        // either date can't be parsed, the choice is accepted unchecked.
                        try {
                            PersianDate startDate = PersianDate.parse(binding.startCourseDate.getText().toString().replace("/", "-"));
                            PersianDate selectedEndDate = PersianDate.parse(selectedDate.replace("/", "-"));
                            if (selectedEndDate.isBefore(startDate)) {
                                toastManager.showToast("تاریخ پایان نمی‌تواند از تاریخ شروع کمتر باشد", ToastType.Error);
                               selectedDate= FixFormatHelper.normalizePersianDigits(binding.startCourseDate.getText()).toString();
                              binding.endCourseDate.setText(selectedDate);
                            } else {
                                binding.endCourseDate.setText(selectedDate);
                            }
                        } catch (Exception e) {
                            binding.endCourseDate.setText(selectedDate);
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                this.datePickerDialog.show();
            });

            // commitCurrentField clears focus first, which fires the focused amount field's focus
            // listener and applies its pending value. Validation and the request then see the
            // final amounts.
            binding.saveBtn.setOnClickListener(view -> {
                commitCurrentField();
                if (!validateFinalState()) return;
                SubmitEdit();
            });

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(EditMembershipActivity.this, e, true);
        }
    }

    // ---------------- توابع کمکی تبدیل و فرمت ----------------

    // تبدیل متن ورودی کاربر (ممکن با جداکننده) به long. اگر ورودی خالی یا نامعتبر باشد = 0
    private long parseAmount(String s) {
        // Commas and dots are both stripped before parsing, so "1,250,000" gives 1250000. Empty or
        // non-numeric text gives 0, which the apply methods then take as the new value.
        if (s == null) return 0L;
        String cleaned = s.replace(",", "").replace(".", "").trim();
        if (cleaned.isEmpty()) return 0L;
        try {
            return Long.parseLong(cleaned);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // بروزرسانی نمایش
    private void updateUI() {
        // The received total is read-only and written directly. The editable fields go through
        // setTextIfChanged, so a field whose text already matches keeps its cursor and is not
        // rewritten.
        binding.payAmount.setText(FixFormatHelper.NumberFormated(totalReceived));

        setTextIfChanged(binding.tuition, totalCost);
        setTextIfChanged(binding.installmentAmount, remainingAmount);
        setTextIfChanged(binding.discountAmount, discountPrice);
    }

    private void showError(String msg) {
        // استفاده از toast manager موجود در پروژه
        toastManager.showToast(msg, ToastType.Error);
    }

    // فقط اگر تغییر واقعاً نیاز باشد متن را تنظیم کن
    private void setTextIfChanged(EditText et, long value) {
        String newText = FixFormatHelper.NumberFormated(value);

        // The cursor stays where it was unless the new text is shorter; a cursor at 9 with a new
        // 5-character text ends at 5.
        if (!et.getText().toString().equals(newText)) {
            int cursor = et.getSelectionStart();
            et.setText(newText);
            et.setSelection(cursor > newText.length()
                    ? newText.length()
                    : cursor);
        }
    }

    private void setupTextWatchers() {
        // اتصال Listener به همه فیلدهای مالی
        setupProfessionalListeners(binding.tuition);
        setupProfessionalListeners(binding.discountAmount);
        setupProfessionalListeners(binding.installmentAmount);
    }

    /**
     * Remaining is recomputed as newTotal - discount - received. If that is negative, the
     * shortfall comes off the discount and remaining becomes 0; if the discount can't cover it,
     * the change is refused with state untouched. Example with discount 200 and received 600:
     * newTotal 700 gives -100, so discount becomes 100 and remaining 0. newTotal 500 gives -300,
     * more than the discount, and is refused.
     */
    private boolean applyTotalCostChange(long newTotal) {

        long newAmountForRemaining = newTotal - discountPrice - totalReceived;

        if (newAmountForRemaining < 0) {
            long needed = Math.abs(newAmountForRemaining);

            if (discountPrice >= needed) {
                discountPrice -= needed;   // کسر کمبود از تخفیف
                newAmountForRemaining = 0;
            } else {
                showError("مبلغ کل نمی‌تواند از مجموع پرداخت‌ها کمتر باشد");
                return false;
            }
        }

        totalCost = newTotal;
        remainingAmount = newAmountForRemaining;
        totalRemainingAndDiscountAmount = discountPrice + remainingAmount;

        updateUI();
        return true;
    }

    /**
     * Keeps discount + remaining constant, so totalCost is unchanged. A raised discount is taken
     * from remaining and a lowered one is added to it; needed works out to the new minus the old
     * discount. Example with discount 200 and remaining 300 (sum 500): 350 leaves remaining 150,
     * 50 gives remaining 450, and 600 would need 400 from 300, so it is refused.
     */
    private boolean applyDiscountChange(long newDiscount) {

        long currentSum = newDiscount + remainingAmount;

        if (currentSum > totalRemainingAndDiscountAmount) {
            // تخفیف افزایش یافت → remaining کم می‌شود
            long needed = currentSum - totalRemainingAndDiscountAmount;

            if (remainingAmount >= needed) {
                remainingAmount -= needed;
            } else {
                showError("مقدار تخفیف نامعتبر است");
                return false;
            }
        } else {
            // تخفیف کم شد → پس remaining زیاد می‌شود
            remainingAmount += (totalRemainingAndDiscountAmount - currentSum);
        }

        discountPrice = newDiscount;

        totalRemainingAndDiscountAmount = discountPrice + remainingAmount;

        updateUI();
        return true;
    }
    /**
     * Mirror of applyDiscountChange: the discount absorbs the difference so discount + remaining
     * stays the same, and remaining can rise at most to that sum. Example with discount 200 and
     * remaining 300: 450 cuts the discount to 50, 100 raises it to 400, and 600 would need 300
     * from a discount of 200, so it is refused.
     */
    private boolean applyRemainingChange(long newRemaining) {

        long newTotal = newRemaining + discountPrice;

        if (newTotal > totalRemainingAndDiscountAmount) {
            // بدهی خیلی زیاد شد → تخفیف باید کم شود
            long needed = newTotal - totalRemainingAndDiscountAmount;

            if (discountPrice >= needed) {
                discountPrice -= needed;
            } else {
                showError("مقدار بدهی حداکثر می‌تواند برابر با تخفیف اولیه باشد");
                return false;
            }
        } else {
            // بدهی کم شد → تخفیف افزایش پیدا می‌کند
            discountPrice += (totalRemainingAndDiscountAmount - newTotal);
        }

        remainingAmount = newRemaining;
        totalRemainingAndDiscountAmount = discountPrice + remainingAmount;

        updateUI();
        return true;
    }

    /**
     * Dispatches on the view id to the matching apply method. When a change is refused, updateUI
     * rewrites the field from the stored value, dropping the rejected text. Running it twice on
     * the same text is harmless, since each apply method leaves state as it is when the value
     * already matches.
     */
    private void finalizeCalculation(EditText et) {

        long value = parseAmount(et.getText().toString());

        if (et.getId() == binding.tuition.getId()) {
            if (!applyTotalCostChange(value)) updateUI();
        }
        else if (et.getId() == binding.discountAmount.getId()) {
            if (!applyDiscountChange(value)) updateUI();
        }
        else if (et.getId() == binding.installmentAmount.getId()) {
            if (!applyRemainingChange(value)) updateUI();
        }
    }

    /**
     * The watcher only formats; amounts reach the balances when focus leaves the field or on the
     * Done or Next keyboard action.
     */
    private void setupProfessionalListeners(EditText et) {

        et.addTextChangedListener(new CurrencyTextWatcher(et));

        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) finalizeCalculation((EditText) v);
        });

        et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT) {

                // hideKeyboard clears focus, which also fires the focus listener and runs
                // finalizeCalculation again on the same text. Returning true marks the action
                // handled, so the default Next or Done handling is skipped.
                finalizeCalculation((EditText) v);
                hideKeyboard(v);
                return true;
            }
            return false;
        });
    }
    private void hideKeyboard(View v) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    /**
     * Reformats the field's digits after each edit. lastText remembers the text it last wrote, so
     * an event carrying that same text is ignored.
     */
    public class CurrencyTextWatcher implements TextWatcher {
        private final EditText editText;
        private String lastText = "";

        public CurrencyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String currentInput = s.toString();
            if (currentInput.equals(lastText)) return;

            // Only commas are stripped here, so any other non-digit, such as a lone minus sign,
            // throws NumberFormatException and the text stays as typed.
            String clean = currentInput.replace(",", "");
            if (clean.isEmpty()) {
                lastText = "";
                return;
            }

            try {
                long value = Long.parseLong(clean);
                String rawFormatted = FixFormatHelper.NumberFormated(value);
                String displayText = (rawFormatted);

                lastText = displayText;
                // The watcher detaches itself while rewriting the text so setText doesn't call
                // back into it, then reattaches.
                editText.removeTextChangedListener(this);

                int cursor = editText.getSelectionStart();
                int oldLength = currentInput.length();

                editText.setText(displayText);

                // The cursor shifts by the change in length so it stays after the same digit. If
                // formatting turns a 5-character input into 6 characters with the cursor at 5, it
                // moves to 6. Out-of-range results fall back to the end.
                int newCursor = cursor + (displayText.length() - oldLength);
                if (newCursor < 0 || newCursor > displayText.length())
                    newCursor = displayText.length();

                editText.setSelection(newCursor);
                editText.addTextChangedListener(this);

            } catch (NumberFormatException ignored) {
            } catch (Exception e) {
                Log.e("EditMemberShipActivity", e.getMessage());
            }
        }
    }   // ---------------- مدیریت پرداخت‌ها (لیست و دیالوگ) ----------------

    // برای هر پرداخت که کاربر اضافه یا ویرایش می‌کند از این تابع استفاده می‌کنیم.
    // amount میتواند مثبت (پرداخت) یا منفی (برداشت) باشد.
    // این تابع تغییرات مالی کلی را اعمال می‌کند.
    public Boolean onPaymentAddedOrEdited(long amount) {
        // بررسی صحت عملیات برای جلوگیری از منفی شدن غیرمنطقی
        if (amount < 0 && totalReceived + amount < 0) {
            // Refuses a withdrawal larger than everything received so far, such as -700 when 600
            // has been received.
            toastManager.showToast("مبلغ برداشت شده نمی تواند از مبلغ پرداختی بیشتر شود", ToastType.Error);
            return false;
        }
        // A payment may not push received above the gross total cost.
        if (totalReceived + amount > totalCost) {
            toastManager.showToast("مبلغ پرداختی نمی تواند از قیمت کل بیشتر شود", ToastType.Error);
            return false;
        }
        // A payment may not exceed what is still open, remaining plus discount; with 200 of each,
        // 500 is refused. Each refusal returns false before any amount changes.
        if (amount >remainingAmount+discountPrice) {
            toastManager.showToast("پرداختی جدید نمی تواند از مجموع بدهی و تخفیف بیشتر باشد", ToastType.Error);
            return false;
        }

        // Example: total 1000, discount 200, received 600, remaining 200, payment 300. Received
        // becomes 900; 200 clears remaining and the other 100 comes off the discount, leaving 100,
        // so 1000 - 100 = 0 + 900 still balances. A withdrawal of -300 instead gives received 300
        // and remaining 500.
        totalReceived += amount;

        // 1) اگر amount منفی باشه => بدهکار افزایش پیدا می‌کنه (remainingAmount += abs(amount))
        // 2) اگر amount مثبت باشه => ابتدا از remainingAmount کم می‌شه؛ اگر remainingAmount کمتر از amount باشه
        //    مابقیِ پرداخت از تخفیف کسر می‌شه.
        if (amount < 0) {
            remainingAmount -= amount; // چون amount منفی است remainingAmount افزایش می‌یابد
        } else {
            if (remainingAmount >= amount) {
                remainingAmount -= amount;
            } else {
                long paidByCreditor = remainingAmount; // چند واحد بدهی پوشانده شد
                remainingAmount = 0;
                long leftOver = amount - paidByCreditor;
                // کم کردن تخفیف با حداقل صفر
                discountPrice -= leftOver;
                if (discountPrice < 0) discountPrice = 0;
            }
        }

        // بروزرسانی totalRemainingAndDiscountAmount برای حفظ invariant:
        totalRemainingAndDiscountAmount = remainingAmount + discountPrice;

        // UI بروزرسانی می‌شه
        updateUI();

        return true;
    }

    // ---------------- ویرایش یک پرداخت موجود ----------------

    // باز کردن دیالوگ ویرایش برای یک رکورد پرداخت
    private void onEditPayment(Payment payment) {

        // Called by the adapter with the tapped record; the dialog then edits that same Payment
        // object in place.
        BuildPaymentDialog(payment).show();

    }

    //Build Dialog
    private void showPaymentList() {
        // Builds a fresh sheet and adapter on each call and points payMessageInfo and
        // paymenAdapter at them, so the payment dialogs update the sheet that is currently open.
        try {
            BottomSheetPaymentListLayoutBinding paymentListLayoutBinding = BottomSheetPaymentListLayoutBinding.inflate(LayoutInflater.from(this));
            BottomSheetDialog bottom = new BottomSheetDialog(this);
            bottom.setContentView(paymentListLayoutBinding.getRoot());
            payMessageInfo = paymentListLayoutBinding.info;
            Button addPaymentBtn = paymentListLayoutBinding.addPaymentBtn;
            RecyclerView paymentList = paymentListLayoutBinding.recyclerPaymentList;

            paymentList.setLayoutManager(new LinearLayoutManager(this));

            addPaymentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BuildPaymentDialog(null).show();
                }
            });

            paymenAdapter = new PaymentsAdapter(course.getContract().getPayments(), this, this::onEditPayment);
            paymentList.setAdapter(paymenAdapter);
            bottom.show();
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
        }
    }

    /**
     * Builds the edit form when payment is given and the add form when it is null. Any failure
     * while building shows the crash toast and returns null.
     */
    private AlertDialog BuildPaymentDialog(Payment payment) {
        try {
            CustomPaymentDialogBinding paymentDialogBinding = CustomPaymentDialogBinding.inflate(getLayoutInflater());
            RelativeLayout paymentDialogLayout = paymentDialogBinding.getRoot();
            AlertDialog.Builder paymentDialogBuilder = new AlertDialog.Builder(EditMembershipActivity.this);
            paymentDialogBuilder.setView(paymentDialogLayout);

            AlertDialog paymentDialog = paymentDialogBuilder.create();

            // payDateTxt is the amount entry; payDate and payTime hold the date and time texts.
            EditText payDateTxt = paymentDialogBinding.payAmountEdit;
            EditText payDate = paymentDialogBinding.payDate;
            EditText payTime = paymentDialogBinding.payTime;

            if (payment != null) {
                paymentDialogBinding.paymentTitle.setText("ویرایش پرداخت");

                // The amount is shown unsigned; its sign is carried by the deposit or withdrawal
                // spinner, which is set to position 1 below for negative amounts.
                payDateTxt.setText(FixFormatHelper.NumberFormated(Math.abs(payment.getAmount())));

                // Expects a "date time" text. Without a space, dt[1] throws and building ends in
                // the catch.
                String[] dt = payment.getPaymentDateTimePersianOrCreatedAtPersian().split(" ");
                payDate.setText(dt[0]);
                payTime.setText(dt[1]);
            } else {
                // New records default to today's Persian date in slash form and the current
                // Asia/Tehran time as HH:mm, so 9:05 is written 09:05.
                payDate.setText(PersianDate.now().toString().replace('-', '/'));

                ZoneId iranZone = ZoneId.of("Asia/Tehran");
                LocalTime iranTime = LocalTime.now(iranZone);

                int hour = iranTime.getHour();
                int minute = iranTime.getMinute();
                payTime.setText(String.format("%02d:%02d", hour, minute));
            }

            payDate.setOnClickListener(v -> {
                // فقط وقتی ویرایشه تاریخ اولیه رو بذار
                if (payment != null) {
                    PersianDate ppayDate = PersianDate.parse(payDate.getText().toString().replace("/", "-"));
                    datePickerDialog.setInitDate(ppayDate.getYear(), ppayDate.getMonthValue(), ppayDate.getDayOfMonth());
                }
                // With no edited payment, the shared picker keeps whatever initial date it was
                // last given; the listener is replaced so the chosen date lands in this dialog's
                // date field.
                datePickerDialog.setListener(new PersianPickerListener() {
                    @Override
                    public void onDateSelected(@NonNull PersianPickerDate persianPickerDate) {
                        String month;
                        String day;

                        month = persianPickerDate.getPersianMonth() < 10
                                ? "0" + persianPickerDate.getPersianMonth()
                                : String.valueOf(persianPickerDate.getPersianMonth());

                        day = persianPickerDate.getPersianDay() < 10
                                ? "0" + persianPickerDate.getPersianDay()
                                : String.valueOf(persianPickerDate.getPersianDay());
                        String selectedDate = persianPickerDate.getPersianYear() + "/" + month + "/" + day;
                        payDate.setText(selectedDate);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                datePickerDialog.show();
            });

            // Opens the 24-hour picker at the field's time after normalizing Persian digits. It
            // falls back to 12:00, or keeps whatever part was already read, when the text is empty
            // or doesn't parse.
            payTime.setOnClickListener(v -> {
                int hour = 12;
                int minute = 0;
                try {
                    if (!TextUtils.isEmpty(payTime.getEditableText()
                            .toString())) {
                        String time = FixFormatHelper.normalizePersianDigits(payTime.getText()).toString();
                        String[] parts = time.split(":");

                        if (!TextUtils.isEmpty(parts[0])) {
                            hour = Integer.parseInt(parts[0]); // ساعت
                        }
                        if (!TextUtils.isEmpty(parts[1])) {
                            minute = Integer.parseInt(parts[1]); // دقیقه
                        }
                    }
                } catch (Exception e) {
                }

                MaterialTimePicker picker = new MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_24H)
                        .setHour(hour)
                        .setMinute(minute)
                        .setTitleText("ساعت را انتخاب کنید")
                        .setPositiveButtonText("انتخاب")
                        .setNegativeButtonText("انصراف")
                        .build();


                picker.addOnPositiveButtonClickListener(dialog -> {
                    int selectedHour = picker.getHour();
                    int selectedMinute = picker.getMinute();
                    payTime.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
                });

                picker.show(getSupportFragmentManager(), "MATERIAL_TIME_PICKER");
            });

            // New records get enabled spinners starting at their first entries; edited records
            // have type and direction locked to the stored ones.
            if (payment == null)
                initSpinner(true, paymentDialogBinding, 0, 0);
            else
                initSpinner(false, paymentDialogBinding, payment.getType(), payment.getAmount() < 0 ? 1 : 0);


            // Done on the amount keyboard hides the keyboard and presses submit.
            payDateTxt.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    paymentDialogBinding.submitButton.performClick();
                    return true;
                }
                return false;
            });
            payDateTxt.setOnClickListener(v -> {
                TextInputClear.ClearTextInput(payDateTxt);
            });

            payDateTxt.addTextChangedListener(new TextChangeFixFormat(payDateTxt, null, null));

            paymentDialogBinding.submitButton.setOnClickListener(v -> {
                // All three fields must be filled; otherwise only a toast is shown and the dialog
                // stays open.
                if (!TextUtils.isEmpty(payDateTxt.getEditableText().toString()) &&
                        !TextUtils.isEmpty(payDate.getEditableText().toString()) &&
                        !TextUtils.isEmpty(payTime.getEditableText().toString())
                ) {
                    // Commas are removed before parsing, and the amount is negated when the
                    // withdrawal direction is chosen.
                    Integer priceToSave = Integer.parseInt(payDateTxt.getEditableText().toString().replace(",", ""));

                    if (selectedPayUnpay == "برداشت") {
                        priceToSave = -priceToSave;
                    }

                    String changePayDateTime, d, t;

                    d = payDate.getEditableText().toString();
                    t = payTime.getEditableText().toString();

                    // Seconds are fixed at 00, so the stored text is the date, a space, then
                    // HH:mm:00.
                    changePayDateTime = d + " " + t + ":00";

                    if (payment == null) {
                        // A new record is added only if the balances accept its full amount; it
                        // takes the current payId, which then moves one lower.
                        if (onPaymentAddedOrEdited(priceToSave)) {
                            Payment newPayment = new Payment(
                                    payId,
                                    1,
                                    selectedPaymentTypeCode,

                                    priceToSave,
                                    "",
                                    changePayDateTime
                            );
                            payId = payId - 1;
                            payments.add(newPayment);
                            paymenAdapter.notifyItemInserted(payments.size() - 1);
                            payMessageInfo.setText("رکورد جدید اضافه شد");
                        }
                    } else {
                        // An edit passes only the difference from the stored amount. Changing 500
                        // to 300 sends -200, which is handled like a withdrawal that raises
                        // remaining by 200; the record changes only if that is accepted.
                        Integer priceChange = priceToSave - payment.getAmount();
                        if (onPaymentAddedOrEdited(priceChange)) {
                            payment.setPrice(priceToSave);
                            payment.setPaymentDateTimePersian(changePayDateTime);
                            paymenAdapter.notifyItemChanged(payments.indexOf(payment));
                            payMessageInfo.setText("رکورد ویرایش شد");
                        }
                    }
                    // The dialog closes whether or not the balances accepted the change; a refusal
                    // has already shown its own toast.
                    paymentDialog.dismiss();
                } else
                    toastManager.showToast("همه فیلدها الزامی است", ToastType.Error);
            });

            paymentDialogBinding.cancel.setOnClickListener(view -> {
                paymentDialog.dismiss();
            });
            return paymentDialog;

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, true);
            return null;
        }
    }

    /**
     * index is a payment type id and index2 the direction position, 0 for deposit and 1 for
     * withdrawal. Both seed the shared selection fields before the listeners are set. In edit mode
     * the type spinner is positioned by finding the id among the editable types, and left as is if
     * it isn't there.
     */
    private void initSpinner(Boolean filterAll, CustomPaymentDialogBinding paymentDialogBinding, int index, int index2) {

        String[] paysunpays = {"واریز", "برداشت"};
        ArrayAdapter<PaymentType> adapter;
        ArrayAdapter<String> paysunpaysadapter;

        adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                PaymentType.getEditableTypes()
        );

        paysunpaysadapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item,
                paysunpays);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paysunpaysadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        paymentDialogBinding.PaymentType.setAdapter(adapter);
        paymentDialogBinding.PayUnpay.setAdapter(paysunpaysadapter);

        selectedPaymentTypeCode = index;
        selectedPayUnpay = paysunpays[index2];

        if (!filterAll) {
            int typeIndex = PaymentType.getEditableTypes().indexOf(PaymentType.fromId(index));
            // فقط در صورتی که index معتبر باشد ست کن
            if (typeIndex != -1) {
                paymentDialogBinding.PaymentType.setSelection(typeIndex);
            }
            paymentDialogBinding.PayUnpay.setSelection(index2);
            paymentDialogBinding.PaymentType.setEnabled(false);
            paymentDialogBinding.PayUnpay.setEnabled(false);
        }

        // Spinner changes write straight into the shared selection fields that the submit handler
        // reads.
        paymentDialogBinding.PaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PaymentType type = (PaymentType) parent.getItemAtPosition(position);
                selectedPaymentTypeCode = type.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        paymentDialogBinding.PayUnpay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPayUnpay = paysunpays[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Sends the dates with Persian digits converted, the session count, the four amounts, both
     * notes and the whole payments list, including new records with negative ids. A session count
     * that doesn't parse stops here with a toast, before the loading dialog opens.
     */
    public void SubmitEdit() {
        String sessionCountStr = binding.sessionCount.getEditableText().toString();
        String startCourseDateStr = FixFormatHelper.convertPersianDigitsToEnglish(binding.startCourseDate.getText().toString());
        String endCourseDateStr = FixFormatHelper.convertPersianDigitsToEnglish(binding.endCourseDate.getText().toString());
        Integer sessionCount = 0;
        // تبدیل به عدد
        try {
            sessionCount = Integer.parseInt(sessionCountStr);
        } catch (Exception exception) {
            toastManager.showToast("تعداد جلسات را اصلاح کنید", ToastType.Error);
            return;
        }
        AlertDialog dialog;
        try {
            UpdateMembershipRequest request;
            dialog = LoadingDialogHelper.showLoading(EditMembershipActivity.this);

            // The replacement form carries the chosen user's id first; otherwise the same fields
            // are sent without it.
            if (isCustomerReplacement)
                request = new UpdateMembershipRequest(
                        replacement_userId,
                        (course.getMember().getId()),
                        course.getMember().getGUID(),
                        sessionCount,
                        startCourseDateStr,
                        endCourseDateStr,
                        totalCost,
                        remainingAmount,
                        discountPrice,
                        totalReceived,
                        binding.injuries.getEditableText().toString(),
                        binding.comment.getEditableText().toString(),
                        payments
                );
            else
                request = new UpdateMembershipRequest(
                        (course.getMember().getId()),
                        course.getMember().getGUID(),
                        sessionCount,
                        startCourseDateStr,
                        endCourseDateStr,
                        totalCost,
                        remainingAmount,
                        discountPrice,
                        totalReceived,
                        binding.injuries.getEditableText().toString(),
                        binding.comment.getEditableText().toString(),
                        payments
                );

            AlertDialog finalDialog = dialog;
            secretaryRoute.UpdateMembership(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<UpdateMembershipResponse>() {
                @Override
                public void onResponse(Call<UpdateMembershipResponse> call, Response<UpdateMembershipResponse> response) {
                    try {
                        LoadingDialogHelper.closeLoading(finalDialog);
                        if (response.isSuccessful()) {
                            toastManager.showToast("اطلاعات بروزرسانی شد", ToastType.Success);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                finish(); // بستن اکتیویتی
                            }, 2000); // 2000 میلی‌ثانیه = 2 ثانیه

                        } else {
                            // A non-success response keeps the screen open and shows the first
                            // error message from the body, or a default text.
                            String ErrorText = ResponseErrorHelper.getFirstErrorMessage(ResponseErrorHelper.GetErrorResponse(response), "خطا در ویرایش کاربر");
                            toastManager.showToast(ErrorText, ToastType.Error);
                        }
                    } catch (Exception e) {
                        toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                        LoadingDialogHelper.closeLoading(finalDialog);
                    }
                }

                @Override
                public void onFailure(Call<UpdateMembershipResponse> call, Throwable t) {
                    toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                    LoadingDialogHelper.closeLoading(finalDialog);
                }
            });

        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(this, e, false);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The four balance amounts, the payments list and the next new payment id are saved, and
        // they are restored in onRestoreInstanceState.
        outState.putLong("totalCost", totalCost);
        outState.putLong("discount", discountPrice);
        outState.putLong("remaining", remainingAmount);
        outState.putLong("received", totalReceived);
        outState.putSerializable("payments", payments);
        outState.putInt("payId", payId);
    }

    @Override
    protected void onRestoreInstanceState
            (@Nullable Bundle savedInstanceState) {
        // Runs after onCreate has re-read the intent values, and the saved amounts then overwrite
        // them. totalRemainingAndDiscountAmount is rebuilt from the restored discount and
        // remaining rather than saved. The saved payments replace the current list's contents in
        // place, keeping the same list object.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {

            totalCost = savedInstanceState.getLong("totalCost");
            discountPrice = savedInstanceState.getLong("discount");
            remainingAmount = savedInstanceState.getLong("remaining");
            totalReceived = savedInstanceState.getLong("received");
            totalRemainingAndDiscountAmount = remainingAmount + discountPrice;
            ArrayList<Payment> savedPayments = (ArrayList<Payment>) savedInstanceState.getSerializable("payments");
            if (savedPayments != null) {
                payments.clear();
                payments.addAll(savedPayments);
            }
            payId = savedInstanceState.getInt("payId", payId);

            updateUI();
        }
    }

    /**
     * Clearing focus makes an amount field's focus listener run finalizeCalculation; for any other
     * field it only drops focus.
     */
    private void commitCurrentField() {
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * Negative amounts are refused first, then the balance equation is checked. Total 1000,
     * discount 100, remaining 0 and received 900 pass, since 900 equals 900. Amounts that have
     * drifted out of step stop the save with a toast.
     */
    private boolean validateFinalState() {

        if (totalCost < 0) {
            showError("مبلغ کل نامعتبر است");
            return false;
        }

        if (discountPrice < 0) {
            showError("تخفیف نامعتبر است");
            return false;
        }

        if (remainingAmount < 0) {
            showError("بدهی نامعتبر است");
            return false;
        }

        // چک invariant نهایی
        if (totalCost - discountPrice != remainingAmount + totalReceived) {
            showError("ناهماهنگی در محاسبات مالی");
            return false;
        }

        return true;
    }

}
