/*
 * Gives the cancel-membership screen typed, final references to its views, so callers never look
 * them up again. inflate builds the activity_cancel_membership layout and passes its root to bind.
 * bind can also be called directly on an existing tree. bind looks up fourteen children by ID in a
 * fixed order and throws at the first one that is missing. Otherwise it passes them all to the
 * private constructor, and getRoot then returns the exact view bind received.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityCancelMembershipBinding implements ViewBinding {
    /**
     * The view that bind received. getRoot returns it, and the same object is also stored in main
     * below.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final CheckBox cancellWithTotalPay;

    @NonNull
    public final LinearLayout cancellWithTotalPayLay;

    @NonNull
    public final View decorator;

    @NonNull
    public final ImageView ivLogo;

    /**
     * Not looked up by ID: bind assigns the root itself, so main and getRoot() are the same
     * object.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RelativeLayout mainRelativeLayoutHeader;

    @NonNull
    public final TextInputEditText refundAmountInput;

    @NonNull
    public final TextInputLayout refundIdInputLayout;

    @NonNull
    public final LinearLayout refundWrapperInput;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final Button submitRefund;

    @NonNull
    public final LinearLayout temp;

    @NonNull
    public final FrameLayout toastContainer;

    @NonNull
    public final CheckBox zeroPay;

    /**
     * Private, so the only instances are built by bind after every lookup has succeeded. The
     * constructor itself checks nothing.
     */
    private ActivityCancelMembershipBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView backBtn, @NonNull CheckBox cancellWithTotalPay,
                                            @NonNull LinearLayout cancellWithTotalPayLay, @NonNull View decorator,
                                            @NonNull ImageView ivLogo, @NonNull ConstraintLayout main,
                                            @NonNull RelativeLayout mainRelativeLayoutHeader,
                                            @NonNull TextInputEditText refundAmountInput,
                                            @NonNull TextInputLayout refundIdInputLayout,
                                            @NonNull LinearLayout refundWrapperInput, @NonNull Spinner spinner,
                                            @NonNull Button submitRefund, @NonNull LinearLayout temp,
                                            @NonNull FrameLayout toastContainer, @NonNull CheckBox zeroPay) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.cancellWithTotalPay = cancellWithTotalPay;
        this.cancellWithTotalPayLay = cancellWithTotalPayLay;
        this.decorator = decorator;
        this.ivLogo = ivLogo;
        this.main = main;
        this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
        this.refundAmountInput = refundAmountInput;
        this.refundIdInputLayout = refundIdInputLayout;
        this.refundWrapperInput = refundWrapperInput;
        this.spinner = spinner;
        this.submitRefund = submitRefund;
        this.temp = temp;
        this.toastContainer = toastContainer;
        this.zeroPay = zeroPay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCancelMembershipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root comes back detached and the caller must place getRoot()
        // in a window or view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCancelMembershipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout parameters and inflate
        // returns the layout's own root. Passing true would make LayoutInflater return parent, and
        // bind would receive parent instead of the layout root.
        View root = inflater.inflate(R.layout.activity_cancel_membership, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException
            // before any binding is made.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCancelMembershipBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the ID that was not found.
        int id;
        // Any failed lookup breaks out of this block to the error path below and skips the
        // constructor entirely.
        missingId: {
            id = R.id.backBtn;
            // findChildViewById searches below the root, not the root itself. The assignment casts
            // to ImageView, so a view with this ID but another type throws ClassCastException
            // rather than reaching the break.
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.cancellWithTotalPay;
            CheckBox cancellWithTotalPay = ViewBindings.findChildViewById(rootView, id);
            if (cancellWithTotalPay == null) {
                break missingId;
            }

            id = R.id.cancellWithTotalPayLay;
            LinearLayout cancellWithTotalPayLay = ViewBindings.findChildViewById(rootView, id);
            if (cancellWithTotalPayLay == null) {
                break missingId;
            }

            id = R.id.decorator;
            View decorator = ViewBindings.findChildViewById(rootView, id);
            if (decorator == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after the
            // first five lookups have passed.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.main_relative_layout_header;
            RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (mainRelativeLayoutHeader == null) {
                break missingId;
            }

            id = R.id.refundAmountInput;
            TextInputEditText refundAmountInput = ViewBindings.findChildViewById(rootView, id);
            if (refundAmountInput == null) {
                break missingId;
            }

            id = R.id.refundIdInputLayout;
            TextInputLayout refundIdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (refundIdInputLayout == null) {
                break missingId;
            }

            id = R.id.refundWrapperInput;
            LinearLayout refundWrapperInput = ViewBindings.findChildViewById(rootView, id);
            if (refundWrapperInput == null) {
                break missingId;
            }

            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.submitRefund;
            Button submitRefund = ViewBindings.findChildViewById(rootView, id);
            if (submitRefund == null) {
                break missingId;
            }

            id = R.id.temp;
            LinearLayout temp = ViewBindings.findChildViewById(rootView, id);
            if (temp == null) {
                break missingId;
            }

            id = R.id.toast_container;
            FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
            if (toastContainer == null) {
                break missingId;
            }

            id = R.id.zeroPay;
            CheckBox zeroPay = ViewBindings.findChildViewById(rootView, id);
            if (zeroPay == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded, so no argument is null.
            return new ActivityCancelMembershipBinding((ConstraintLayout) rootView, backBtn,
                    cancellWithTotalPay, cancellWithTotalPayLay, decorator, ivLogo, main,
                    mainRelativeLayoutHeader, refundAmountInput, refundIdInputLayout,
                    refundWrapperInput, spinner, submitRefund, temp, toastContainer, zeroPay);
        }
        // Example: if refundAmountInput is absent, the lookups from backBtn through
        // main_relative_layout_header succeed. id is R.id.refundAmountInput at the break, and
        // getResourceName yields a name ending in id/refundAmountInput for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
