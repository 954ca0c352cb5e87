/*
 * Hosts the multi-step course definition form. It puts the user's complex id into an
 * activity-scoped CourseDefinitionSharedViewModel, shows Step1GeneralFragment, and then reacts to
 * the view model's LiveData. Navigation events swap in the matching step fragment, and the loading
 * flag opens or closes a progress dialog. A server message closes the screen after three seconds,
 * and error strings become toasts. Fragments get the same view model through the activity, so the
 * state each step writes is shared with the others.
 */
package ir.brametor.shahrsportpos.Activities.CourseDefinition;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ir.brametor.shahrsportpos.Class.BaseActivity;
import ir.brametor.shahrsportpos.Enums.ToastType;
import ir.brametor.shahrsportpos.Helpers.ActivityHelper;
import ir.brametor.shahrsportpos.Helpers.AppUserDataHelper;
import ir.brametor.shahrsportpos.Helpers.CustomToastManager;
import ir.brametor.shahrsportpos.Helpers.LoadingDialogHelper;
import ir.brametor.shahrsportpos.Helpers.MyCrashHandler;
import ir.brametor.shahrsportpos.Models.CourseDefinition.CourseDefinitionSharedViewModel;
import ir.brametor.shahrsportpos.R;
import ir.brametor.shahrsportpos.databinding.ActivityCourseDefinitionBinding;

public class CourseDefinitionActivity extends BaseActivity {
    ActivityCourseDefinitionBinding binding;
    private CourseDefinitionSharedViewModel viewModel;
    CustomToastManager toastManager;
    private int currentStep = 1;
    /**
     * Holds the dialog opened by the latest true loading value, so a later false value can close
     * it. It stays null until loading first turns true.
     */
    AlertDialog loading = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied only from API 30 up to, but not including, API 35. On other versions the window
        // keeps its default system-bar fitting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < 35) {
            getWindow().setDecorFitsSystemWindows(true);
        }

        binding = ActivityCourseDefinitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupKeyboardAboveButton(binding.getRoot());
        toastManager = new CustomToastManager(CourseDefinitionActivity.this);

        int currentComplexId = AppUserDataHelper.getInstance(this).getUserData().getComplexId();
        viewModel = new ViewModelProvider(this).get(CourseDefinitionSharedViewModel.class);
        // Set before the first fragment is committed. The commit runs later, so
        // Step1GeneralFragment already finds this id when it fetches sport fields in
        // onViewCreated.
        viewModel.currentComplexId.setValue(currentComplexId);

        try {
            ActivityHelper.HandelTopHeaderButton(CourseDefinitionActivity.this, binding.ivLogo, binding.backBtn);

            // On recreation the fragment manager restores the current step itself, so adding Step1
            // again would put a second copy on top.
            if (savedInstanceState == null) {
                loadFragment(new Step1GeneralFragment());
            }

            // Each event value builds a fresh fragment. Values without a case here are ignored.
            viewModel.getNavigateToFragmentEvent().observe(this, step -> {
                switch (step) {
                    case STEP2_PERIODIC:
                        loadFragment(new Step2PeriodicFragment());
                        break;
                    case STEP2_MONTHLY:
                        loadFragment(new Step2MonthlyFragment());
                        break;
                    case STEP2_TERMIC:
                        loadFragment(new Step2TermicFragment());
                        break;
                    case STEP3_MORE_DATA:
                        loadFragment(new Step3MoreDataFragment());
                        break;
                    case STEP_FINAL:
                        loadFragment(new StepFinalFragment());
                        break;
                }
            });

            viewModel.getIsLoading().observe(this, isLoading -> {
                if (isLoading)
                    loading = LoadingDialogHelper.showLoading(CourseDefinitionActivity.this);
                else if (loading != null)
                    LoadingDialogHelper.closeLoading(loading);
            });

            viewModel.getServerResponseMessage().observe(this, message -> {
                if (message != null) {
                    toastManager.showToast(message, ToastType.Info);
                    // The toast appears first and the activity closes 3000 ms later, which leaves
                    // time to read the result. A null message does nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(this::finish, 3000);
                }
            });

            viewModel.getErrorLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@org.jetbrains.annotations.Nullable String error) {
                    toastManager.showToast(error, ToastType.Error);
                }
            });
        } catch (Exception ex) {
            // Any exception while wiring the header or the observers gets a generic crash toast
            // and goes to the crash logger, and the activity stays open.
            toastManager.showToast(getString(R.string.appCrash), ToastType.Error);
            MyCrashHandler.Log(CourseDefinitionActivity.this, ex, true);
        }

    }

    /**
     * Each step after the first goes on the back stack, so the back button returns to the
     * previous step with its view rebuilt from the shared view model.
     */
    private void loadFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment);
        // Only a step that replaces an existing fragment goes on the back stack. The first step
        // does not, so pressing back from it leaves the activity instead of showing an empty
        // container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null)
            transaction.addToBackStack(null); // اجازه بازگشت با دکمه back
        transaction.commit();
    }
}
