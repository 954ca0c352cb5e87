/*
 * Binds the complex SMS screen: a phone input with its TextInputLayout, a send button, a header, a
 * back button, a logo and a toast container. inflate builds activity_complex_sms and passes its
 * root to bind. bind looks up eight children in order and throws at the first absent one. There is
 * no main field here, so the root is reachable only through getRoot.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityComplexSmsBinding implements ViewBinding {
    /**
     * The root that was passed to bind, typed as ConstraintLayout. No other field refers to it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final RelativeLayout mainRelativeLayoutHeader;

    /**
     * nfcPhoneInput and nfcPhoneInputLayout are distinct views with distinct IDs, and bind
     * requires both.
     */
    @NonNull
    public final TextInputEditText nfcPhoneInput;

    @NonNull
    public final TextInputLayout nfcPhoneInputLayout;

    @NonNull
    public final LinearLayout pageTitle;

    @NonNull
    public final Button sendSmsBtn;

    @NonNull
    public final FrameLayout toastContainer;

    /**
     * Private. Only bind constructs instances, after all eight lookups have succeeded.
     */
    private ActivityComplexSmsBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull ImageView backBtn, @NonNull ImageView ivLogo,
                                      @NonNull RelativeLayout mainRelativeLayoutHeader,
                                      @NonNull TextInputEditText nfcPhoneInput,
                                      @NonNull TextInputLayout nfcPhoneInputLayout,
                                      @NonNull LinearLayout pageTitle, @NonNull Button sendSmsBtn,
                                      @NonNull FrameLayout toastContainer) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.ivLogo = ivLogo;
        this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
        this.nfcPhoneInput = nfcPhoneInput;
        this.nfcPhoneInputLayout = nfcPhoneInputLayout;
        this.pageTitle = pageTitle;
        this.sendSmsBtn = sendSmsBtn;
        this.toastContainer = toastContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityComplexSmsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityComplexSmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root, which bind needs.
        // parent, if non-null, only sets layout parameters.
        View root = inflater.inflate(R.layout.activity_complex_sms, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityComplexSmsBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up. It is read only on the error path.
        int id;
        missingId: {
            id = R.id.backBtn;
            // A view with this ID of a type other than ImageView throws ClassCastException at this
            // assignment instead of breaking out.
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.main_relative_layout_header;
            RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (mainRelativeLayoutHeader == null) {
                break missingId;
            }

            id = R.id.nfcPhoneInput;
            TextInputEditText nfcPhoneInput = ViewBindings.findChildViewById(rootView, id);
            if (nfcPhoneInput == null) {
                break missingId;
            }

            id = R.id.nfcPhoneInputLayout;
            TextInputLayout nfcPhoneInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (nfcPhoneInputLayout == null) {
                break missingId;
            }

            id = R.id.pageTitle;
            LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.sendSmsBtn;
            Button sendSmsBtn = ViewBindings.findChildViewById(rootView, id);
            if (sendSmsBtn == null) {
                break missingId;
            }

            id = R.id.toast_container;
            FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
            if (toastContainer == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout throws
            // ClassCastException, and only after all eight lookups pass.
            return new ActivityComplexSmsBinding((ConstraintLayout) rootView, backBtn, ivLogo,
                    mainRelativeLayoutHeader, nfcPhoneInput, nfcPhoneInputLayout, pageTitle,
                    sendSmsBtn, toastContainer);
        }
        // Example: if sendSmsBtn is missing, the six lookups before it succeed, id equals
        // R.id.sendSmsBtn, and the message carries that ID's full resource name. toast_container
        // is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
