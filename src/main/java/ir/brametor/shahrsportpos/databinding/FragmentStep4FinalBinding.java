/*
 * Holds typed references to the views of the fragment_step4_final layout so callers can fill in
 * text and toggle rows without repeated id lookups. inflate builds the view tree from that layout,
 * optionally attaches it to a parent, then passes the root to bind. bind resolves each expected
 * child by id in a fixed order and builds the holder only when every one is found; otherwise it
 * throws, naming the first missing id. Each call yields a new holder tied to one view tree, with
 * all references fixed at construction.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ir.brametor.shahrsportpos.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * the ViewBinding contract is met through getRoot.
 */
public final class FragmentStep4FinalBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root it receives to LinearLayout, so
   * a layout with any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ComplementaryData, MonthlyData, PeriodicData and TermicData are LinearLayout sections that
   * must all be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout ComplementaryData;

  @NonNull
  public final LinearLayout MonthlyData;

  @NonNull
  public final LinearLayout PeriodicData;

  @NonNull
  public final LinearLayout TermicData;

  /**
   * Typed as MaterialButton, so if the view under this id is some other class, the assignment in
   * bind fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final MaterialButton bottomActionButton;

  @NonNull
  public final TextView capacity;

  /**
   * Each TextView field has a LinearLayout partner named with an LT suffix; bind looks both up on
   * their own under the root, so nothing here checks how the two are nested.
   */
  @NonNull
  public final LinearLayout capacityLT;

  @NonNull
  public final TextView coaches;

  /**
   * The name stands as spelled, and it must match the id resource of the same name or bind will
   * not compile.
   */
  @NonNull
  public final LinearLayout cochesLT;

  @NonNull
  public final TextView courseDuration;

  @NonNull
  public final LinearLayout courseDurationLT;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final LinearLayout deviceTitleLT;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final LinearLayout endDateLT;

  @NonNull
  public final TextView gender;

  @NonNull
  public final LinearLayout genderLT;

  /**
   * generalData is a plain LinearLayout section with no LT partner, like the four capitalised
   * section fields above.
   */
  @NonNull
  public final LinearLayout generalData;

  @NonNull
  public final TextView installmentAmount;

  @NonNull
  public final LinearLayout installmentAmountLT;

  @NonNull
  public final TextView installmentDeadLineDate;

  @NonNull
  public final LinearLayout installmentDeadLineDateLT;

  @NonNull
  public final TextView instllmentNum;

  @NonNull
  public final LinearLayout instllmentNumLT;

  @NonNull
  public final TextView isInstallment;

  @NonNull
  public final LinearLayout isInstallmentLT;

  @NonNull
  public final TextView maxAgeLimit;

  @NonNull
  public final LinearLayout maxAgeLimitLT;

  @NonNull
  public final TextView minAgeLimit;

  @NonNull
  public final LinearLayout minAgeLimitLT;

  @NonNull
  public final TextView monthlyEndType;

  @NonNull
  public final LinearLayout monthlyEndTypeLT;

  /**
   * pageTitle is a LinearLayout, not a TextView, so text must be set on its children rather than
   * on this field.
   */
  @NonNull
  public final LinearLayout pageTitle;

  @NonNull
  public final TextView partlyDeadLineDate;

  @NonNull
  public final LinearLayout partlyDeadLineDateLT;

  @NonNull
  public final TextView paymentMethod;

  @NonNull
  public final LinearLayout paymentMethodLT;

  @NonNull
  public final TextView registrationDeadline;

  @NonNull
  public final LinearLayout registrationDeadlineLT;

  @NonNull
  public final TextView registrationType;

  @NonNull
  public final LinearLayout registrationTypeLT;

  @NonNull
  public final TextView sendSMS;

  @NonNull
  public final LinearLayout sendSMSLT;

  @NonNull
  public final TextView sessionPrice;

  @NonNull
  public final LinearLayout sessionPriceLT;

  @NonNull
  public final TextView sessionTuition;

  @NonNull
  public final LinearLayout sessionTuitionLT;

  @NonNull
  public final TextView sessions;

  @NonNull
  public final LinearLayout sessionsLT;

  /**
   * singleSession and singleSessionAmount are two separate TextViews, each with its own LT
   * container declared a few fields below.
   */
  @NonNull
  public final TextView singleSession;

  @NonNull
  public final TextView singleSessionAmount;

  @NonNull
  public final LinearLayout singleSessionAmountLT;

  @NonNull
  public final LinearLayout singleSessionLT;

  @NonNull
  public final TextView sportCategory;

  @NonNull
  public final LinearLayout sportCategoryLT;

  @NonNull
  public final TextView sportField;

  @NonNull
  public final LinearLayout sportFieldLT;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final LinearLayout startDateLT;

  @NonNull
  public final TextView totalSessionsMonthly;

  @NonNull
  public final LinearLayout totalSessionsMonthlyLT;

  @NonNull
  public final TextView totalSessionsPeriodic;

  @NonNull
  public final LinearLayout totalSessionsPeriodicLT;

  @NonNull
  public final TextView tuitionFee;

  @NonNull
  public final LinearLayout tuitionFeeLT;

  @NonNull
  public final TextView webTitle;

  @NonNull
  public final LinearLayout webTitleLT;

  /**
   * Takes every view positionally; many parameters share a type, so swapping two LinearLayout or
   * TextView arguments here or in bind's call still compiles but wires the wrong views. Keep the
   * order of this signature and of bind's call in step.
   */
  private FragmentStep4FinalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ComplementaryData, @NonNull LinearLayout MonthlyData,
      @NonNull LinearLayout PeriodicData, @NonNull LinearLayout TermicData,
      @NonNull MaterialButton bottomActionButton, @NonNull TextView capacity,
      @NonNull LinearLayout capacityLT, @NonNull TextView coaches, @NonNull LinearLayout cochesLT,
      @NonNull TextView courseDuration, @NonNull LinearLayout courseDurationLT,
      @NonNull TextView deviceTitle, @NonNull LinearLayout deviceTitleLT, @NonNull TextView endDate,
      @NonNull LinearLayout endDateLT, @NonNull TextView gender, @NonNull LinearLayout genderLT,
      @NonNull LinearLayout generalData, @NonNull TextView installmentAmount,
      @NonNull LinearLayout installmentAmountLT, @NonNull TextView installmentDeadLineDate,
      @NonNull LinearLayout installmentDeadLineDateLT, @NonNull TextView instllmentNum,
      @NonNull LinearLayout instllmentNumLT, @NonNull TextView isInstallment,
      @NonNull LinearLayout isInstallmentLT, @NonNull TextView maxAgeLimit,
      @NonNull LinearLayout maxAgeLimitLT, @NonNull TextView minAgeLimit,
      @NonNull LinearLayout minAgeLimitLT, @NonNull TextView monthlyEndType,
      @NonNull LinearLayout monthlyEndTypeLT, @NonNull LinearLayout pageTitle,
      @NonNull TextView partlyDeadLineDate, @NonNull LinearLayout partlyDeadLineDateLT,
      @NonNull TextView paymentMethod, @NonNull LinearLayout paymentMethodLT,
      @NonNull TextView registrationDeadline, @NonNull LinearLayout registrationDeadlineLT,
      @NonNull TextView registrationType, @NonNull LinearLayout registrationTypeLT,
      @NonNull TextView sendSMS, @NonNull LinearLayout sendSMSLT, @NonNull TextView sessionPrice,
      @NonNull LinearLayout sessionPriceLT, @NonNull TextView sessionTuition,
      @NonNull LinearLayout sessionTuitionLT, @NonNull TextView sessions,
      @NonNull LinearLayout sessionsLT, @NonNull TextView singleSession,
      @NonNull TextView singleSessionAmount, @NonNull LinearLayout singleSessionAmountLT,
      @NonNull LinearLayout singleSessionLT, @NonNull TextView sportCategory,
      @NonNull LinearLayout sportCategoryLT, @NonNull TextView sportField,
      @NonNull LinearLayout sportFieldLT, @NonNull TextView startDate,
      @NonNull LinearLayout startDateLT, @NonNull TextView totalSessionsMonthly,
      @NonNull LinearLayout totalSessionsMonthlyLT, @NonNull TextView totalSessionsPeriodic,
      @NonNull LinearLayout totalSessionsPeriodicLT, @NonNull TextView tuitionFee,
      @NonNull LinearLayout tuitionFeeLT, @NonNull TextView webTitle,
      @NonNull LinearLayout webTitleLT) {
    // Stores references only; the views stay owned by the view tree under rootView and live as
    // long as that tree.
    this.rootView = rootView;
    this.ComplementaryData = ComplementaryData;
    this.MonthlyData = MonthlyData;
    this.PeriodicData = PeriodicData;
    this.TermicData = TermicData;
    this.bottomActionButton = bottomActionButton;
    this.capacity = capacity;
    this.capacityLT = capacityLT;
    this.coaches = coaches;
    this.cochesLT = cochesLT;
    this.courseDuration = courseDuration;
    this.courseDurationLT = courseDurationLT;
    this.deviceTitle = deviceTitle;
    this.deviceTitleLT = deviceTitleLT;
    this.endDate = endDate;
    this.endDateLT = endDateLT;
    this.gender = gender;
    this.genderLT = genderLT;
    this.generalData = generalData;
    this.installmentAmount = installmentAmount;
    this.installmentAmountLT = installmentAmountLT;
    this.installmentDeadLineDate = installmentDeadLineDate;
    this.installmentDeadLineDateLT = installmentDeadLineDateLT;
    this.instllmentNum = instllmentNum;
    this.instllmentNumLT = instllmentNumLT;
    this.isInstallment = isInstallment;
    this.isInstallmentLT = isInstallmentLT;
    this.maxAgeLimit = maxAgeLimit;
    this.maxAgeLimitLT = maxAgeLimitLT;
    this.minAgeLimit = minAgeLimit;
    this.minAgeLimitLT = minAgeLimitLT;
    this.monthlyEndType = monthlyEndType;
    this.monthlyEndTypeLT = monthlyEndTypeLT;
    this.pageTitle = pageTitle;
    this.partlyDeadLineDate = partlyDeadLineDate;
    this.partlyDeadLineDateLT = partlyDeadLineDateLT;
    this.paymentMethod = paymentMethod;
    this.paymentMethodLT = paymentMethodLT;
    this.registrationDeadline = registrationDeadline;
    this.registrationDeadlineLT = registrationDeadlineLT;
    this.registrationType = registrationType;
    this.registrationTypeLT = registrationTypeLT;
    this.sendSMS = sendSMS;
    this.sendSMSLT = sendSMSLT;
    this.sessionPrice = sessionPrice;
    this.sessionPriceLT = sessionPriceLT;
    this.sessionTuition = sessionTuition;
    this.sessionTuitionLT = sessionTuitionLT;
    this.sessions = sessions;
    this.sessionsLT = sessionsLT;
    this.singleSession = singleSession;
    this.singleSessionAmount = singleSessionAmount;
    this.singleSessionAmountLT = singleSessionAmountLT;
    this.singleSessionLT = singleSessionLT;
    this.sportCategory = sportCategory;
    this.sportCategoryLT = sportCategoryLT;
    this.sportField = sportField;
    this.sportFieldLT = sportFieldLT;
    this.startDate = startDate;
    this.startDateLT = startDateLT;
    this.totalSessionsMonthly = totalSessionsMonthly;
    this.totalSessionsMonthlyLT = totalSessionsMonthlyLT;
    this.totalSessionsPeriodic = totalSessionsPeriodic;
    this.totalSessionsPeriodicLT = totalSessionsPeriodicLT;
    this.tuitionFee = tuitionFee;
    this.tuitionFeeLT = tuitionFeeLT;
    this.webTitle = webTitle;
    this.webTitleLT = webTitleLT;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root is detached and the caller
   * must add it to a container before it is shown.
   */
  @NonNull
  public static FragmentStep4FinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since parent.addView is called on it
   * directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentStep4FinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment so that inflate returns the layout root rather than the
    // parent; a non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_step4_final, parent, false);
    // Attaching happens only after inflation, so the root joins the parent with the params worked
    // out above.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups in bind search only below the root, so they give the same result whether or not the
    // root was just attached.
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, such as one inflated elsewhere, provided rootView
   * itself is a LinearLayout; otherwise the cast at the return throws ClassCastException after
   * every lookup has already succeeded.
   */
  @NonNull
  public static FragmentStep4FinalBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break the error path can name the exact view
    // that was not found.
    int id;
    // Labelled block: every failed lookup breaks out to the error path below, while the success
    // path returns from inside the block and never reaches that code.
    missingId: {
      // findChildViewById looks only below rootView, not at rootView itself; if several
      // descendants share an id, the first one found in child order is bound.
      id = R.id.ComplementaryData;
      LinearLayout ComplementaryData = ViewBindings.findChildViewById(rootView, id);
      if (ComplementaryData == null) {
        break missingId;
      }

      // Lookups run in declaration order, so when several views are absent the error names the
      // earliest one, e.g. with both MonthlyData and webTitle absent the message names
      // MonthlyData.
      id = R.id.MonthlyData;
      LinearLayout MonthlyData = ViewBindings.findChildViewById(rootView, id);
      if (MonthlyData == null) {
        break missingId;
      }

      id = R.id.PeriodicData;
      LinearLayout PeriodicData = ViewBindings.findChildViewById(rootView, id);
      if (PeriodicData == null) {
        break missingId;
      }

      id = R.id.TermicData;
      LinearLayout TermicData = ViewBindings.findChildViewById(rootView, id);
      if (TermicData == null) {
        break missingId;
      }

      // A view found under this id that is not a MaterialButton throws ClassCastException here,
      // because the generic helper's result is cast on assignment.
      id = R.id.bottomActionButton;
      MaterialButton bottomActionButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionButton == null) {
        break missingId;
      }

      id = R.id.capacity;
      TextView capacity = ViewBindings.findChildViewById(rootView, id);
      if (capacity == null) {
        break missingId;
      }

      id = R.id.capacityLT;
      LinearLayout capacityLT = ViewBindings.findChildViewById(rootView, id);
      if (capacityLT == null) {
        break missingId;
      }

      id = R.id.coaches;
      TextView coaches = ViewBindings.findChildViewById(rootView, id);
      if (coaches == null) {
        break missingId;
      }

      id = R.id.cochesLT;
      LinearLayout cochesLT = ViewBindings.findChildViewById(rootView, id);
      if (cochesLT == null) {
        break missingId;
      }

      id = R.id.courseDuration;
      TextView courseDuration = ViewBindings.findChildViewById(rootView, id);
      if (courseDuration == null) {
        break missingId;
      }

      id = R.id.courseDurationLT;
      LinearLayout courseDurationLT = ViewBindings.findChildViewById(rootView, id);
      if (courseDurationLT == null) {
        break missingId;
      }

      id = R.id.deviceTitle;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.deviceTitleLT;
      LinearLayout deviceTitleLT = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitleLT == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endDateLT;
      LinearLayout endDateLT = ViewBindings.findChildViewById(rootView, id);
      if (endDateLT == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderLT;
      LinearLayout genderLT = ViewBindings.findChildViewById(rootView, id);
      if (genderLT == null) {
        break missingId;
      }

      // generalData is needed even though it has no paired TextView; a layout without it fails
      // here before any later lookup runs.
      id = R.id.generalData;
      LinearLayout generalData = ViewBindings.findChildViewById(rootView, id);
      if (generalData == null) {
        break missingId;
      }

      id = R.id.installmentAmount;
      TextView installmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmount == null) {
        break missingId;
      }

      id = R.id.installmentAmountLT;
      LinearLayout installmentAmountLT = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmountLT == null) {
        break missingId;
      }

      id = R.id.installmentDeadLineDate;
      TextView installmentDeadLineDate = ViewBindings.findChildViewById(rootView, id);
      if (installmentDeadLineDate == null) {
        break missingId;
      }

      id = R.id.installmentDeadLineDateLT;
      LinearLayout installmentDeadLineDateLT = ViewBindings.findChildViewById(rootView, id);
      if (installmentDeadLineDateLT == null) {
        break missingId;
      }

      id = R.id.instllmentNum;
      TextView instllmentNum = ViewBindings.findChildViewById(rootView, id);
      if (instllmentNum == null) {
        break missingId;
      }

      id = R.id.instllmentNumLT;
      LinearLayout instllmentNumLT = ViewBindings.findChildViewById(rootView, id);
      if (instllmentNumLT == null) {
        break missingId;
      }

      id = R.id.isInstallment;
      TextView isInstallment = ViewBindings.findChildViewById(rootView, id);
      if (isInstallment == null) {
        break missingId;
      }

      id = R.id.isInstallmentLT;
      LinearLayout isInstallmentLT = ViewBindings.findChildViewById(rootView, id);
      if (isInstallmentLT == null) {
        break missingId;
      }

      id = R.id.maxAgeLimit;
      TextView maxAgeLimit = ViewBindings.findChildViewById(rootView, id);
      if (maxAgeLimit == null) {
        break missingId;
      }

      id = R.id.maxAgeLimitLT;
      LinearLayout maxAgeLimitLT = ViewBindings.findChildViewById(rootView, id);
      if (maxAgeLimitLT == null) {
        break missingId;
      }

      id = R.id.minAgeLimit;
      TextView minAgeLimit = ViewBindings.findChildViewById(rootView, id);
      if (minAgeLimit == null) {
        break missingId;
      }

      id = R.id.minAgeLimitLT;
      LinearLayout minAgeLimitLT = ViewBindings.findChildViewById(rootView, id);
      if (minAgeLimitLT == null) {
        break missingId;
      }

      id = R.id.monthlyEndType;
      TextView monthlyEndType = ViewBindings.findChildViewById(rootView, id);
      if (monthlyEndType == null) {
        break missingId;
      }

      id = R.id.monthlyEndTypeLT;
      LinearLayout monthlyEndTypeLT = ViewBindings.findChildViewById(rootView, id);
      if (monthlyEndTypeLT == null) {
        break missingId;
      }

      // Looked up as a LinearLayout to match the field type; a TextView at this id would fail the
      // cast on assignment.
      id = R.id.pageTitle;
      LinearLayout pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.partlyDeadLineDate;
      TextView partlyDeadLineDate = ViewBindings.findChildViewById(rootView, id);
      if (partlyDeadLineDate == null) {
        break missingId;
      }

      id = R.id.partlyDeadLineDateLT;
      LinearLayout partlyDeadLineDateLT = ViewBindings.findChildViewById(rootView, id);
      if (partlyDeadLineDateLT == null) {
        break missingId;
      }

      id = R.id.paymentMethod;
      TextView paymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethod == null) {
        break missingId;
      }

      id = R.id.paymentMethodLT;
      LinearLayout paymentMethodLT = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLT == null) {
        break missingId;
      }

      id = R.id.registrationDeadline;
      TextView registrationDeadline = ViewBindings.findChildViewById(rootView, id);
      if (registrationDeadline == null) {
        break missingId;
      }

      id = R.id.registrationDeadlineLT;
      LinearLayout registrationDeadlineLT = ViewBindings.findChildViewById(rootView, id);
      if (registrationDeadlineLT == null) {
        break missingId;
      }

      id = R.id.registrationType;
      TextView registrationType = ViewBindings.findChildViewById(rootView, id);
      if (registrationType == null) {
        break missingId;
      }

      id = R.id.registrationTypeLT;
      LinearLayout registrationTypeLT = ViewBindings.findChildViewById(rootView, id);
      if (registrationTypeLT == null) {
        break missingId;
      }

      id = R.id.sendSMS;
      TextView sendSMS = ViewBindings.findChildViewById(rootView, id);
      if (sendSMS == null) {
        break missingId;
      }

      id = R.id.sendSMSLT;
      LinearLayout sendSMSLT = ViewBindings.findChildViewById(rootView, id);
      if (sendSMSLT == null) {
        break missingId;
      }

      id = R.id.sessionPrice;
      TextView sessionPrice = ViewBindings.findChildViewById(rootView, id);
      if (sessionPrice == null) {
        break missingId;
      }

      id = R.id.sessionPriceLT;
      LinearLayout sessionPriceLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionPriceLT == null) {
        break missingId;
      }

      id = R.id.sessionTuition;
      TextView sessionTuition = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuition == null) {
        break missingId;
      }

      id = R.id.sessionTuitionLT;
      LinearLayout sessionTuitionLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionTuitionLT == null) {
        break missingId;
      }

      id = R.id.sessions;
      TextView sessions = ViewBindings.findChildViewById(rootView, id);
      if (sessions == null) {
        break missingId;
      }

      id = R.id.sessionsLT;
      LinearLayout sessionsLT = ViewBindings.findChildViewById(rootView, id);
      if (sessionsLT == null) {
        break missingId;
      }

      // singleSession is resolved before singleSessionAmount and both LT containers, so among
      // these four a missing singleSession is always the one reported.
      id = R.id.singleSession;
      TextView singleSession = ViewBindings.findChildViewById(rootView, id);
      if (singleSession == null) {
        break missingId;
      }

      id = R.id.singleSessionAmount;
      TextView singleSessionAmount = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionAmount == null) {
        break missingId;
      }

      id = R.id.singleSessionAmountLT;
      LinearLayout singleSessionAmountLT = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionAmountLT == null) {
        break missingId;
      }

      // singleSessionLT is looked up after singleSessionAmountLT, matching the order of the
      // constructor's parameters; that order only decides which missing id is named first.
      id = R.id.singleSessionLT;
      LinearLayout singleSessionLT = ViewBindings.findChildViewById(rootView, id);
      if (singleSessionLT == null) {
        break missingId;
      }

      id = R.id.sportCategory;
      TextView sportCategory = ViewBindings.findChildViewById(rootView, id);
      if (sportCategory == null) {
        break missingId;
      }

      id = R.id.sportCategoryLT;
      LinearLayout sportCategoryLT = ViewBindings.findChildViewById(rootView, id);
      if (sportCategoryLT == null) {
        break missingId;
      }

      id = R.id.sportField;
      TextView sportField = ViewBindings.findChildViewById(rootView, id);
      if (sportField == null) {
        break missingId;
      }

      id = R.id.sportFieldLT;
      LinearLayout sportFieldLT = ViewBindings.findChildViewById(rootView, id);
      if (sportFieldLT == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateLT;
      LinearLayout startDateLT = ViewBindings.findChildViewById(rootView, id);
      if (startDateLT == null) {
        break missingId;
      }

      id = R.id.totalSessionsMonthly;
      TextView totalSessionsMonthly = ViewBindings.findChildViewById(rootView, id);
      if (totalSessionsMonthly == null) {
        break missingId;
      }

      id = R.id.totalSessionsMonthlyLT;
      LinearLayout totalSessionsMonthlyLT = ViewBindings.findChildViewById(rootView, id);
      if (totalSessionsMonthlyLT == null) {
        break missingId;
      }

      id = R.id.totalSessionsPeriodic;
      TextView totalSessionsPeriodic = ViewBindings.findChildViewById(rootView, id);
      if (totalSessionsPeriodic == null) {
        break missingId;
      }

      id = R.id.totalSessionsPeriodicLT;
      LinearLayout totalSessionsPeriodicLT = ViewBindings.findChildViewById(rootView, id);
      if (totalSessionsPeriodicLT == null) {
        break missingId;
      }

      id = R.id.tuitionFee;
      TextView tuitionFee = ViewBindings.findChildViewById(rootView, id);
      if (tuitionFee == null) {
        break missingId;
      }

      id = R.id.tuitionFeeLT;
      LinearLayout tuitionFeeLT = ViewBindings.findChildViewById(rootView, id);
      if (tuitionFeeLT == null) {
        break missingId;
      }

      id = R.id.webTitle;
      TextView webTitle = ViewBindings.findChildViewById(rootView, id);
      if (webTitle == null) {
        break missingId;
      }

      // Last required lookup; the holder is built only once this and all earlier lookups have
      // succeeded, so no field is ever null.
      id = R.id.webTitleLT;
      LinearLayout webTitleLT = ViewBindings.findChildViewById(rootView, id);
      if (webTitleLT == null) {
        break missingId;
      }

      // The argument list must follow the constructor's parameter order exactly, since the
      // compiler cannot catch two same-typed views passed in swapped positions.
      return new FragmentStep4FinalBinding((LinearLayout) rootView, ComplementaryData, MonthlyData,
          PeriodicData, TermicData, bottomActionButton, capacity, capacityLT, coaches, cochesLT,
          courseDuration, courseDurationLT, deviceTitle, deviceTitleLT, endDate, endDateLT, gender,
          genderLT, generalData, installmentAmount, installmentAmountLT, installmentDeadLineDate,
          installmentDeadLineDateLT, instllmentNum, instllmentNumLT, isInstallment, isInstallmentLT,
          maxAgeLimit, maxAgeLimitLT, minAgeLimit, minAgeLimitLT, monthlyEndType, monthlyEndTypeLT,
          pageTitle, partlyDeadLineDate, partlyDeadLineDateLT, paymentMethod, paymentMethodLT,
          registrationDeadline, registrationDeadlineLT, registrationType, registrationTypeLT,
          sendSMS, sendSMSLT, sessionPrice, sessionPriceLT, sessionTuition, sessionTuitionLT,
          sessions, sessionsLT, singleSession, singleSessionAmount, singleSessionAmountLT,
          singleSessionLT, sportCategory, sportCategoryLT, sportField, sportFieldLT, startDate,
          startDateLT, totalSessionsMonthly, totalSessionsMonthlyLT, totalSessionsPeriodic,
          totalSessionsPeriodicLT, tuitionFee, tuitionFeeLT, webTitle, webTitleLT);
    }
    // Turns the failing id into its full resource name, in the form package:id/entry, e.g.
    // ir.brametor.shahrsportpos:id/capacity when the capacity lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind or inflate get either a complete holder
    // or an exception and never need null checks on the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
