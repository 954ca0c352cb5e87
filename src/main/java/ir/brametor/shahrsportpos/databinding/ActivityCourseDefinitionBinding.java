/*
 * Binds the course-definition screen, whose views are a FragmentContainerView, a header, a back
 * button, a logo and a toast container. inflate builds activity_course_definition and passes the
 * root to bind. bind looks up five children by ID and throws at the first one missing. getRoot
 * returns the root that bind was given.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

public final class ActivityCourseDefinitionBinding implements ViewBinding {
    /**
     * Returned by getRoot. This binding keeps no separate main field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    /**
     * Only the container view is bound. This class places no fragment in it.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final RelativeLayout mainRelativeLayoutHeader;

    @NonNull
    public final FrameLayout toastContainer;

    /**
     * Private, and bind is its only caller.
     */
    private ActivityCourseDefinitionBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull ImageView backBtn,
                                            @NonNull FragmentContainerView fragmentContainer,
                                            @NonNull ImageView ivLogo,
                                            @NonNull RelativeLayout mainRelativeLayoutHeader,
                                            @NonNull FrameLayout toastContainer) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.fragmentContainer = fragmentContainer;
        this.ivLogo = ivLogo;
        this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
        this.toastContainer = toastContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCourseDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCourseDefinitionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind expects. Any
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.activity_course_definition, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCourseDefinitionBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup leaves this block, so the constructor runs only when all five
        // lookups succeed.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            // Layout ID fragment_container maps to the field fragmentContainer.
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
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

            id = R.id.toast_container;
            FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
            if (toastContainer == null) {
                break missingId;
            }

            // The root cast happens only here, so a root that is not a ConstraintLayout fails
            // after all five lookups pass.
            return new ActivityCourseDefinitionBinding((ConstraintLayout) rootView, backBtn,
                    fragmentContainer, ivLogo, mainRelativeLayoutHeader, toastContainer);
        }
        // Example: if fragment_container is missing, backBtn has already been found, id holds
        // R.id.fragment_container, and the exception message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
