/*
 * Routes a roll-call server reply to one of three ends: a course choice through CourseChooser, a
 * follow-up roll call through CourseRollCall, or RollCallPopupActivity filled by showPopup from
 * the reply's fields. handleRollCallResponse picks the branch from the status code and the course
 * list. It also decides what happens to the progress dialog: it closes the dialog before a choice
 * or a popup, but hands it on, still open, to the follow-up roll call. The callback sits in a
 * finally block, so it runs even when a branch throws.
 */
package ir.brametor.shahrsportpos.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ir.brametor.shahrsportpos.Activities.RollCall.RollCallPopupActivity;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;
import ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.Models.Locker;

import java.util.ArrayList;

/**
 * Turns a roll-call answer into what the user sees. 402 (and 202 from the attendance terminals)
 * with courses hands the courses back for a choice; on the terminal path a 200 for one course is
 * recorded through the given CourseRollCall; anything else opens RollCallPopupActivity: 200/201 as
 * a success, another 2xx as a roll call that went through with a warning, 405 (membership ended)
 * and the rest as an error. The callback runs once at the end.
 */
public class RollCallResponseHelper {

    public interface CourseChooser {
        void choose(ArrayList<Course> courses);
    }

    /**
     * Records the roll call of a member for a course, passing the progress dialog on; the member
     * comes first, as RollCallService.RollCallUser takes them.
     */
    public interface CourseRollCall {
        void rollCall(Integer userId, Integer courseId, String token, Context context, Object progressDialog);
    }

    /**
     * This overload passes no CourseRollCall, so the follow-up branch is never taken and a
     * single-course 200 goes straight to the popup.
     */
    public static void handleRollCallResponse(Activity activity, Context context, int code, RollCallRfidResponse res,
                                              ZkAttendanceProcessor.ProgressDialogUpdater progress,
                                              CourseChooser chooser, Runnable callback, String syncType) {
        handleRollCallResponse(activity, context, code, res, progress, chooser, callback, null, syncType);
    }

    public static void handleRollCallResponse(Activity activity, Context context, int code, RollCallRfidResponse res,
                                              ZkAttendanceProcessor.ProgressDialogUpdater progress,
                                              CourseChooser chooser, Runnable callback,
                                              CourseRollCall courseRollCall, String syncType) {
        try {
            ArrayList<Course> courses = res.getCourses();
            // The reply's own course id wins; otherwise a list of exactly one course supplies it.
            // For example, a null courseId with courses [id 7] gives 7, while two courses give
            // null.
            Integer courseId = res.getCourseId() != null ? res.getCourseId()
                    : courses != null && courses.size() == 1 ? Integer.valueOf(courses.get(0).getId()) : null;
            // A 402 or 202 whose course list is null or empty falls through to the branches below,
            // and so ends in the popup.
            if ((code == 402 || code == 202) && courses != null && !courses.isEmpty()) {
                if (progress != null) progress.closeDialog();
                chooser.choose(courses);
            } else if (courseRollCall != null && code == 200 && courseId != null) {
                courseRollCall.rollCall(res.getUserId(), courseId,
                        TokenManagerHelper.getInstance(context).getAccessToken(), context, progress);
            } else {
                if (progress != null) progress.closeDialog();
                showPopup(activity, context, code, res, syncType);
            }
        } finally {
            if (callback != null) callback.run();
        }
    }

    private static void showPopup(Activity activity, Context context, int code, RollCallRfidResponse res, String syncType) {
        // success covers only 200 and 201, while recorded covers every 2xx. A 203 therefore opens
        // an error-typed popup, with error_back_success set to true and, when the reply has no
        // message, the success default title.
        boolean success = code == 200 || code == 201;
        boolean recorded = code >= 200 && code < 300;
        // Sounds play only when syncType is "save"; any other sync type opens the popup silently.
        if ("save".equals(syncType)) {
            if (success) SoundEffectHelper.PlaySuccess(context);
            else SoundEffectHelper.RollCallError(context);
        }
        Intent intent = new Intent(activity != null ? activity : context, RollCallPopupActivity.class);
        intent.putExtra("type", success ? "success" : "error");
        intent.putExtra("title", res.getMessages() != null && !res.getMessages().isEmpty() ? res.getMessages().get(0)
                : recorded ? "حضور با موفقیت ثبت شد" : "خطا در ثبت حضور");
        intent.putExtra("syncType", syncType);
        intent.putExtra("fullname", res.getMemberFullname());
        intent.putExtra("courseName", res.getCourseTitle());
        intent.putExtra("course_title", res.getCourseTitle());
        intent.putExtra("remain", res.getRemainingSession());
        intent.putExtra("total", res.getTotalSession());
        intent.putExtra("passed", res.getPassedSession());
        intent.putExtra("totalRemainInstallmentAmount", res.getTotalRemainInstallmentAmount());
        intent.putExtra("has_unpaid_installment", (boolean) res.getHasUnpaidInstallment());
        intent.putExtra("unpaidInstallmentAmount", res.getUnpaidInstallmentAmount());
        intent.putExtra("insurance_expiration_date_persian", res.getInsuranceExpirationDatePersian());
        intent.putExtra("insurance_expiration_date", res.getInsuranceExpirationDate());
        intent.putExtra("error_back_success", !success && recorded);
        // This flag is set only for a 405 that still has sessions left, for example
        // remainingSession 3.
        intent.putExtra("error_registration_ended_but_session_remain", code == 405 && res.getRemainingSession() > 0);
        if (res.getCourseId() != null) intent.putExtra("course_id", (int) res.getCourseId());
        if (res.getUserId() != null) intent.putExtra("user_id", (int) res.getUserId());
        if (res.getCardId() != null) intent.putExtra("card_id", res.getCardId());
        ArrayList<Locker> lockers = res.getLockersAssigned();
        if (lockers != null && !lockers.isEmpty()) {
            StringBuilder names = new StringBuilder();
            // The separator goes before every name but the first, and each name is the Locker's
            // toString.
            for (Locker locker : lockers) names.append(names.length() == 0 ? "" : "، ").append(locker);
            intent.putExtra("locker_name", names.toString());
        }
        // Without an activity the popup is started from a plain context, which needs NEW_TASK.
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
