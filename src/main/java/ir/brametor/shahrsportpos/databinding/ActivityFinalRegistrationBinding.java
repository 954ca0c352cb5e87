/*
 * Binds the widgets of the final registration layout to typed fields, so callers reach each one
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which pass the new root to bind, or hands an already inflated root straight to bind.
 * bind looks up thirty-eight child IDs in a fixed order and builds an instance only when it finds
 * every one. Otherwise it throws a NullPointerException naming the first ID it could not find.
 * Once built, an instance just holds the found views, and getRoot returns the layout's top
 * ConstraintLayout.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Instances come only from bind, so every public field is known to be non-null and final for the
 * life of the object.
 */
public final class ActivityFinalRegistrationBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot; bind casts the passed
   * root to ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox addInsurance;

  @NonNull
  public final ImageButton addTimes;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button backToMainBtn;

  @NonNull
  public final LinearLayout calculateTitiution;

  @NonNull
  public final CheckBox calculateTitiutionCehck;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView client;

  @NonNull
  public final Button discountImg;

  @NonNull
  public final TextView endCourseDate;

  @NonNull
  public final LinearLayout endDateInput;

  @NonNull
  public final LinearLayout insuranceLayout;

  @NonNull
  public final TextView insuranceText;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final TextView national;

  @NonNull
  public final TextView noInshurance;

  @NonNull
  public final EditText payAmount;

  @NonNull
  public final ConstraintLayout payAmountLt;

  @NonNull
  public final Button payBtn;

  @NonNull
  public final Button payInstallment;

  @NonNull
  public final ImageButton removeTimes;

  @NonNull
  public final Button reportDamageBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button setAttendanceIds;

  @NonNull
  public final TextView startCourseDate;

  @NonNull
  public final LinearLayout startDateInput;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView timesCount;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final CheckBox todayCheck;

  @NonNull
  public final TextView todayCheckText;

  @NonNull
  public final LinearLayout todayLayout;

  @NonNull
  public final EditText tuition;

  @NonNull
  public final LinearLayout tuitionLayout;

  /**
   * Declared as a plain View, so whatever widget type the layout uses for this ID is accepted
   * without a cast.
   */
  @NonNull
  public final View view2;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after all
   * thirty-eight lookups have returned a view.
   */
  private ActivityFinalRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox addInsurance, @NonNull ImageButton addTimes, @NonNull ImageView backBtn,
      @NonNull Button backToMainBtn, @NonNull LinearLayout calculateTitiution,
      @NonNull CheckBox calculateTitiutionCehck, @NonNull ImageView camera,
      @NonNull TextView className, @NonNull TextView client, @NonNull Button discountImg,
      @NonNull TextView endCourseDate, @NonNull LinearLayout endDateInput,
      @NonNull LinearLayout insuranceLayout, @NonNull TextView insuranceText,
      @NonNull ImageView ivLogo, @NonNull RelativeLayout mainRelativeLayoutHeader,
      @NonNull TextView national, @NonNull TextView noInshurance, @NonNull EditText payAmount,
      @NonNull ConstraintLayout payAmountLt, @NonNull Button payBtn, @NonNull Button payInstallment,
      @NonNull ImageButton removeTimes, @NonNull Button reportDamageBtn,
      @NonNull ScrollView scrollView, @NonNull Button setAttendanceIds,
      @NonNull TextView startCourseDate, @NonNull LinearLayout startDateInput,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView timesCount,
      @NonNull FrameLayout toastContainer, @NonNull CheckBox todayCheck,
      @NonNull TextView todayCheckText, @NonNull LinearLayout todayLayout, @NonNull EditText tuition,
      @NonNull LinearLayout tuitionLayout, @NonNull View view2) {
    this.rootView = rootView;
    this.addInsurance = addInsurance;
    this.addTimes = addTimes;
    this.backBtn = backBtn;
    this.backToMainBtn = backToMainBtn;
    this.calculateTitiution = calculateTitiution;
    this.calculateTitiutionCehck = calculateTitiutionCehck;
    this.camera = camera;
    this.className = className;
    this.client = client;
    this.discountImg = discountImg;
    this.endCourseDate = endCourseDate;
    this.endDateInput = endDateInput;
    this.insuranceLayout = insuranceLayout;
    this.insuranceText = insuranceText;
    this.ivLogo = ivLogo;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.national = national;
    this.noInshurance = noInshurance;
    this.payAmount = payAmount;
    this.payAmountLt = payAmountLt;
    this.payBtn = payBtn;
    this.payInstallment = payInstallment;
    this.removeTimes = removeTimes;
    this.reportDamageBtn = reportDamageBtn;
    this.scrollView = scrollView;
    this.setAttendanceIds = setAttendanceIds;
    this.startCourseDate = startCourseDate;
    this.startDateInput = startDateInput;
    this.textView = textView;
    this.textView2 = textView2;
    this.timesCount = timesCount;
    this.toastContainer = toastContainer;
    this.todayCheck = todayCheck;
    this.todayCheckText = todayCheckText;
    this.todayLayout = todayLayout;
    this.tuition = tuition;
    this.tuitionLayout = tuitionLayout;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind; an activity would pass this to setContentView
    // after inflating.
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching, which leaves the root detached and
   * without parent-derived layout params.
   */
  @NonNull
  public static ActivityFinalRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; parent is optional unless attachToParent is true, because
   * then the root is added to it.
   */
  @NonNull
  public static ActivityFinalRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the root itself while still letting a
    // non-null parent supply layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_final_registration, parent, false);
    // Attaches only on request, after inflation, so the root is added to parent exactly once.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any expected child is absent from the inflated layout, so a bad layout fails
    // here rather than on later field access.
    return bind(root);
  }

  /**
   * Works on any root view, inflated here or elsewhere, as long as it contains every required ID
   * below it and is itself a ConstraintLayout.
   */
  @NonNull
  public static ActivityFinalRegistrationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with id still
    // holding the ID that failed.
    missingId: {
      // id is set before each lookup so that, on a null result, it names exactly the view that was
      // missing.
      id = R.id.addInsurance;
      // ViewBindings.findChildViewById searches the root's descendants for the ID and returns null
      // when nothing matches; the result is assigned to the declared widget type without a checked
      // cast.
      CheckBox addInsurance = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null, so only the earliest missing view in this order is
      // reported even if several are absent.
      if (addInsurance == null) {
        break missingId;
      }

      id = R.id.addTimes;
      ImageButton addTimes = ViewBindings.findChildViewById(rootView, id);
      if (addTimes == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backToMainBtn;
      Button backToMainBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToMainBtn == null) {
        break missingId;
      }

      id = R.id.calculateTitiution;
      LinearLayout calculateTitiution = ViewBindings.findChildViewById(rootView, id);
      if (calculateTitiution == null) {
        break missingId;
      }

      id = R.id.calculateTitiutionCehck;
      CheckBox calculateTitiutionCehck = ViewBindings.findChildViewById(rootView, id);
      if (calculateTitiutionCehck == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      // The resource ID here is class_name, while the field is className; the same holds for
      // iv_logo, main_relative_layout_header and toast_container further down.
      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.client;
      TextView client = ViewBindings.findChildViewById(rootView, id);
      if (client == null) {
        break missingId;
      }

      id = R.id.discountImg;
      Button discountImg = ViewBindings.findChildViewById(rootView, id);
      if (discountImg == null) {
        break missingId;
      }

      id = R.id.endCourseDate;
      TextView endCourseDate = ViewBindings.findChildViewById(rootView, id);
      if (endCourseDate == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      LinearLayout endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.insuranceLayout;
      LinearLayout insuranceLayout = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLayout == null) {
        break missingId;
      }

      id = R.id.insuranceText;
      TextView insuranceText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceText == null) {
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

      id = R.id.national;
      TextView national = ViewBindings.findChildViewById(rootView, id);
      if (national == null) {
        break missingId;
      }

      id = R.id.noInshurance;
      TextView noInshurance = ViewBindings.findChildViewById(rootView, id);
      if (noInshurance == null) {
        break missingId;
      }

      id = R.id.payAmount;
      EditText payAmount = ViewBindings.findChildViewById(rootView, id);
      if (payAmount == null) {
        break missingId;
      }

      id = R.id.payAmountLt;
      ConstraintLayout payAmountLt = ViewBindings.findChildViewById(rootView, id);
      if (payAmountLt == null) {
        break missingId;
      }

      id = R.id.payBtn;
      Button payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payInstallment;
      Button payInstallment = ViewBindings.findChildViewById(rootView, id);
      if (payInstallment == null) {
        break missingId;
      }

      id = R.id.removeTimes;
      ImageButton removeTimes = ViewBindings.findChildViewById(rootView, id);
      if (removeTimes == null) {
        break missingId;
      }

      id = R.id.reportDamageBtn;
      Button reportDamageBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportDamageBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setAttendanceIds;
      Button setAttendanceIds = ViewBindings.findChildViewById(rootView, id);
      if (setAttendanceIds == null) {
        break missingId;
      }

      id = R.id.startCourseDate;
      TextView startCourseDate = ViewBindings.findChildViewById(rootView, id);
      if (startCourseDate == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      LinearLayout startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.timesCount;
      TextView timesCount = ViewBindings.findChildViewById(rootView, id);
      if (timesCount == null) {
        break missingId;
      }

      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.todayCheck;
      CheckBox todayCheck = ViewBindings.findChildViewById(rootView, id);
      if (todayCheck == null) {
        break missingId;
      }

      id = R.id.todayCheckText;
      TextView todayCheckText = ViewBindings.findChildViewById(rootView, id);
      if (todayCheckText == null) {
        break missingId;
      }

      id = R.id.todayLayout;
      LinearLayout todayLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayLayout == null) {
        break missingId;
      }

      id = R.id.tuition;
      EditText tuition = ViewBindings.findChildViewById(rootView, id);
      if (tuition == null) {
        break missingId;
      }

      id = R.id.tuitionLayout;
      LinearLayout tuitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tuitionLayout == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all thirty-eight IDs were found.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, which is a
      // different failure from the missing-view exception below.
      return new ActivityFinalRegistrationBinding((ConstraintLayout) rootView, addInsurance,
          addTimes, backBtn, backToMainBtn, calculateTitiution, calculateTitiutionCehck, camera,
          className, client, discountImg, endCourseDate, endDateInput, insuranceLayout,
          insuranceText, ivLogo, mainRelativeLayoutHeader, national, noInshurance, payAmount,
          payAmountLt, payBtn, payInstallment, removeTimes, reportDamageBtn, scrollView,
          setAttendanceIds, startCourseDate, startDateInput, textView, textView2, timesCount,
          toastContainer, todayCheck, todayCheckText, todayLayout, tuition, tuitionLayout, view2);
    }
    // Turns the numeric ID into its resource name; for example, if the layout lacked camera, the
    // first six lookups pass, the seventh breaks out with id set to R.id.camera, and the name
    // comes back as the package followed by ":id/camera".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the missing view's name, so the message points at the exact
    // ID that has to be added to the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
