/*
 * Edits the money figures of one membership contract passed in the intent as "membership": the
 * total after discount, the discount, the amount paid and the remaining debt. onCreate fills the
 * fields from the contract. It also wires text watchers and the payment list so that a change to
 * the total or discount field, or a tap on a payment row, runs recalcRemainAndDiscount. That
 * method reads the total field and the current LtotalPay, then rewrites the debt and discount
 * fields.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import ir.brametor.shahrsportpos.Adapters.PaymentAdapterFinancial;
import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Class.TextChangeFixFormat;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.databinding.ActivityEditFanaticalBinding;

public class EditFanaticalActivity extends BaseActivity {

    private ActivityEditFanaticalBinding binding;

    private MemberCourseListResponse.MemberData memberData;

    private long LtotalRemain;
    /**
     * Paid amount used by every recalculation; it starts as the contract's received total and is
     * replaced, not added to, whenever a payment row is tapped.
     */
    private long LtotalPay;
    /**
     * True while recalcRemainAndDiscount is running, so nested watcher calls return at once.
     */
    private boolean recalculating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API levels 30 through 34 get this call; setDecorFitsSystemWindows does not exist
        // below 30.
        if (android.os.Build.VERSION.SDK_INT >= 30 && android.os.Build.VERSION.SDK_INT < 35) getWindow().setDecorFitsSystemWindows(true);

        binding = ActivityEditFanaticalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupKeyboardAboveButton(binding.getRoot());

        ActivityHelper.HandelTopHeaderButton(this, binding.logo, binding.backBtn);

        CustomToastManager toastManager = new CustomToastManager(this);
        memberData = (MemberCourseListResponse.MemberData) getIntent().getSerializableExtra("membership");

        // With no contract the screen stays empty and no listeners are attached, so
        // recalcRemainAndDiscount never runs with a null memberData.
        if (memberData == null) {
            toastManager.showToast("اطلاعاتی یافت نشد", ToastType.Error);
            return;
        }

        binding.rvPayments.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPayments.setAdapter(new PaymentAdapterFinancial(memberData.getContract().getPayments(), payment -> {
            LtotalPay = payment;
            binding.etPaidAmount.setText(FixFormatHelper.NumberFormated(LtotalPay));
            recalcRemainAndDiscount();
        }));

        binding.etTotalDiscountAmount.addTextChangedListener(new TextChangeFixFormat(binding.etTotalDiscountAmount, null, null));
        binding.etTotalAmount.addTextChangedListener(new TextChangeFixFormat(binding.etTotalAmount, null, null));

        // Focusing a field clears it, which fires the recalculation with an empty field that
        // parses as 0; clearing the total, for example, makes the debt 0 and the discount the
        // whole discounted price.
        binding.etTotalDiscountAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) binding.etTotalDiscountAmount.setText("");
        });
        binding.etTotalAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) binding.etTotalAmount.setText("");
        });

        binding.etTotalAmount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalcRemainAndDiscount();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        binding.etTotalDiscountAmount.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalcRemainAndDiscount();

            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Cost 1,000,000 with discount 100,000 gives a total of 900,000; with 300,000 received the
        // debt is 600,000.
        long LtotalDiscount = memberData.getContract().getDiscountPrice();
        long TTotalAmount = memberData.getContract().getTotalCostForCustomer() - memberData.getContract().getDiscountPrice();
        LtotalPay = memberData.getContract().getTotalReceivedPrice();
        LtotalRemain = Math.abs(TTotalAmount - LtotalPay);

        // Both this write and the next go through the fields' watchers, so each runs
        // recalcRemainAndDiscount before the following line; the final debt write then sets etDebt
        // to the abs-based value.
        binding.etTotalDiscountAmount.setText(FixFormatHelper.NumberFormated(LtotalDiscount));
        binding.etTotalAmount.setText(FixFormatHelper.NumberFormated(TTotalAmount));
        binding.etPaidAmount.setText(FixFormatHelper.NumberFormated(LtotalPay));
        binding.etDebt.setText(FixFormatHelper.NumberFormated(LtotalRemain));
    }

    private void recalcRemainAndDiscount() {
        if (recalculating) return;
        recalculating = true;
        try {
            long discounted = parseEditText(binding.etTotalAmount);
            // Debt is clamped at zero: an entered total of 250,000 against 300,000 paid shows 0.
            LtotalRemain = Math.max(0, discounted - LtotalPay);
            binding.etDebt.setText(FixFormatHelper.NumberFormated(LtotalRemain));

            // The discount is how far the entered total sits below the contract's discounted
            // price: cost 1,000,000, discount 100,000 and entered 850,000 give 50,000; an entered
            // total above 900,000 goes negative and is clamped to 0 below.
            long recalculatedDiscount = memberData.getContract().getTotalCostForCustomer() - memberData.getContract().getDiscountPrice() - discounted;

            long finalDiscount = Math.max(0, recalculatedDiscount);

            // Writing the discount field fires its watcher, which calls this method again. The
            // recalculating flag makes that nested call return at once.
            binding.etTotalDiscountAmount.setText(FixFormatHelper.NumberFormated(finalDiscount));

        } catch (Exception e) {
        } finally {
            // Clearing the flag in finally means an exception mid-calculation cannot block later
            // watcher calls.
            recalculating = false;
        }
    }

    private long parseEditText(EditText editText) {
        // Commas added by formatting are stripped first; a minus sign or a decimal point fails
        // isDigitsOnly and yields 0, but a digit string too long for a long still throws
        // NumberFormatException.
        String text = editText.getText().toString().replace(",", "");
        return TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) ? 0 : Long.parseLong(text);
    }
}
