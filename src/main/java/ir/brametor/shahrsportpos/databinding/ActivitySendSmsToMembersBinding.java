/*
 * Turns the members' SMS screen layout into an object holding six required views. inflate
 * optionally attaches the root, then calls bind. bind checks each id in order inside a labelled
 * block. The first view not found aborts with NullPointerException naming its id. The constructor
 * only stores references that have already been checked.
 */
package ir.brametor.shahrsportpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.brametor.shahrsportpos.R;

/**
 * Holds the views of the activity_send_sms_to_members layout: the header buttons, the course
 * title, the member list, the message box and the send button.
 */
public final class ActivitySendSmsToMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RecyclerView memberOfCourseRecycler;

  @NonNull
  public final EditText message;

  @NonNull
  public final Button send;

  @NonNull
  public final TextView title;

  /**
   * Every argument has already been checked as non-null by bind; the order of parameters must
   * match the call in bind.
   */
  private ActivitySendSmsToMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull ImageView ivLogo,
      @NonNull RecyclerView memberOfCourseRecycler, @NonNull EditText message,
      @NonNull Button send, @NonNull TextView title) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.ivLogo = ivLogo;
    this.memberOfCourseRecycler = memberOfCourseRecycler;
    this.message = message;
    this.send = send;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendSmsToMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false and attached by hand afterwards, so
   * passing true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivitySendSmsToMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_send_sms_to_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendSmsToMembersBinding bind(@NonNull View rootView) {
    // id holds the id of the current lookup so the code after the block can report which view
    // failed.
    int id;
    // There are six lookups: backBtn, iv_logo, memberOfCourseRecycler, message, send, title. For
    // example, with send absent, four views are found, id is R.id.send at the break, and title is
    // never searched.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.memberOfCourseRecycler;
      RecyclerView memberOfCourseRecycler = ViewBindings.findChildViewById(rootView, id);
      if (memberOfCourseRecycler == null) {
        break missingId;
      }

      id = R.id.message;
      // message is looked up as a plain EditText. If the layout uses a subclass, the lookup still
      // works.
      EditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This point is reached only with all six views found. A root other than ConstraintLayout
      // throws ClassCastException here.
      return new ActivitySendSmsToMembersBinding((ConstraintLayout) rootView, backBtn, ivLogo,
          memberOfCourseRecycler, message, send, title);
    }
    // This point is reached only by a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
