/*
 * Binds the coach roll-call screen, whose layout has one looked-up child, a WebView, under a
 * ConstraintLayout root. inflate builds activity_coach_roll_call and calls bind. bind either finds
 * coachWebView or throws an exception naming its ID.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityCoachRollCallBinding implements ViewBinding {
    /**
     * Same object as main. Both hold the root that was given to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WebView coachWebView;

    @NonNull
    public final ConstraintLayout main;

    private ActivityCoachRollCallBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull WebView coachWebView, @NonNull ConstraintLayout main) {
        this.rootView = rootView;
        this.coachWebView = coachWebView;
        this.main = main;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoachRollCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoachRollCallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind gets the layout root. Attaching, when asked for,
        // happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_coach_roll_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoachRollCallBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the only ID this error path can ever report is coachWebView.
        missingId: {
            id = R.id.coachWebView;
            WebView coachWebView = ViewBindings.findChildViewById(rootView, id);
            if (coachWebView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            ConstraintLayout main = (ConstraintLayout) rootView;

            return new ActivityCoachRollCallBinding((ConstraintLayout) rootView, coachWebView, main);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
