/*
 * Sends attendance (roll call) requests to the server, either for a scanned card or for a user id,
 * and passes each reply to RollCallResponseHelper. Each entry point reads two smart-locker flags
 * from the "SETTING_KEY" preferences and stamps the request with a date and the current time. It
 * then enqueues the request through CoachRoute, and the reply arrives later in a Retrofit
 * callback. A successful body and the error bodies of statuses 402 and 405 both go to the helper;
 * if it offers several courses, the operator picks one and the same method runs again with that
 * course id. Inside the callbacks, other statuses show an error popup and failures show a toast,
 * and each of these paths runs the optional callback.
 */
package ir.brametor.shahrsportpos.Service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ir.brametor.shahrsportpos.Api.Request.RollCallRfidRequest;
import ir.brametor.shahrsportpos.Api.Request.RollCallUserRequest;
import ir.brametor.shahrsportpos.Api.Response.RollCallRfidResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.CoachRoute;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.FixFormatHelper;
import ir.brametor.shahrsportpos.Helpers.Helper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.RollCallResponseHelper;
import ir.brametor.shahrsportpos.Helpers.SoundEffectHelper;
import ir.brametor.shahrsportpos.Models.Course;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ItemCourseRollCallBinding;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and keeps no fields, so all per-request state lives in the arguments
 * and in the values the callbacks capture.
 */
public final class RollCallService {
    /**
     * Card roll call that leaves the membership-ending flag false.
     */
    public static void RollCall(Runnable callback, Context context, String rfid,
                                Integer courseId, String token, CoachRoute coachRoute,
                                boolean payment, String syncType) {
        RollCall(callback, context, rfid, courseId, token, coachRoute, payment, syncType, false);
    }

    /**
     * Roll call for a scanned card. The context is cast to Activity here and again for the helper,
     * so callers must pass an Activity. The course time is the date from FixDateFormat and the
     * time from Helper.getTime, joined by one space.
     */
    public static void RollCall(Runnable callback, Context context, String rfid,
                                Integer courseId, String token, CoachRoute coachRoute,
                                boolean payment, String syncType, boolean end_membership) {
        final CustomToastManager toastManager = new CustomToastManager((Activity) context);
        String CourseTime = FixFormatHelper.FixDateFormat(new Date()) + " " + Helper.getTime();
        // Both flags default to false when they were never saved. They are read again on every
        // call, so a changed setting applies to the next scan.
        Boolean smartLockers = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKERS_KEY", false);
        Boolean smartLockersRandomAssign = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", false);

        // The call runs asynchronously. On Android, Retrofit delivers these callbacks on the main
        // thread by default, which lets the code below show dialogs and popups directly.
        coachRoute.RollCallRfid(new RollCallRfidRequest(rfid, CourseTime, syncType, courseId, payment, end_membership, smartLockers, smartLockersRandomAssign), token).enqueue(new Callback<RollCallRfidResponse>() {
            @Override
            public void onResponse(Call<RollCallRfidResponse> call, Response<RollCallRfidResponse> response) {
                try {
                    // && binds tighter than ||, so the test reads as (successful and body present)
                    // or status 402 or status 405. A 402 reply fails isSuccessful but still enters
                    // this branch, because its error body holds a roll-call result.
                    if (response.isSuccessful() && response.body() != null || response.code() == 402 || response.code() == 405) {
                        int code = response.code();
                        // For 402 and 405, Retrofit leaves body() null and puts the payload in the
                        // error body, so Gson parses that stream into the same response type. For
                        // any other code that reaches here, the typed body is used.
                        RollCallRfidResponse res = (code == 402 || code == 405)
                                ? new com.google.gson.Gson().fromJson(response.errorBody().charStream(), RollCallRfidResponse.class)
                                : response.body();
                        // Stamps the scanned card id onto the result so the handler can use it
                        // alongside the server's fields.
                        res.setCardId(rfid);
                        // No progress updater is passed here. The lambda is the course-selection
                        // hook, and callback and syncType are forwarded so the helper can finish
                        // the flow.
                        RollCallResponseHelper.handleRollCallResponse((Activity) context, context, code, res, null, courses -> {
                            // A null or empty course list means there is nothing to choose from,
                            // so no dialog opens.
                            if (courses == null || courses.isEmpty())
                                return;
                            // Builds a list adapter that shows one row per course, each with that
                            // course's title.
                            ArrayAdapter<Course> adapter = new ArrayAdapter<Course>(
                                    context.getApplicationContext(), R.layout.item_course_roll_call, courses) {
                                @SuppressLint("ViewHolder")
                                @NonNull
                                @Override
                                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    View v;
                                    ItemCourseRollCallBinding binding;
                                    // A new row is inflated and bound once, and its binding is
                                    // stored in the view tag. A recycled row reads the binding
                                    // back from the tag, so the tag must be set whenever a row is
                                    // inflated.
                                    if (convertView == null) {
                                        v = LayoutInflater.from(context).inflate(R.layout.item_course_roll_call, parent, false);
                                        binding = ItemCourseRollCallBinding.bind(v);
                                        v.setTag(binding);
                                    } else {
                                        v = convertView;
                                        binding = (ItemCourseRollCallBinding) v.getTag();
                                    }
                                    binding.tvCourseName.setText(courses.get(position).getTitle());
                                    return v;
                                }
                            };
                            // Tapping a row restarts the whole roll call with the chosen course id
                            // and every other argument unchanged. That sends a fresh request, and
                            // the same callback goes to the repeated call.
                            new AlertDialog.Builder(context).setTitle("دوره مورد نظر خود انتخاب کنید").setAdapter(adapter, (dialog, which) -> {
                                Integer newCourseId = courses.get(which).getId();
                                RollCall(callback, context, rfid, newCourseId, token, coachRoute, payment, syncType, end_membership);
                            }).create().show();
                        }, callback, syncType);
                    } else {
                        // The error sound plays only for the "save" sync type. A null syncType
                        // would throw here, and the catch below would then show the crash toast.
                        if (syncType.equals("save"))
                            SoundEffectHelper.RollCallError(context);
                        // Uses the first error message taken from the parsed error response, or
                        // the default text when none is found.
                        String errorMessage = ResponseErrorHelper.getFirstErrorMessage(
                            ResponseErrorHelper.GetErrorResponse(response),
                            "خطا در ثبت حضور"
                        );
                        // ActivityHelper.ShowPopup reads this bundle: an error type, the message
                        // as title, a close_time of 7 and the sync type.
                        Bundle bundl = new Bundle();
                        bundl.putString("type", "error");
                        bundl.putString("title", errorMessage);
                        bundl.putInt("close_time", 7);
                        bundl.putString("syncType", syncType);
                        ActivityHelper.ShowPopup(context, bundl);
                        // Runs after the popup so the caller knows the request has ended, even
                        // though it failed.
                        if (callback != null) callback.run();
                    }
                } catch (Exception ex) {
                    toastManager.showToast(context.getString(R.string.appCrash), ToastType.Error);
                    if (callback != null) callback.run();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RollCallRfidResponse> call, @NonNull Throwable t) {
                // The request never got an HTTP reply (no connection, timeout and similar), so a
                // network-error toast replaces the popup.
                toastManager.showToast(context.getString(R.string.networkError), ToastType.Error);
                if (callback != null) callback.run();
            }
        });
    }

    /**
     * User roll call with no progress updater and ignoreEndDate false.
     */
    public static void RollCallUser(Runnable callback, Context context, Integer userId,
                                    Integer courseId, String token, CoachRoute coachRoute,
                                    boolean payment, String syncType) {
        RollCallUser(callback, context, userId, courseId, token, coachRoute, payment, syncType, null);
    }

    /**
     * User roll call with a progress updater and ignoreEndDate false.
     */
    public static void RollCallUser(Runnable callback, Context context, Integer userId,
                                    Integer courseId, String token, CoachRoute coachRoute,
                                    boolean payment, String syncType, final ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor.ProgressDialogUpdater progressUpdater) {
        RollCallUser(callback, context, userId, courseId, token, coachRoute, payment, syncType, progressUpdater, false);
    }

    /**
     * Roll call by user id that also works from a non-Activity context. In that case there is no
     * toast manager, the helper gets a null activity, and course choice is sent out as a
     * broadcast.
     */
    public static void RollCallUser(Runnable callback, Context context, Integer userId,
                                    Integer courseId, String token, CoachRoute coachRoute,
                                    boolean payment, String syncType, final ir.brametor.shahrsportpos.Helpers.Zk.ZkAttendanceProcessor.ProgressDialogUpdater progressUpdater, boolean ignoreEndDate) {
        // Null when the context is not an Activity, so every toast below is guarded by a null
        // check.
        final CustomToastManager toastManager = context instanceof Activity ? new CustomToastManager((Activity) context) : null;
        String CourseTime = FixFormatHelper.FixDateFormat(new Date()) + " " + Helper.getTime();

        // Each stage updates the progress message when an updater is given; with null, the updates
        // are skipped.
        if (progressUpdater != null) {
            progressUpdater.updateMessage("در حال آماده‌سازی درخواست...");
        }

        Boolean smartLockers = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKERS_KEY", false);
        Boolean smartLockersRandomAssign = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", false);
        // ignoreEndDate and the two smart-locker flags go into the request, and the fifth argument
        // is always null here.
        RollCallUserRequest request = new RollCallUserRequest(userId, CourseTime, syncType, courseId, null, payment, ignoreEndDate, smartLockers, smartLockersRandomAssign);

        if (progressUpdater != null) {
            progressUpdater.updateMessage("در حال ارسال درخواست به سرور...");
        }

        // This outer try covers building and enqueuing the call. Exceptions thrown later inside
        // the callbacks are caught there instead.
        try {
            Call<RollCallRfidResponse> call = coachRoute.RollCallUser(request, token);

            // This message is set just before the call is enqueued, because the reply only arrives
            // later in onResponse.
            if (progressUpdater != null) {
                progressUpdater.updateMessage("در حال دریافت پاسخ از سرور...");
            }

            call.enqueue(new Callback<RollCallRfidResponse>() {
                @Override
                public void onResponse(Call<RollCallRfidResponse> call, Response<RollCallRfidResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null || response.code() == 402 || response.code() == 405) {
                            int code = response.code();
                            // Same 402/405 handling as the card path: the error body is parsed
                            // with Gson into the response type.
                            RollCallRfidResponse res = (code == 402 || code == 405)
                                    ? new com.google.gson.Gson().fromJson(response.errorBody().charStream(), RollCallRfidResponse.class)
                                    : response.body();
                            Activity activity = (context instanceof Activity) ? (Activity) context : null;
                            // Records the course id that was requested, which may be null, on the
                            // result before it goes to the helper.
                            res.setCourseId(courseId);
                            // Unlike the card path, the progress updater is forwarded so the
                            // helper can update or close the dialog.
                            RollCallResponseHelper.handleRollCallResponse(activity, context, code, res, progressUpdater, courses -> {
                                if (courses == null || courses.isEmpty())
                                    return;
                                // A picker dialog needs an Activity window, so other contexts fall
                                // through to the broadcast branch.
                                if (context instanceof Activity) {
                                    ArrayAdapter<Course> adapter = new ArrayAdapter<Course>(
                                            context.getApplicationContext(), R.layout.item_course_roll_call, courses) {
                                        @SuppressLint("ViewHolder")
                                        @NonNull
                                        @Override
                                        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                            View v;
                                            ItemCourseRollCallBinding binding;
                                            if (convertView == null) {
                                                v = LayoutInflater.from(context).inflate(R.layout.item_course_roll_call, parent, false);
                                                binding = ItemCourseRollCallBinding.bind(v);
                                                v.setTag(binding);
                                            } else {
                                                v = convertView;
                                                binding = (ItemCourseRollCallBinding) v.getTag();
                                            }
                                            binding.tvCourseName.setText(courses.get(position).getTitle());
                                            return v;
                                        }
                                    };
                                    new AlertDialog.Builder(context).setTitle("دوره مورد نظر خود انتخاب کنید").setAdapter(adapter, (dialog, which) -> {
                                        Integer newCourseId = courses.get(which).getId();
                                        // The repeated call keeps the same progress updater and
                                        // ignoreEndDate, and only the course id changes.
                                        RollCallUser(callback, context, userId, newCourseId, token, coachRoute, payment, syncType, progressUpdater, ignoreEndDate);
                                    }).create().show();
                                } else {
                                    // setPackage limits delivery to receivers in this app. The
                                    // extras carry the user id, the course list, the token, the
                                    // payment flag under "check" and the course title from the
                                    // response, so a receiver can start course selection itself.
                                    Intent intent = new Intent("ROLLCALL_COURSE_SELECTION");
                                    intent.setPackage(context.getPackageName());
                                    intent.putExtra("userId", userId);
                                    intent.putExtra("courses", courses);
                                    intent.putExtra("token", token);
                                    intent.putExtra("check", payment);
                                    intent.putExtra("course_title", res.getCourseTitle());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.getApplicationContext().sendBroadcast(intent);
                                }
                            }, callback, syncType);
                        } else {
                            // The progress dialog is closed before the error popup, so the popup
                            // is not left behind it.
                            if (progressUpdater != null)
                                progressUpdater.closeDialog();

                            // Same error sound, message lookup and popup bundle as the card path.
                            if (syncType.equals("save"))
                                SoundEffectHelper.RollCallError(context);
                            String errorMessage = ResponseErrorHelper.getFirstErrorMessage(
                                    ResponseErrorHelper.GetErrorResponse(response),
                                    "خطا در ثبت حضور"
                            );
                            Bundle bundl = new Bundle();
                            bundl.putString("type", "error");
                            bundl.putString("title", errorMessage);
                            bundl.putInt("close_time", 7);
                            bundl.putString("syncType", syncType);
                            ActivityHelper.ShowPopup(context, bundl);
                            if (callback != null) callback.run();
                        }
                    } catch (Exception ex) {
                        // Without an Activity there is no toast manager, so a crash while handling
                        // the reply only runs the callback.
                        if (toastManager != null)
                            toastManager.showToast(context.getString(R.string.appCrash), ToastType.Error);
                        if (callback != null) callback.run();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RollCallRfidResponse> call, @NonNull Throwable t) {
                    // The progress dialog is closed on a network failure as well, so it never
                    // stays open after the request ends.
                    if (progressUpdater != null)
                        progressUpdater.closeDialog();

                    if (toastManager != null)
                        toastManager.showToast(context.getString(R.string.networkError), ToastType.Error);
                    if (callback != null) callback.run();
                }
            });
        } catch (Exception ex) {
            // Reached when creating or enqueuing the call throws; the toast appears only for
            // Activity contexts.
            if (toastManager != null)
                toastManager.showToast(context.getString(R.string.appCrash), ToastType.Error);
        }
    }

    /**
     * Dated user roll call with ignoreEndDate false.
     */
    public static void RollCallUser(Runnable callback, Context context, Integer userId,
                                    Integer courseId, String token, CoachRoute coachRoute, String date,
                                    boolean payment, String syncType) {
        RollCallUser(callback, context, userId, courseId, token, coachRoute, date, payment, syncType, false);
    }

    /**
     * User roll call for a caller-given date string, joined with the current time. It uses no
     * progress updater and needs an Activity context. Unlike the other paths, it stamps neither a
     * card id nor a course id on the result.
     */
    public static void RollCallUser(Runnable callback, Context context, Integer userId,
                                    Integer courseId, String token, CoachRoute coachRoute, String date,
                                    boolean payment, String syncType, boolean ignoreEndDate) {
        final CustomToastManager toastManager = new CustomToastManager((Activity) context);
        String CourseTime = date + " " + Helper.getTime();
        Boolean smartLockers = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKERS_KEY", false);
        Boolean smartLockersRandomAssign = context.getSharedPreferences("SETTING_KEY", Context.MODE_PRIVATE).getBoolean("SMART_LOCKER_RANDOM_ASSIGN_KEY", false);
        RollCallUserRequest request = new RollCallUserRequest(userId, CourseTime, syncType, courseId, null, payment, ignoreEndDate, smartLockers, smartLockersRandomAssign);
        // Enqueued directly, and the outcomes follow the same branches as the card path.
        coachRoute.RollCallUser(request, token).enqueue(new Callback<RollCallRfidResponse>() {
            @Override
            public void onResponse(Call<RollCallRfidResponse> call, Response<RollCallRfidResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null || response.code() == 402 || response.code() == 405) {
                        int code = response.code();
                        // For 402 and 405, the error body is parsed into the response type before
                        // it goes to the handler.
                        RollCallRfidResponse res = (code == 402 || code == 405)
                                ? new com.google.gson.Gson().fromJson(response.errorBody().charStream(), RollCallRfidResponse.class)
                                : response.body();
                        // The course-selection hook always uses a dialog, because this overload
                        // assumes an Activity.
                        RollCallResponseHelper.handleRollCallResponse((Activity) context, context, code, res, null, courses -> {
                            if (courses == null || courses.isEmpty())
                                return;
                            ArrayAdapter<Course> adapter = new ArrayAdapter<Course>(
                                    context.getApplicationContext(), R.layout.item_course_roll_call, courses) {
                                @SuppressLint("ViewHolder")
                                @NonNull
                                @Override
                                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                    View v;
                                    ItemCourseRollCallBinding binding;
                                    if (convertView == null) {
                                        v = LayoutInflater.from(context).inflate(R.layout.item_course_roll_call, parent, false);
                                        binding = ItemCourseRollCallBinding.bind(v);
                                        v.setTag(binding);
                                    } else {
                                        v = convertView;
                                        binding = (ItemCourseRollCallBinding) v.getTag();
                                    }
                                    binding.tvCourseName.setText(courses.get(position).getTitle());
                                    return v;
                                }
                            };
                            // The picker lists the offered courses, and a tap starts the dated
                            // roll call again for that course.
                            new AlertDialog.Builder(context).setTitle("دوره مورد نظر خود انتخاب کنید").setAdapter(adapter, (dialog, which) -> {
                                Integer newCourseId = courses.get(which).getId();
                                // The course re-entry calls the overload that keeps the supplied
                                // date. It passes no progress updater.
                                RollCallUser(callback, context, userId, newCourseId, token, coachRoute, date, payment, syncType, ignoreEndDate);
                            }).create().show();
                        }, callback, syncType);
                    } else {
                        // Same error sound, message lookup and popup as the other paths, followed
                        // by the callback.
                        if (syncType.equals("save"))
                            SoundEffectHelper.RollCallError(context);
                        String errorMessage = ResponseErrorHelper.getFirstErrorMessage(
                            ResponseErrorHelper.GetErrorResponse(response),
                            "خطا در ثبت حضور"
                        );
                        Bundle bundl = new Bundle();
                        bundl.putString("type", "error");
                        bundl.putString("title", errorMessage);
                        bundl.putInt("close_time", 7);
                        bundl.putString("syncType", syncType);
                        ActivityHelper.ShowPopup(context, bundl);
                        if (callback != null) callback.run();
                    }
                } catch (Exception ex) {
                    // A crash while handling the reply shows a toast and still runs the callback.
                    toastManager.showToast(context.getString(R.string.appCrash), ToastType.Error);
                    if (callback != null) callback.run();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RollCallRfidResponse> call, @NonNull Throwable t) {
                // A network failure shows a toast and runs the callback, the same as the card
                // path.
                toastManager.showToast(context.getString(R.string.networkError), ToastType.Error);
                if (callback != null) callback.run();
            }
        });
    }
}
