/*
 * Wraps the activity_main view tree, whose root is a DrawerLayout, in 38 public final fields so
 * activity code reaches each view directly. Both inflate methods inflate the layout without
 * attaching it and hand the root to bind. bind looks up 37 ids one by one in a fixed order and
 * takes the remaining field, drawerLayout, from the root itself. Only when every lookup succeeds
 * is the private constructor called, so every field of a returned binding is non-null. A layout
 * lacking any id makes bind throw instead, naming the first missing id in lookup order.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import ir.brametor.shahrsportpos.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it is the same object as the public drawerLayout field, since bind
   * passes the cast root for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The public fields are set once in the constructor and point at views inside this one inflated
   * tree, so a new inflate yields new objects rather than updating these.
   */
  @NonNull
  public final ImageView attendanceIcon;

  @NonNull
  public final FrameLayout attendanceIconContainer;

  @NonNull
  public final ProgressBar attendanceLoadingIndicator;

  /**
   * Flow is a ConstraintLayout helper view; it is found by id like any other child and must be of
   * that class, or the cast on assignment in bind fails.
   */
  @NonNull
  public final Flow buttonFlow;

  /**
   * From here to sportDocumentBtnCard, each ConstraintLayout field other than main comes with a
   * ...Card partner, twelve pairs in all, and bind requires both ids of each pair.
   */
  @NonNull
  public final ConstraintLayout buyBtn;

  @NonNull
  public final ConstraintLayout buyBtnCard;

  @NonNull
  public final ConstraintLayout buyTicket;

  @NonNull
  public final ConstraintLayout buyTicketCard;

  @NonNull
  public final TextView complexSelectedName;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ConstraintLayout lockers;

  @NonNull
  public final ConstraintLayout lockersCard;

  @NonNull
  public final ImageView logo;

  /**
   * Unlike in the login binding, main is a child found by R.id.main, not the root; the root here
   * is the DrawerLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout mainRelativeLayoutHeader;

  @NonNull
  public final ImageButton menuBtn;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ConstraintLayout openGateBtn;

  @NonNull
  public final ConstraintLayout openGateBtnCard;

  @NonNull
  public final ConstraintLayout payBtn;

  @NonNull
  public final ConstraintLayout payBtnCard;

  @NonNull
  public final ConstraintLayout refreshRegister;

  @NonNull
  public final ConstraintLayout refreshRegisterCard;

  @NonNull
  public final ConstraintLayout registerBtn;

  @NonNull
  public final ConstraintLayout registerBtnCard;

  @NonNull
  public final ConstraintLayout rollCallBtn;

  @NonNull
  public final ConstraintLayout rollCallBtnCard;

  @NonNull
  public final ConstraintLayout rollCallInfBtn;

  @NonNull
  public final ConstraintLayout rollCallInfBtnCard;

  @NonNull
  public final ConstraintLayout settlementBtn;

  @NonNull
  public final ConstraintLayout settlementBtnCard;

  @NonNull
  public final ConstraintLayout singleCourse;

  @NonNull
  public final ConstraintLayout singleCourseCard;

  @NonNull
  public final ConstraintLayout sportDocumentBtn;

  @NonNull
  public final ConstraintLayout sportDocumentBtnCard;

  @NonNull
  public final FrameLayout toastContainer;

  @NonNull
  public final TextView versionInfo;

  /**
   * Typed only as View, so any view class carrying R.id.view satisfies the lookup; callers needing
   * a subtype must cast it themselves.
   */
  @NonNull
  public final View view;

  /**
   * Parameters are positional and many share the ConstraintLayout type, so swapping two arguments
   * in bind's call would compile and silently bind the wrong views; this order must match that
   * call.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView attendanceIcon, @NonNull FrameLayout attendanceIconContainer,
      @NonNull ProgressBar attendanceLoadingIndicator, @NonNull Flow buttonFlow,
      @NonNull ConstraintLayout buyBtn, @NonNull ConstraintLayout buyBtnCard,
      @NonNull ConstraintLayout buyTicket, @NonNull ConstraintLayout buyTicketCard,
      @NonNull TextView complexSelectedName, @NonNull DrawerLayout drawerLayout,
      @NonNull ConstraintLayout lockers, @NonNull ConstraintLayout lockersCard,
      @NonNull ImageView logo, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout mainRelativeLayoutHeader, @NonNull ImageButton menuBtn,
      @NonNull NavigationView navigationView, @NonNull ConstraintLayout openGateBtn,
      @NonNull ConstraintLayout openGateBtnCard, @NonNull ConstraintLayout payBtn,
      @NonNull ConstraintLayout payBtnCard, @NonNull ConstraintLayout refreshRegister,
      @NonNull ConstraintLayout refreshRegisterCard, @NonNull ConstraintLayout registerBtn,
      @NonNull ConstraintLayout registerBtnCard, @NonNull ConstraintLayout rollCallBtn,
      @NonNull ConstraintLayout rollCallBtnCard, @NonNull ConstraintLayout rollCallInfBtn,
      @NonNull ConstraintLayout rollCallInfBtnCard, @NonNull ConstraintLayout settlementBtn,
      @NonNull ConstraintLayout settlementBtnCard, @NonNull ConstraintLayout singleCourse,
      @NonNull ConstraintLayout singleCourseCard, @NonNull ConstraintLayout sportDocumentBtn,
      @NonNull ConstraintLayout sportDocumentBtnCard, @NonNull FrameLayout toastContainer,
      @NonNull TextView versionInfo, @NonNull View view) {
    // Plain assignments with no checks, because bind has already rejected every null before
    // calling.
    this.rootView = rootView;
    this.attendanceIcon = attendanceIcon;
    this.attendanceIconContainer = attendanceIconContainer;
    this.attendanceLoadingIndicator = attendanceLoadingIndicator;
    this.buttonFlow = buttonFlow;
    this.buyBtn = buyBtn;
    this.buyBtnCard = buyBtnCard;
    this.buyTicket = buyTicket;
    this.buyTicketCard = buyTicketCard;
    this.complexSelectedName = complexSelectedName;
    this.drawerLayout = drawerLayout;
    this.lockers = lockers;
    this.lockersCard = lockersCard;
    this.logo = logo;
    this.main = main;
    this.mainRelativeLayoutHeader = mainRelativeLayoutHeader;
    this.menuBtn = menuBtn;
    this.navigationView = navigationView;
    this.openGateBtn = openGateBtn;
    this.openGateBtnCard = openGateBtnCard;
    this.payBtn = payBtn;
    this.payBtnCard = payBtnCard;
    this.refreshRegister = refreshRegister;
    this.refreshRegisterCard = refreshRegisterCard;
    this.registerBtn = registerBtn;
    this.registerBtnCard = registerBtnCard;
    this.rollCallBtn = rollCallBtn;
    this.rollCallBtnCard = rollCallBtnCard;
    this.rollCallInfBtn = rollCallInfBtn;
    this.rollCallInfBtnCard = rollCallInfBtnCard;
    this.settlementBtn = settlementBtn;
    this.settlementBtnCard = settlementBtnCard;
    this.singleCourse = singleCourse;
    this.singleCourseCard = singleCourseCard;
    this.sportDocumentBtn = sportDocumentBtn;
    this.sportDocumentBtnCard = sportDocumentBtnCard;
    this.toastContainer = toastContainer;
    this.versionInfo = versionInfo;
    this.view = view;
  }

  /**
   * Overrides ViewBinding.getRoot() with the narrower DrawerLayout return type, so callers can use
   * drawer methods without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached and
   * has no parent layout params.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers asking for attachment
    // must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null when a required view is absent; it can
   * also throw ClassCastException if the root is not a DrawerLayout or a found view has a
   * different class than its field.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; id then holds its resource id.
    int id;
    missingId: {
      // findChildViewById searches the views beneath rootView, not rootView itself; its generic
      // result is cast to the declared local type on assignment.
      id = R.id.attendanceIcon;
      ImageView attendanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIcon == null) {
        break missingId;
      }

      id = R.id.attendanceIconContainer;
      FrameLayout attendanceIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendanceIconContainer == null) {
        break missingId;
      }

      id = R.id.attendanceLoadingIndicator;
      ProgressBar attendanceLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (attendanceLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.buttonFlow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      // Each block has one shape: set id, look up, break on null. A new view needs all three steps
      // plus a field, a constructor parameter and an argument in the call below.
      id = R.id.buyBtn;
      ConstraintLayout buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.buyBtnCard;
      ConstraintLayout buyBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (buyBtnCard == null) {
        break missingId;
      }

      id = R.id.buyTicket;
      ConstraintLayout buyTicket = ViewBindings.findChildViewById(rootView, id);
      if (buyTicket == null) {
        break missingId;
      }

      id = R.id.buyTicketCard;
      ConstraintLayout buyTicketCard = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketCard == null) {
        break missingId;
      }

      id = R.id.complexSelectedName;
      TextView complexSelectedName = ViewBindings.findChildViewById(rootView, id);
      if (complexSelectedName == null) {
        break missingId;
      }

      // No lookup and no id assignment: the root is reused directly, so id still holds
      // R.id.complexSelectedName here but is overwritten before the next possible break.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.lockers;
      ConstraintLayout lockers = ViewBindings.findChildViewById(rootView, id);
      if (lockers == null) {
        break missingId;
      }

      id = R.id.lockersCard;
      ConstraintLayout lockersCard = ViewBindings.findChildViewById(rootView, id);
      if (lockersCard == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.main_relative_layout_header;
      RelativeLayout mainRelativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainRelativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.menuBtn;
      ImageButton menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      // The field name navigationView differs from the resource name navigation_view; a
      // missing-view message shows the resource form.
      id = R.id.navigation_view;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.openGateBtn;
      ConstraintLayout openGateBtn = ViewBindings.findChildViewById(rootView, id);
      if (openGateBtn == null) {
        break missingId;
      }

      id = R.id.openGateBtnCard;
      ConstraintLayout openGateBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (openGateBtnCard == null) {
        break missingId;
      }

      id = R.id.payBtn;
      ConstraintLayout payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.payBtnCard;
      ConstraintLayout payBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (payBtnCard == null) {
        break missingId;
      }

      id = R.id.refreshRegister;
      ConstraintLayout refreshRegister = ViewBindings.findChildViewById(rootView, id);
      if (refreshRegister == null) {
        break missingId;
      }

      id = R.id.refreshRegisterCard;
      ConstraintLayout refreshRegisterCard = ViewBindings.findChildViewById(rootView, id);
      if (refreshRegisterCard == null) {
        break missingId;
      }

      id = R.id.registerBtn;
      ConstraintLayout registerBtn = ViewBindings.findChildViewById(rootView, id);
      if (registerBtn == null) {
        break missingId;
      }

      id = R.id.registerBtnCard;
      ConstraintLayout registerBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (registerBtnCard == null) {
        break missingId;
      }

      id = R.id.rollCallBtn;
      ConstraintLayout rollCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (rollCallBtn == null) {
        break missingId;
      }

      id = R.id.rollCallBtnCard;
      ConstraintLayout rollCallBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (rollCallBtnCard == null) {
        break missingId;
      }

      id = R.id.rollCallInfBtn;
      ConstraintLayout rollCallInfBtn = ViewBindings.findChildViewById(rootView, id);
      if (rollCallInfBtn == null) {
        break missingId;
      }

      id = R.id.rollCallInfBtnCard;
      ConstraintLayout rollCallInfBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (rollCallInfBtnCard == null) {
        break missingId;
      }

      id = R.id.settlementBtn;
      ConstraintLayout settlementBtn = ViewBindings.findChildViewById(rootView, id);
      if (settlementBtn == null) {
        break missingId;
      }

      id = R.id.settlementBtnCard;
      ConstraintLayout settlementBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (settlementBtnCard == null) {
        break missingId;
      }

      id = R.id.singleCourse;
      ConstraintLayout singleCourse = ViewBindings.findChildViewById(rootView, id);
      if (singleCourse == null) {
        break missingId;
      }

      id = R.id.singleCourseCard;
      ConstraintLayout singleCourseCard = ViewBindings.findChildViewById(rootView, id);
      if (singleCourseCard == null) {
        break missingId;
      }

      id = R.id.sportDocumentBtn;
      ConstraintLayout sportDocumentBtn = ViewBindings.findChildViewById(rootView, id);
      if (sportDocumentBtn == null) {
        break missingId;
      }

      id = R.id.sportDocumentBtnCard;
      ConstraintLayout sportDocumentBtnCard = ViewBindings.findChildViewById(rootView, id);
      if (sportDocumentBtnCard == null) {
        break missingId;
      }

      // R.id.toast_container is the same id constant the login binding uses; each binding resolves
      // it only within its own tree.
      id = R.id.toast_container;
      FrameLayout toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.versionInfo;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor below means all 37 ids were found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast root is passed twice, once as rootView and once as drawerLayout, so both fields
      // refer to one object.
      return new ActivityMainBinding((DrawerLayout) rootView, attendanceIcon,
          attendanceIconContainer, attendanceLoadingIndicator, buttonFlow, buyBtn, buyBtnCard,
          buyTicket, buyTicketCard, complexSelectedName, drawerLayout, lockers, lockersCard, logo,
          main, mainRelativeLayoutHeader, menuBtn, navigationView, openGateBtn, openGateBtnCard,
          payBtn, payBtnCard, refreshRegister, refreshRegisterCard, registerBtn, registerBtnCard,
          rollCallBtn, rollCallBtnCard, rollCallInfBtn, rollCallInfBtnCard, settlementBtn,
          settlementBtnCard, singleCourse, singleCourseCard, sportDocumentBtn,
          sportDocumentBtnCard, toastContainer, versionInfo, view);
    }
    // Reached only through a break. For example, if both buyTicket and lockers are absent, id
    // holds R.id.buyTicket, the earlier of the two, and getResourceName turns it into its
    // package:id/buyTicket form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as NullPointerException, so a layout edit that removes or renames any of the 37 ids
    // fails at bind time with this message rather than later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
