/*
 * Lets a user view the members of one course and send them a single SMS text. onCreate sets up the
 * views, then the API route and token, then loads the member list and finally attaches the send
 * handler. This order matters because loadMembers reads courseId set in initViews and the route
 * set in initApi. Both network calls show a loading dialog and close it before handling the
 * result. Server errors are shown as the first message parsed from the error body, or a fixed
 * Persian fallback. The send request carries only the course id and the text, not any selection
 * from the list.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.brametor.shahrsportpos.Adapters.MemberAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.MemberCourseListRequest;
import ir.brametor.shahrsportpos.Api.Request.SendSmsToCourseMembersRequest;
import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.Response.SendSmsToCourseMembersResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivitySendSmsToMembersBinding;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsToMembersActivity extends BaseActivity {
    private ActivitySendSmsToMembersBinding binding;
    private TokenManagerHelper tokenManagerHelper;
    private SecretaryRoute secretaryRoute;
    private CustomToastManager toastManager;
    /**
     * Read from the intent in initViews and -1 when absent; used by both the member-list and send
     * requests.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivitySendSmsToMembersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);

        // An exception in any step skips the steps after it, so a failure in loadMembers leaves
        // the send button with no handler. The exception is logged and an app-crash toast is
        // shown. Exceptions inside the later network callbacks are not caught here.
        try {
            initViews();
            initApi();
            loadMembers();
            setupSendButton();
        } catch (Exception e) {
            // Log crash and show toast
            MyCrashHandler.Log(SendSmsToMembersActivity.this, e, false);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    private void initViews() {
        ActivityHelper.HandelTopHeaderButton(SendSmsToMembersActivity.this, binding.ivLogo, binding.backBtn);
        binding.memberOfCourseRecycler.setHasFixedSize(true);
        binding.memberOfCourseRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.memberOfCourseRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Must be set before loadMembers runs, since that call builds its request from this value.
        courseId = getIntent().getIntExtra("course_id", -1);

        binding.title.setText(getIntent().getStringExtra("course_title"));
    }

    private void initApi() {
        secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
        tokenManagerHelper = TokenManagerHelper.getInstance(this);
    }

    private void loadMembers() {
        AlertDialog loading = LoadingDialogHelper.showLoading(SendSmsToMembersActivity.this);

        MemberCourseListRequest request = new MemberCourseListRequest(courseId);
        secretaryRoute.GetMemberCourseList(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<MemberCourseListResponse>() {
            @Override
            public void onResponse(Call<MemberCourseListResponse> call, Response<MemberCourseListResponse> response) {
                // The dialog is closed before handling, so a response that fails to parse still
                // ends the loading state.
                LoadingDialogHelper.closeLoading(loading);
                handleMemberResponse(response);
            }

            @Override
            public void onFailure(Call<MemberCourseListResponse> call, Throwable throwable) {
                LoadingDialogHelper.closeLoading(loading);
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void handleMemberResponse(Response<MemberCourseListResponse> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // A null list would throw on isEmpty and land in the catch below as an app-crash
                // toast. An empty list only shows a Persian notice and leaves the recycler with no
                // adapter.
                ArrayList<MemberCourseListResponse.MemberData> members = response.body().getData();
                if (members.isEmpty()) {
                    toastManager.showToast("عضو فعالی یافت نشد", ToastType.Error);
                } else {
                    binding.memberOfCourseRecycler.setAdapter(new MemberAdapter(SendSmsToMembersActivity.this, members, 1));
                }
            } else {
                // Responses that are not successful, or that have an empty body, are parsed into
                // an ApiError and its first message is shown. The fallback text is the same string
                // the send path uses.
                ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);
                String message = ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا در ارسال پیامک");
                toastManager.showToast(message, ToastType.Error);
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(SendSmsToMembersActivity.this, e, false);
        }
    }

    private void setupSendButton() {
        binding.send.setOnClickListener(v -> {
            // The text is trimmed first, so input of only whitespace counts as empty and is
            // rejected before any loading dialog or request.
            String message = binding.message.getText().toString().trim();
            if (message.isEmpty()) {
                toastManager.showToast("پیام خالی می باشد", ToastType.Error);
                return;
            }

            sendMessageToMembers(message);
        });
    }

    private void sendMessageToMembers(String message) {
        AlertDialog loading = LoadingDialogHelper.showLoading(SendSmsToMembersActivity.this);

        SendSmsToCourseMembersRequest request = new SendSmsToCourseMembersRequest(courseId, message);
        secretaryRoute.SendSmsToCourseMembers(request, tokenManagerHelper.getAccessToken()).enqueue(new Callback<SendSmsToCourseMembersResponse>() {
            @Override
            public void onResponse(Call<SendSmsToCourseMembersResponse> call, Response<SendSmsToCourseMembersResponse> response) {
                LoadingDialogHelper.closeLoading(loading);
                handleSendResponse(response);
            }

            @Override
            public void onFailure(Call<SendSmsToCourseMembersResponse> call, Throwable throwable) {
                LoadingDialogHelper.closeLoading(loading);
                // Only transport failures reach here, and the message field keeps what was typed.
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
            }
        });
    }

    private void handleSendResponse(Response<SendSmsToCourseMembersResponse> response) {
        try {
            // Success is judged by HTTP status alone and the body is not read. The input is
            // cleared only on this branch, so after any error the text stays for another try.
            if (response.isSuccessful()) {
                binding.message.setText(""); // Clear the message input
                toastManager.showToast("پیام برای اعضا کلاس ارسال شد", ToastType.Success);
            } else {
                ApiError apiError = ResponseErrorHelper.GetErrorResponse(response);
                String message = ResponseErrorHelper.getFirstErrorMessage(apiError, "خطا در ارسال پیامک");
                toastManager.showToast(message, ToastType.Error);
            }
        } catch (Exception e) {
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(SendSmsToMembersActivity.this, e, false);
        }
    }
}
