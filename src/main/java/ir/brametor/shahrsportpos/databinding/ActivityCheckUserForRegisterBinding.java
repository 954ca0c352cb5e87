/*
 * Gives the check-user-for-register screen typed, final references to its views, among them a
 * phone input, a check button and a RecyclerView. inflate builds activity_check_user_for_register
 * and hands the new root to bind. bind finds twelve children by ID in a fixed order and builds the
 * binding only if every one exists. The root itself doubles as main, and getRoot returns it
 * unchanged.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ir.brametor.shahrsportpos.R;

public final class ActivityCheckUserForRegisterBinding implements ViewBinding {
    /**
     * Same object as main, because bind stores the root it was given in both fields.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final Button check;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final ImageView ivLogo;

    /**
     * Filled from a cast of the root, not from a lookup, so it can never be reported as missing.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RelativeLayout mainRelativeLayoutHeader;

    @NonNull
    public final LinearLayout pageTitle;

    /**
     * phone is a TextInputLayout and phoneInput a TextInputEditText. bind requires both IDs and
     * binds them as separate views.
     */
    @NonNull
    public final TextInputLayout phone;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final TextView title;

    @NonNull
    public final FrameLayout toastContainer;

    @NonNull
    public final RecyclerView usersRecycler;

    @NonNull
    public final View view4;

    /**
     * Private. bind is its only caller and passes only views that were found.
     */
    private ActivityCheckUserForRegisterBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ImageView backBtn, @NonNull Button check,
                                                @NonNull TextView extraText, @NonNull ImageView ivLogo,
                                                @NonNull ConstraintLayout main,
                                                @NonNull RelativeLayout mainRelativeLayoutHeader,
                                                @NonNull LinearLayout pageTitle,
                                                @NonNull TextInputLayout phone,
                                                @NonNull TextInputEditText phoneInput,
                                                @NonNull TextView title,
                                                @NonNull FrameLayout toastContainer,
                                                @NonNull RecyclerView usersRecycler, @NonNull View view4) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.check = check;
        this.extraText = extraText;
        this.ivLogo = ivLogo;
        this.main = main;
        this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
        this.pageTitle = pageTitle;
        this.phone = phone;
        this.phoneInput = phoneInput;
        this.title = title;
        this.toastContainer = toastContainer;
        this.usersRecycler = usersRecycler;
        this.view4 = view4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCheckUserForRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent, so the result is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckUserForRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout's root. parent,
        // when given, only provides layout parameters, and attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_check_user_for_register, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true. A null parent throws
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCheckUserForRegisterBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the error path knows which ID failed.
        int id;
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.check;
            // The declared type drives the cast: a view with ID check that is not a Button throws
            // ClassCastException instead of breaking to the error path.
            Button check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.extraText;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.main_relative_layout_header;
            RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (mainRelativeLayoutHeader == null) {
                break missingId;
            }

            id = R.id.pageTitle;
            LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.phone;
            TextInputLayout phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toast_container;
            FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
            if (toastContainer == null) {
                break missingId;
            }

            // Only presence is checked. No adapter or layout manager is set on the RecyclerView
            // here.
            id = R.id.usersRecycler;
            RecyclerView usersRecycler = ViewBindings.findChildViewById(rootView, id);
            if (usersRecycler == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            // Reached only when all twelve lookups returned a view.
            return new ActivityCheckUserForRegisterBinding((ConstraintLayout) rootView, backBtn,
                    check, extraText, ivLogo, main, mainRelativeLayoutHeader, pageTitle, phone,
                    phoneInput, title, toastContainer, usersRecycler, view4);
        }
        // Example: if only view4 is missing, the eleven earlier lookups succeed and id holds
        // R.id.view4 at the break. The message then ends with its resource name, id/view4.
        String missingId = rootView.getResources().getResourceName(id);
        // Unchecked, so callers need not declare it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
