/*
 * Shows the members of one course, identified by the id intent extra, in a list with a name search
 * and a print action. The member list is loaded from the server on every onResume, and members
 * holds the last successful reply, which the search filters locally. Print builds a bitmap of the
 * list on a background thread, with the logo, footer, course total and sponsor image, and sends it
 * to the Mellat or Sadad printing service. Mellat's print result comes back through
 * onActivityResult, where error codes in a fixed range are shown as toasts.
 */
package ir.brametor.shahrsportpos.Activities.ListActiveClass;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.recyclerview.widget.LinearLayoutManager;

import ir.brametor.shahrsportpos.Adapters.MemberAdapter;
import ir.brametor.shahrsportpos.Api.ApiHelper;
import ir.brametor.shahrsportpos.Api.Request.MemberCourseListRequest;
import ir.brametor.shahrsportpos.Api.Response.MemberCourseListResponse;
import ir.brametor.shahrsportpos.Api.RouteHandler.SecretaryRoute;
import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Helpers.PosDeviceHelper;
import ir.brametor.shahrsportpos.Helpers.ResponseErrorHelper;
import ir.brametor.shahrsportpos.Helpers.TokenManagerHelper;
import ir.brametor.shahrsportpos.Models.ApiError;
import ir.brametor.shahrsportpos.Pos.Models.Mellat.MelatPosConst;
import ir.brametor.shahrsportpos.Pos.PosUtils;
import ir.brametor.shahrsportpos.Pos.Services.MellatPosService;
import ir.brametor.shahrsportpos.Pos.Services.SadadPosService;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityListMemberOfCourseBinding;

import java.util.ArrayList;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListMemberOfCourseActivity extends BaseActivity {

    private SecretaryRoute secretaryRoute;
    private TokenManagerHelper tokenManagerHelper;
    private CustomToastManager toastManager;
    /**
     * Read from the id extra, or -1 when the extra is absent, and sent as-is in every member
     * request.
     */
    private int courseId;
    MemberAdapter memberAdapter;
    private ActivityListMemberOfCourseBinding binding;
    /**
     * Null until the first load succeeds; the search watcher ignores input until then.
     */
    ArrayList<MemberCourseListResponse.MemberData> members;
    /**
     * Reports which POS vendor the device belongs to. Print chooses the printing service from it.
     */
    private PosDeviceHelper posDeviceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Applies only from API 30 up to but not including API 35, making the window content fit
        // inside the system bars on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityListMemberOfCourseBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());

        toastManager = new CustomToastManager(this);
        // Setup failures are logged with the true flag and reported with a crash toast.
        try {
            ActivityHelper.HandelTopHeaderButton(this,binding.ivLogo,binding.backBtn);

            posDeviceHelper = PosDeviceHelper.getInstance(this);

            secretaryRoute = ApiHelper.GetApi(this).create(SecretaryRoute.class);
            tokenManagerHelper = TokenManagerHelper.getInstance(this);

            binding.memberOfCourseRecycler.setHasFixedSize(true);
            binding.memberOfCourseRecycler.setItemAnimator(null);
            binding.memberOfCourseRecycler.setLayoutManager(new LinearLayoutManager(this));

            // Starts empty; loadMembers fills it after the first successful reply.
            memberAdapter = new MemberAdapter(ListMemberOfCourseActivity.this, new ArrayList<>(), 0);
            binding.memberOfCourseRecycler.setAdapter(memberAdapter);

            courseId = getIntent().getIntExtra("id", -1);

            binding.title.setText(getIntent().getStringExtra("courseName"));
            // Print passes the recycler view itself to the screenshot helper rather than the
            // members list.
            binding.print.setOnClickListener(v -> Print());

             binding.userSearchInput.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {

                   if (members == null) {
                       return;
                   }
                   if (TextUtils.isEmpty(s)) {
                       memberAdapter.SetData(members);
                   } else {
                       // Matches the raw input against each full name as a case-sensitive
                       // substring, with no trimming, so a trailing space can exclude every
                       // member.
                       ArrayList<MemberCourseListResponse.MemberData> filtered = members.stream()
                               .filter(m -> m.getCustomer().GetFullName().contains(s))
                               .collect(Collectors.toCollection(ArrayList::new));
                       memberAdapter.SetData(filtered);
                   }
               }

               @Override
               public void afterTextChanged(Editable s) {

               }
           });


        } catch (Exception ex) {
            MyCrashHandler.Log(this, ex, true);
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the foreground, as well as on first display.
        loadMembers();
    }

    private void loadMembers() {
        AlertDialog loadingDialog = LoadingDialogHelper.showLoading(this);

        MemberCourseListRequest request = new MemberCourseListRequest(courseId);
        // Retrofit on Android delivers this callback on the main thread, so the views are updated
        // directly.
        secretaryRoute.GetMemberCourseList(request,tokenManagerHelper.getAccessToken()).enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<MemberCourseListResponse> call, Response<MemberCourseListResponse> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {

                        // Replaces the search source and shows the full list in the adapter,
                        // whatever text the search box holds.
                        members = response.body().getData();
                        memberAdapter.SetData(members);
                        // The count is taken right after SetData with the full list, so it is the
                        // class size, not a filtered count.
                        binding.memberNumbers.setText("تعداد اعضای کلاس: " + memberAdapter.getItemCount());

                        if (members.isEmpty()) {
                            toastManager.showToast("عضو فعالی یافت نشد", ToastType.Error);
                        }

                    } else {
                        ApiError errors = ResponseErrorHelper.GetErrorResponse(response);
                        toastManager.showToast(ResponseErrorHelper.getFirstErrorMessage(errors, "خطا در دریافت اعضا"), ToastType.Error);
                    }
                } catch (Exception ex) {
                    toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
                    MyCrashHandler.Log(ListMemberOfCourseActivity.this, ex, true);
                } finally {
                    // Closes the dialog on every onResponse path; onFailure closes it separately.
                    LoadingDialogHelper.closeLoading(loadingDialog);
                }
            }

            @Override
            public void onFailure(Call<MemberCourseListResponse> call, Throwable t) {
                toastManager.showToast(getString(R.string.networkError), ToastType.Error);
                LoadingDialogHelper.closeLoading(loadingDialog);
            }
        });
    }

    private void Print()
    {
        toastManager.showToast("در حال آماده سازی کمی صبر کنید",ToastType.Info);

        // Bitmap decoding, report rendering and the printer call run off the main thread. The
        // preparing toast is shown before the thread starts.
        Thread printThread = new Thread(() ->
        {
            try {
                Resources res = getResources();
                Bitmap defaultBitmap = BitmapFactory.decodeResource(res, R.drawable.shahr_sport);
                // The logo is scaled to a printed width of 5 cm before it is placed on the report.
                float logoWidthInCm = 5.0f;
                Bitmap resizedLogo = PosUtils.scaleLogoToWidthInCm(this, defaultBitmap, logoWidthInCm); // 5 سانت عرض

                // totalSum is 0 when the extra is missing, and courseName is null in that case.
                Bitmap bitmap = PosUtils.getRecyclerViewScreenshot(ListMemberOfCourseActivity.this,binding.memberOfCourseRecycler,resizedLogo,
                        AppUserDataHelper.getInstance(this).getUserData().getFooter(), getResources(), true,
                        getIntent().getIntExtra("totalSum",0), getIntent().getStringExtra("courseName"),
                        AppUserDataHelper.getInstance(this).getUserData().getPosSponsorImg(), null, null);
                // Devices for which isSep holds get no print call. Other devices go to the Mellat
                // service when isMellat holds, and to Sadad otherwise.
                if (!posDeviceHelper.isSep())
                {
                    if(posDeviceHelper.isMellat())
                        new MellatPosService(this).PrintBitmap(bitmap);
                    else
                        new SadadPosService(this).PrintBitmap(bitmap);
                }

                // Bitmaps are recycled once the print call returns, freeing their pixel memory.
                // The report bitmap is checked for null before use.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                if (!defaultBitmap.isRecycled()) {
                    defaultBitmap.recycle();
                }

            } catch (Exception ex) {
                toastManager.showToast(getString(R.string.appCrash),ToastType.Error);
                MyCrashHandler.Log(this,ex,true);
            }
        });
        printThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // چاپ بیت‌مپ ملت
        if (requestCode == MelatPosConst.PRINT_BITMAP) {
            if (data != null) {
                // A missing ResponseCode reads as 0, which is outside 3401 to 3409, so no toast is
                // shown. A code of 3405 shows ResponseMessage as an error toast.
                int resultCodeMelat = data.getIntExtra("ResponseCode", 0);
                String responseMessage = data.getStringExtra("ResponseMessage");
                if (resultCodeMelat >= 3401 && resultCodeMelat <= 3409) {
                    CustomToastManager toastManager = new CustomToastManager(this);
                    toastManager.showToast(responseMessage, ToastType.Error);
                }
            }
        }
    }
}
