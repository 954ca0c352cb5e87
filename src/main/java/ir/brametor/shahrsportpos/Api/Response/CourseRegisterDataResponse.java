/*
 * Reads the registration data for one course and the user asking about it. It covers debt state
 * and its installments, weekly time slots, allowed dates, session and price figures, age checks,
 * capacity, eligibility flags and account identifiers. The outer class holds only that data object
 * and the messages. The three inner classes mirror nested JSON objects and expose plain getters.
 * Nothing is computed here, so every figure, including final_price, comes from the server as is.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.InstallmentData;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseRegisterDataResponse implements Serializable {
    @SerializedName("data")
    private CourseRegisterData Data;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    public CourseRegisterData getData() {
        return Data;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    /**
     * Boxed fields such as TimesCount and SessionCount read null when their key is missing. The
     * primitive int and boolean fields read 0 or false instead, so for those fields a missing key
     * looks the same as a real zero or false.
     */
    public class CourseRegisterData {
        /**
         * Paired with the installments listed under complex_debt_installments, which is null when
         * that key is absent.
         */
        @SerializedName("has_debt_to_complex")
        private Boolean hasDebpt;

        @SerializedName("complex_debt_installments")
        private ArrayList<InstallmentData> debtInstallments;

        @SerializedName("times_count")
        private Integer TimesCount;

        /**
         * These are the slots of the weekly schedule. times_count is a separate server value and
         * is not derived from the size of this list.
         */
        @SerializedName("times")
        private ArrayList<TimesData> timesData;

        @SerializedName("expiration_type")
        private Integer ExpirationType;

        @SerializedName("session_count")
        private Integer SessionCount;

        @SerializedName("price_for_session")
        private int PriceForSession;

        @SerializedName("time_type")
        private Integer TimeType;

        /**
         * Wraps the jalalianDates list of date strings. It is null if the datesObject key is
         * missing.
         */
        @SerializedName("datesObject")
        private DatesObjectData datesObjects;

        /**
         * This account identifier is kept as a string, and so is sheba further down.
         */
        @SerializedName("mellat_account_id")
        private String MellatAccountId;

        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("slug")
        private String slug;
        @SerializedName("address")
        private String address;
        /**
         * crossed_out_price, price, discount_amount and final_price are separate server values,
         * and nothing here checks that they agree.
         */
        @SerializedName("crossed_out_price")
        private int crossedOutPrice;
        @SerializedName("banner")
        private String banner;
        /**
         * The element type is Object, so Gson fills the list with its generic types: strings,
         * Doubles for numbers, booleans, lists and maps.
         */
        @SerializedName("gallery")
        private ArrayList<Object> gallery;
        @SerializedName("price")
        private int price;
        @SerializedName("rating")
        private float rating;
        @SerializedName("description")
        private String description;
        @SerializedName("max_birth_date_time")
        private String maxBirthDateTime;
        @SerializedName("min_birth_date_time")
        private String minBirthDateTime;
        @SerializedName("age_range_text")
        private String ageRangeText;
        /**
         * The age-related flags are decided by the server, while the birth bounds beside them stay
         * as unparsed strings.
         */
        @SerializedName("course_is_for_kids")
        private boolean courseIsForKids;
        @SerializedName("user_is_kid")
        private boolean userIsKid;
        @SerializedName("user_is_in_allowed_age_range")
        private boolean userIsInAllowedAgeRange;
        @SerializedName("remaining_capacity")
        private int remainingCapacity;
        /**
         * These eligibility flags come straight from the response and are not checked here against
         * capacity or age.
         */
        @SerializedName("can_choose_today_or_tomorrow")
        private boolean canChooseTodayOrTomorrow;
        @SerializedName("user_can_register")
        private boolean userCanRegister;
        /**
         * discountApplied and installmentApplied report what the server did. discountAmount is not
         * subtracted from any price here.
         */
        @SerializedName("discount_amount")
        private int discountAmount;
        @SerializedName("discount_applied")
        private boolean discountApplied;
        @SerializedName("installment_applied")
        private boolean installmentApplied;
        @SerializedName("final_price")
        private int finalPrice;
        @SerializedName("user_registered_before")
        private boolean userRegisteredBefore;

        @SerializedName("sheba")
        private String Sheba;

        public Boolean getHasDebpt() {
            return hasDebpt;
        }

        public ArrayList<InstallmentData> getDebtInstallments() {
            return debtInstallments;
        }


        public Integer getTimesCount() {
            return TimesCount;
        }

        public ArrayList<TimesData> getTimesData() {
            return timesData;
        }

        public Integer getExpirationType() {
            return ExpirationType;
        }

        public Integer getSessionCount() {
            return SessionCount;
        }

        public int getPriceForSession() {
            return PriceForSession;
        }

        public Integer getTimeType() {
            return TimeType;
        }

        public DatesObjectData getDatesObjects() {
            return datesObjects;
        }

        public String getMellatAccountId() {
            return MellatAccountId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSlug() {
            return slug;
        }

        public Object getAddress() {
            return address;
        }

        public int getCrossedOutPrice() {
            return crossedOutPrice;
        }

        public String getBanner() {
            return banner;
        }

        public ArrayList<Object> getGallery() {
            return gallery;
        }

        public int getPrice() {
            return price;
        }

        public float getRating() {
            return rating;
        }

        public String getDescription() {
            return description;
        }

        public String getMaxBirthDateTime() {
            return maxBirthDateTime;
        }

        public String getMinBirthDateTime() {
            return minBirthDateTime;
        }

        public String getAgeRangeText() {
            return ageRangeText;
        }

        public boolean isCourseIsForKids() {
            return courseIsForKids;
        }

        public boolean isUserIsKid() {
            return userIsKid;
        }

        public boolean isUserIsInAllowedAgeRange() {
            return userIsInAllowedAgeRange;
        }

        public int getRemainingCapacity() {
            return remainingCapacity;
        }

        public boolean isCanChooseTodayOrTomorrow() {
            return canChooseTodayOrTomorrow;
        }

        public boolean isUserCanRegister() {
            return userCanRegister;
        }

        public int getDiscountAmount() {
            return discountAmount;
        }

        public boolean isDiscountApplied() {
            return discountApplied;
        }

        public boolean isInstallmentApplied() {
            return installmentApplied;
        }

        public int getFinalPrice() {
            return finalPrice;
        }

        public boolean isUserRegisteredBefore() {
            return userRegisteredBefore;
        }

        public String getSheba() {
            return Sheba;
        }
    }

    /**
     * Nested object under datesObject that holds the jalalianDates string list.
     */
    public class DatesObjectData {
        @SerializedName("jalalianDates")
        private ArrayList<String> JalalianDates;

        public ArrayList<String> getJalalianDates() {
            return JalalianDates;
        }
    }

    /**
     * One time slot: an id, a week-day number and a start-time string, all copied from the JSON
     * without conversion.
     */
    public class TimesData {
        @SerializedName("id")
        private int Id;

        @SerializedName("week_day")
        private int weekDay;

        @SerializedName("start_time")
        private String startTime;

        public int getId() {
            return Id;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getWeekDay() {
            return weekDay;
        }
    }
}
