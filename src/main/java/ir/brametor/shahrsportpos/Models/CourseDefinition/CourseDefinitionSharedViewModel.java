/*
 * Keeps every value of the multi-step course-definition form as a LiveData field, so the fragments
 * that share this ViewModel read and write one state. Sport fields, categories and coaches are
 * loaded through a repository created in the constructor. Each fetch sets isLoading to true, and
 * its callback sets it back to false and publishes either the list or a message into the shared
 * errorLiveData. Sessions and chosen coaches are edited in place through add and remove methods.
 * submitDataToServer builds a CourseDefinitionRequest from the current values, mapping enums to
 * numeric strings and branching on the registration type, then reports the server's answer through
 * serverResponseMessage or errorLiveData.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import ir.brametor.shahrsportpos.Api.Request.CourseDefinitionRequest;
import ir.brametor.shahrsportpos.Models.Category;
import ir.brametor.shahrsportpos.Models.Coach;
import ir.brametor.shahrsportpos.Models.SportField;

import java.util.ArrayList;
import java.util.List;

/**
 * Most form fields are public MutableLiveData, so views bind and write them directly. Only the
 * loaded lists, the loading flag and the messages are private, each exposed read-only through a
 * getter.
 */
public class CourseDefinitionSharedViewModel extends ViewModel {

    // ============================================================
    // Step 1: General Information
    // ============================================================
    public MutableLiveData<Integer> currentComplexId = new MutableLiveData<>();
    /**
     * The selected sport field; its id becomes the only entry of fieldSports in the request.
     */
    public MutableLiveData<SportField> sportField = new MutableLiveData<>();
    /**
     * Sent as the request title; deviceTitle below is sent as displayTitle.
     */
    public MutableLiveData<String> webTitle = new MutableLiveData<>();
    public MutableLiveData<String> deviceTitle = new MutableLiveData<>();

    /**
     * Sent as price; a null value is sent as "0".
     */
    public MutableLiveData<Integer> tuitionFee = new MutableLiveData<>();

    /**
     * Mapped in buildServerPayload to "0" for MALE, "1" for FEMALE, "2" for FAMILY and "3" for
     * NO_MATTER; null leaves gender unset.
     */
    public MutableLiveData<Gender> gender = new MutableLiveData<>();

    /**
     * Chooses the TERM, MONTHLY or PERIODIC branch of buildServerPayload; null skips all the time
     * and price logic.
     */
    public MutableLiveData<RegistrationType> registrationType = new MutableLiveData<>();


    /**
     * The list of sport fields offered for selection, kept apart from the single selection held in
     * sportField.
     */
    private MutableLiveData<List<SportField>> sportFieldsLiveData = new MutableLiveData<>();

    /**
     * One error channel shared by all three fetches and by submit, so a later failure overwrites
     * an earlier message.
     */
    private MutableLiveData<String> errorLiveData = new MutableLiveData<>();

    public LiveData<List<SportField>> getSportFieldsLiveData() {
        return sportFieldsLiveData;
    }

    public LiveData<String> getErrorLiveData() {
        return errorLiveData;
    }


    /**
     * Sets isLoading before the call, because a callback can set it back to false.
     */
    public void fetchSportFields(int complexId) {
        isLoading.setValue(true);
        repository.loadSportFields(complexId, new OnSportFieldsLoadedCallback() {
            @Override
            public void onSuccess(ArrayList<SportField> fields) {
                // setValue is allowed only on the main thread, so this callback has to be
                // delivered there.
                sportFieldsLiveData.setValue(fields);
                isLoading.setValue(false);

            }

            @Override
            public void onError(String errorMessage) {
                isLoading.setValue(false);
                errorLiveData.setValue(errorMessage);
            }
        });


    }


    /**
     * Starts as an empty mutable list, so addSession can work before any observer exists. The same
     * list instance is mutated and then set again to notify observers.
     */
    public MutableLiveData<List<CourseSession>> sessions = new MutableLiveData<>(new ArrayList<>());

    /**
     * Each session gets the next number as its id, and ids are never reused. For example, two adds
     * give ids "1" and "2"; removing the first and adding again gives "3", not "1".
     */
    private int idCounter = 1;

    // --- توابع مدیریت لیست ---

    public LiveData<List<CourseSession>> getSessionsList() {
        // View از این Getter برای Observe کردن استفاده می‌کند
        return sessions;
    }

    // تابع افزودن یک session جدید به لیست
    public void addSession(String start, String end, String weekDayCode, String weekDayText) {
        // A null list is skipped silently; the initial value above keeps the list from being null
        // unless a caller sets it to null.
        List<CourseSession> currentList = sessions.getValue();
        if (currentList != null) {
            currentList.add(new CourseSession(String.valueOf(idCounter++), start, end, weekDayCode, weekDayText));
            // 💡 مهم: مقدار جدید را به LiveData تخصیص دهید تا Adapter/LiveData بلافاصله آپدیت شود.
            sessions.setValue(currentList);
        }

    }

    // از این تابع برای حذف استفاده کنید
    public void removeSession(int position) {
        // position is an index into the list, not a session id; out-of-range indices do nothing.
        List<CourseSession> currentList = sessions.getValue();
        // افزودن شرط بررسی تعداد طول لیست برای جلوگیری از خطای IndexOutOfBoundsException
        if (currentList != null && position >= 0 && position < currentList.size()) {
            currentList.remove(position);
            sessions.setValue(currentList);
        }

    }

    /**
     * buildServerPayload sends this string as timeObjects. Gson serializes each CourseSession's
     * fields, and a null or empty list becomes "[]".
     */
    public String getServerJsonPayloadSessions() {
        List<CourseSession> currentList = sessions.getValue();
        if (currentList != null && !currentList.isEmpty()) {
            // تبدیل کل لیست به یک رشته JSON Array واحد
            return new Gson().toJson(currentList);
        }
        return "[]"; // اگر لیست خالی بود
    }


    /**
     * startDate and endDate are sent only in the TERM branch.
     */
    public MutableLiveData<String> startDate = new MutableLiveData<>(); // Shamsi Date
    public MutableLiveData<String> endDate = new MutableLiveData<>();
    // Has Registration Deadline Date or not
    // if Has
    public MutableLiveData<String> registrationDeadline = new MutableLiveData<>();
    //---------------------------------------------------------------
    // Payment method radio buttons
    public MutableLiveData<PaymentMethod> paymentMethod = new MutableLiveData<>(PaymentMethod.PER_SESSION);
    // in partially date or per session method
    public MutableLiveData<String> partlyDeadLineDate = new MutableLiveData<>(); // Date string
    /**
     * Per-session price, sent as priceForSession only for TERM with the PER_SESSION payment
     * method.
     */
    public MutableLiveData<Integer> sessionTuition = new MutableLiveData<>(0);
    //---------------------------------------------------------------
    //Installment  switch

    public MutableLiveData<Boolean> isInstallment = new MutableLiveData<>(false);
    /**
     * Defaults to 2 and is sent as installmentCount only when isInstallment is true; otherwise the
     * count is sent as "1".
     */
    public MutableLiveData<Integer> instllmentNum = new MutableLiveData<>(2);
    /**
     * Due date and minimum amount below are also sent only when isInstallment is true; the amount
     * becomes "0" otherwise.
     */
    public MutableLiveData<String> installmentDeadLineDate = new MutableLiveData<>(); // Date string
    public MutableLiveData<Integer> installmentAmount = new MutableLiveData<>(0);
//MONTHLY

    public MutableLiveData<MonthlyEndType> monthlyEndType = new MutableLiveData<>(MonthlyEndType.END_OF_CURRENT_MONTH);
    /**
     * Sent as priceForSession in the MONTHLY branch.
     */
    public MutableLiveData<Integer> sessionPrice = new MutableLiveData<>(0);
    //FOR (Monthly Type)
    public MutableLiveData<Integer> totalSessionsMonthly = new MutableLiveData<>(0);
    /**
     * Sent as expirationRemainingDayCount in the PERIODIC branch.
     */
    public MutableLiveData<Integer> courseDuration = new MutableLiveData<>(0);
    //Session number for PERIODIC Type
    public MutableLiveData<Integer> totalSessionsPeriodic = new MutableLiveData<>(1);
    /**
     * Sent as priceForSession in the PERIODIC branch.
     */
    public MutableLiveData<Integer> optionalSessionAmount = new MutableLiveData<>(0);


    // ============================================================
    // Step 3: More Information
    // ============================================================

    public MutableLiveData<String> startAgeLimit = new MutableLiveData<>();
    /**
     * Both age limits get " 00:00:00" appended before sending, so a value X becomes "X 00:00:00";
     * a null limit leaves that field unset.
     */
    public MutableLiveData<String> endAgeLimit = new MutableLiveData<>();

    /**
     * Sent as capacity; the default is 70, and null is sent as "0".
     */
    public MutableLiveData<Integer> courseCapacity = new MutableLiveData<>(70); // number

    public MutableLiveData<Boolean> sendSMS = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> singleSession = new MutableLiveData<>(false);

    // Amount of payment
    public MutableLiveData<Integer> singleSessionAmount = new MutableLiveData<>(0);

    /**
     * The chosen category. Only an id above 0 reaches the request, so choosing the id-0 entry that
     * fetchCategories inserts sends an empty categories list.
     */
    public MutableLiveData<Category> categoryField = new MutableLiveData<>();
    // For new list data
    private MutableLiveData<List<Category>> categoriesLiveData = new MutableLiveData<>();

//----------
    public MutableLiveData<Coach> coacheField = new MutableLiveData<>();
    // For new list data
    private MutableLiveData<List<Coach>> coachesLiveData = new MutableLiveData<>();
    /**
     * The coaches chosen for this course, whose ids are sent. This is separate from
     * coachesLiveData, which holds the options loaded from the server.
     */
    public MutableLiveData<List<Coach>> coaches = new MutableLiveData<>(new ArrayList<>());


    // ============================================================
    // Wizard navigation (handling when to switch tabs)
    // ============================================================
    // Event to show which step the Shell is currently on

    public MutableLiveData<CourseDefinitionSteps> navigateToFragmentEvent =
            new MutableLiveData<>(CourseDefinitionSteps.STEP1_GENERAL_DATA);

    /**
     * One flag shared by every fetch and by submit. With overlapping requests, the first one to
     * finish sets it to false while others are still pending.
     */
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    //Small UI message, Toast, Error message
    private final MutableLiveData<String> serverResponseMessage = new MutableLiveData<>();

    //Repository instance does not need the Context here
    private CourseDefinitionRepository repository;

    public CourseDefinitionSharedViewModel() {

        // Each ViewModel instance gets its own repository.
        repository = new CourseDefinitionRepository();

    }
// --- توابع مدیریت لیست ---


    public LiveData<List<Category>> getCategoriesLiveData() {
        return categoriesLiveData;
    }

    public LiveData<List<Coach>> getCoachesLiveData() {
        return coachesLiveData;
    }


    /**
     * On a cache hit the repository calls back before loadCategories returns, so isLoading goes
     * true and then false within this call.
     */
    public void fetchCategories(int complexId) {
        isLoading.setValue(true);
        repository.loadCategories(complexId, new OnCategoriesLoadedCallback() {
            @Override
            public void onSuccess(ArrayList<Category> fields) {
                // Every delivery gets its own placeholder at index 0, since the repository caches
                // the list before this insertion. For example, 3 stored categories reach observers
                // as 4 items, with id 0 first.
                fields.add(0, new Category(0, "بدون دسته بندی"));
                categoriesLiveData.setValue(fields);
                isLoading.setValue(false);

            }

            @Override
            public void onError(String errorMessage) {
                isLoading.setValue(false);
                errorLiveData.setValue(errorMessage);
            }
        });


    }

    /**
     * Same loading and error handling as fetchCategories, without a placeholder entry.
     */
    public void fetchCoaches(int complexId) {
        isLoading.setValue(true);
        repository.loadCoaches(complexId, new OnCoachesLoadedCallback() {
            @Override
            public void onSuccess(ArrayList<Coach> fields) {
                coachesLiveData.setValue(fields);
                isLoading.setValue(false);

            }

            @Override
            public void onError(String errorMessage) {
                isLoading.setValue(false);
                errorLiveData.setValue(errorMessage);
            }
        });


    }

    // Various coaches
    public LiveData<List<Coach>> getCoaches() {

        return coaches;
    }

    /**
     * Duplicates are not rejected; adding the same coach twice sends its id twice in coachIds.
     */
    public void addCoach(Coach coach) {

        List<Coach> currentList = coaches.getValue();
        if (currentList != null) {
            currentList.add(coach);
            coaches.setValue(currentList);
        }

    }

    public void removeCoach(int position) {
        List<Coach> currentList = coaches.getValue();
        if (currentList != null && position >= 0 && position < currentList.size()) {
            currentList.remove(position);
            coaches.setValue(currentList);
        }
    }


    /**
     * Returns "[]" for a null or empty list, otherwise the Gson JSON of every chosen coach.
     */
    public String getServerJsonPayloadCoaches() {
        List<Coach> currentList = coaches.getValue();
        if (currentList == null || currentList.isEmpty()) {
            return "[]";
        }
        return new Gson().toJson(currentList);
    }


    public LiveData<CourseDefinitionSteps> getNavigateToFragmentEvent() {
        return navigateToFragmentEvent;
    }


    public LiveData<Boolean> getIsLoading() {
        return isLoading;
    }

    public LiveData<String> getServerResponseMessage() {
        return serverResponseMessage;
    }


    /**
     * Reads the current LiveData values at call time and turns every field into a string, since
     * the request carries its values as strings.
     */
    private CourseDefinitionRequest buildServerPayload() {
        CourseDefinitionRequest request = new CourseDefinitionRequest();

        // --- 1. Information general and constant fields
        if (currentComplexId.getValue() != null)
            request.setCoursableId(String.valueOf(currentComplexId.getValue()));
        // Fixed owner type and status, identical for every course.
        request.setCoursableType("App\\Models\\Complex");
        request.setStatus("1");
        request.setTitle(webTitle.getValue());
        request.setDisplayTitle(deviceTitle.getValue());
        request.setPrice(String.valueOf(tuitionFee.getValue() != null ? tuitionFee.getValue() : 0));


        request.setCapacity(courseCapacity.getValue() != null ? String.valueOf(courseCapacity.getValue()) : "0");

        // age limit
        if (startAgeLimit.getValue() != null)
            request.setMinBirthDateTime(startAgeLimit.getValue() + " 00:00:00");
        if (endAgeLimit.getValue() != null)
            request.setMaxBirthDateTime(endAgeLimit.getValue() + " 00:00:00");


        // --- 2. Single session price ---
        request.setSingleSessionRegistrationPrice(String.valueOf(singleSessionAmount.getValue()));

        // --- 3. Lists (IDs) ---
        // لیست مربیان
        List<String> coachIds = new ArrayList<>();
        // Relies on coaches holding a list; it starts with an empty one, which gives an empty
        // coachIds list.
        for (Coach c : coaches.getValue()) {
            coachIds.add(String.valueOf(c.getId()));
        }
        request.setCoachIds(coachIds);

        // لیست دسته بندی
        List<String> catIds = new ArrayList<>();
        // The check on id > 0 drops the placeholder inserted by fetchCategories.
        if (categoryField.getValue() != null && categoryField.getValue().getId() > 0) {
            catIds.add(String.valueOf(categoryField.getValue().getId()));
        }
        request.setCategories(catIds);

        List<String> sportFieldList = new ArrayList<>();
        if (sportField.getValue() != null) {
            sportFieldList.add(String.valueOf(sportField.getValue().getId()));
        }
        request.setFieldSports(sportFieldList);

        // --- 4. Gender Mapping ---
        if (gender.getValue() != null) {
            switch (gender.getValue()) {
                case MALE:
                    request.setGender("0");
                    break;
                case FEMALE:
                    request.setGender("1");
                    break;
                case FAMILY:
                    request.setGender("2");
                    break;
                case NO_MATTER:
                    request.setGender("3");
                    break;
            }
        }

        // =========================================================
        // 2. Logic RegistrationType (Switch)
        // =========================================================
        RegistrationType type = registrationType.getValue();
        if (type != null) {
            switch (type) {
                case TERM:
                    // --- Details For TERM ---
                    request.setTimeType("1"); // 1: Term
                    // A term course sends no expiration type; MONTHLY and PERIODIC set one.
                    request.setExpirationType(null);

                    request.setStartDate(startDate.getValue());
                    request.setEndDate(endDate.getValue());

                    // تکمیل ثبت نام (اجباری در Term) -> تبدیل به DueRegisterDateTime
                    if (registrationDeadline.getValue() != null)
                        request.setDueRegisterDateTime(registrationDeadline.getValue() + " 00:00:00");

                    // منطق پرداخت
                    if (paymentMethod.getValue() == PaymentMethod.PER_SESSION) {
                        // --- پرداخت جلسه ای (Per Session) ---
                        request.setPriceCalType("2"); // 2: Session Based
                        // تعین تکمیل (پرداخت ناقص) -> تبدیل به StartIncompleteCalculationDateTime
                        request.setStartIncompleteCalculationDateTime(partlyDeadLineDate.getValue());

                        // قیمت هر جلسه -> PriceForSession
                        request.setPriceForSession(String.valueOf(sessionTuition.getValue()));
                    } else {
                        // --- پرداخت کلی ---
                        request.setPriceCalType("1"); // 1: Constant (Fee in Price)
                        // With lump-sum payment, the fee travels in price and the per-session
                        // price is sent as "0". Any payment method other than PER_SESSION takes
                        // this path.
                        request.setPriceForSession("0");
                    }

                    // اقساط
                    if (Boolean.TRUE.equals(isInstallment.getValue())) {
                        // --- اقساط فعال ---
                        request.setInstallmentCount(String.valueOf(instllmentNum.getValue()));
                        // زمان ختم رجیستر اقساط
                        request.setInstallmentDueDate(installmentDeadLineDate.getValue());
                        // مبلغ حداقل اقسط
                        request.setMinInstallmentAmount(String.valueOf(installmentAmount.getValue()));
                    } else {
                        // Without installments, the course is sent as a single installment with a
                        // "0" minimum.
                        request.setInstallmentCount("1");
                        request.setMinInstallmentAmount("0");
                    }
                    break;

                case MONTHLY:
                    // --- Detail for Monthly ---
                    request.setTimeType("2"); // 2: Period
                    request.setPriceCalType("1"); // 1: Constant (Fee = Session Rate)

                    // قیمت جلسه
                    request.setPriceForSession(String.valueOf(sessionPrice.getValue()));

                    // تعداد جلسات ماهانه (حداقل جلسات ماه)
                    request.setTimeCount(String.valueOf(totalSessionsMonthly.getValue()));

                    // نوع تمام شدن -> ExpirationType
                    // 1: End of Month (انتهای ماه جاری)
                    // 2: otherwise
                    if (monthlyEndType.getValue() == MonthlyEndType.END_OF_CURRENT_MONTH) {
                        // END_OF_CURRENT_MONTH sends "1"; any other end type, including null,
                        // sends "2".
                        request.setExpirationType("1");
                    } else {
                        request.setExpirationType("2");
                    }
                    // اقساط (برای ماهانه معمولاً کاربرد ندارد، ولی پر کردن می‌کنیم)
                    request.setInstallmentCount("1");
                    request.setMinInstallmentAmount("0");
                    break;

                case PERIODIC:
                    // --- Detail for Periodic (Total) ---
                    request.setTimeType("2"); // 2: Period
                    // PERIODIC always sends expiration type "2", whatever monthlyEndType holds.
                    request.setExpirationType("2"); // حتماً 2 (دوره زمانی خاص)

                    // مدت دوره به روز
                    request.setExpirationRemainingDayCount(String.valueOf(courseDuration.getValue()));
                    request.setTimeCount(String.valueOf(totalSessionsPeriodic.getValue()));
                    // قیمت کل (فی ثابت)
                    request.setPriceCalType("1"); // 1: Constant Fee in section price (Not per session logic)
                    request.setInstallmentCount("1");
                    request.setMinInstallmentAmount("0");
                    request.setPriceForSession(String.valueOf(optionalSessionAmount.getValue()));
                    break;
            }
        }
        // Sent for every registration type, including null, as "[]" when no sessions exist.
        request.setTimeObjects(getServerJsonPayloadSessions());


        // Fixed values sent with every course: priority "0", private "1", coach share "10" and buy
        // time limit "0".
        request.setPriority("0");
        request.setIsPrivate("1");
        request.setCoachSharePercentage("10");
        request.setBuyTimeLimit("0");
        return request;
    }

    /**
     * Builds the payload on the calling thread before the request is queued, so it reflects the
     * form values at the moment of the call.
     */
    public void submitDataToServer() {
        isLoading.setValue(true);

        // 1. ساخت بدنه درخواست
        CourseDefinitionRequest request = buildServerPayload();


        // 2. ارسال به Repository
        repository.sendRegistrationData(request, new OnCourseDefinitionSavedCallback() {
            @Override
            public void onSuccess(String successMessage) {
                isLoading.setValue(false);
                // postValue hands the message to the main thread later, so observers see it after
                // isLoading has already turned false.
                serverResponseMessage.postValue(successMessage);
            }

            @Override
            public void onError(String errorMessage) {
                isLoading.setValue(false);
                // Failures reuse errorLiveData, so submit errors and fetch errors reach the same
                // observers.
                errorLiveData.postValue(errorMessage);
            }
        });


    }
}
