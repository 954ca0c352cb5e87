/*
 * Builds the JSON body for editing a membership. Every numeric input becomes a string, and the
 * payment list is packed into a nested JSON string. Both constructors follow the same steps; the
 * second also sets customer_id, which the first leaves null. Each Payment becomes an EditedPayment
 * that stores the amount's size and sign separately and carries a date-time padded by
 * appendSecondsIfMissing.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Payment;

import java.util.ArrayList;
import java.util.List;

import static java.lang.Math.abs;
import static java.lang.String.valueOf;

public class UpdateMembershipRequest {
    /**
     * Only the second constructor sets this field. With the first constructor it stays null.
     */
    @SerializedName("customer_id")
    private Integer replacementUserId;

    @SerializedName("id")
    private String membershipId;

    @SerializedName("guid")
    private String membershipGUID;

    @SerializedName("session_count")
    private String sessionCount;

    @SerializedName("start_course_date")
    private String startDate;
    @SerializedName("end_course_date")
    private String endDate;

    @SerializedName("total_cost")
    private String totalCost;
    @SerializedName("remaining_amount")
    private String remainingAmount;
    @SerializedName("discount_price")
    private String discountPrice;
    @SerializedName("total_received_price")
    private String totalReceivedPrice;
    @SerializedName("injuries")
    private String injuries;
    @SerializedName("contract_comment")
    private String contractComment;
    /**
     * Holds JSON text that is already serialized. The outer Gson therefore writes it as one quoted
     * string with its inner quotes escaped, not as an array.
     */
    @SerializedName("payment_objects")
    private String paymentObjectsJson;

    public UpdateMembershipRequest(Integer id,
                                   String guid,
                                   Integer sessionCount,
                                   String startDate,
                                   String endDate,
                                   Long totalCost,
                                   Long remainingAmount,
                                   Long discountPrice,
                                   Long totalReceivedPrice,
                                   String injuries,
                                   String contractComment,
                                   ArrayList<Payment> payments) {
        this.membershipId = valueOf(id);
        this.membershipGUID = guid;
        this.sessionCount = valueOf(sessionCount);
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalCost = valueOf(totalCost);
        this.remainingAmount = valueOf(remainingAmount);
        this.discountPrice = valueOf(discountPrice);
        this.totalReceivedPrice = valueOf(totalReceivedPrice);
        this.injuries = injuries;
        this.contractComment = contractComment;

        // A null payment list gives an empty list, so payment_objects becomes the text [] rather
        // than being missing.
        List<EditedPayment> editedPayments = new ArrayList<>();
        if (payments != null) {
            for (Payment payment : payments) {
                editedPayments.add(new EditedPayment(payment));
            }
        }
        // The payments are serialized here, at construction. Later changes to the Payment objects
        // do not reach the request.
        this.paymentObjectsJson = new Gson().toJson(editedPayments);
    }

    /**
     * Same steps as the constructor above, except that replacementUserId is also stored and sent
     * as customer_id.
     */
    public UpdateMembershipRequest(Integer replacementUserId,
                                   Integer id,
                                   String guid,
                                   Integer sessionCount,
                                   String startDate,
                                   String endDate,
                                   Long totalCost,
                                   Long remainingAmount,
                                   Long discountPrice,
                                   Long totalReceivedPrice,
                                   String injuries,
                                   String contractComment,
                                   ArrayList<Payment> payments) {
        this.replacementUserId = replacementUserId;
        this.membershipId = valueOf(id);
        this.membershipGUID = guid;
        this.sessionCount = valueOf(sessionCount);
        this.startDate = startDate;
        this.endDate = endDate;
        this.totalCost = valueOf(totalCost);
        this.remainingAmount = valueOf(remainingAmount);
        this.discountPrice = valueOf(discountPrice);
        this.totalReceivedPrice = valueOf(totalReceivedPrice);
        this.injuries = injuries;
        this.contractComment = contractComment;

        List<EditedPayment> editedPayments = new ArrayList<>();
        if (payments != null) {
            for (Payment payment : payments) {
                editedPayments.add(new EditedPayment(payment));
            }
        }
        this.paymentObjectsJson = new Gson().toJson(editedPayments);
    }

    private class EditedPayment {
        @SerializedName("payment_id")
        private Integer paymentId;

        @SerializedName("payment_date_time")
        private String paymentDateTime;

        @SerializedName("payment_status")
        private Integer paymentStatus;

        @SerializedName("payment_type")
        private Integer paymentType;

        @SerializedName("payment_amount")
        private Integer paymentAmount;

        @SerializedName("payment_created_at")
        private String paymentCreatedAt;

        @SerializedName("payment_deposit_withrawal")
        private Integer paymentDepositWithrawal;

        public EditedPayment(Payment payment) {
            this.paymentId = payment.getId();
            this.paymentDateTime = appendSecondsIfMissing(payment.getPaymentDateTimePersianOrCreatedAtPersian());
            // The status is fixed at 1 for every payment, whatever the Payment holds.
            this.paymentStatus = 1;
            this.paymentType = payment.getType();
            // Magnitude and sign are split. An amount of -50000 gives paymentAmount 50000 and
            // paymentDepositWithrawal -1, while 50000 or 0 gives the flag 1.
            this.paymentAmount = abs(payment.getAmount());
            this.paymentCreatedAt = payment.getCreatedAt();
            this.paymentDepositWithrawal = payment.getAmount() < 0 ? -1 : 1;
        }
    }

    /**
     * Adds a seconds field to a date-time whose time part has only hours and minutes, and leaves
     * every other shape alone. For example, "<date> 14:30" becomes "<date> 14:30:00". Both "<date>
     * 14:30:15" and a lone "14:30" come back unchanged apart from trimming.
     */
    public static String appendSecondsIfMissing(String dateTime) {
        // Null and blank input are returned exactly as passed, without trimming.
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return dateTime;
        }
        dateTime = dateTime.trim();
        // The split is on a single space, so two spaces between date and time give three parts,
        // and the value is left without seconds.
        String[] parts = dateTime.split(" ");
        if (parts.length == 2) {
            String timePart = parts[1];
            String[] timeSegments = timePart.split(":");
            if (timeSegments.length == 2) {
                // If the time part holds any Extended Arabic-Indic (Persian) digit, the added
                // zeros use that same script. So ۱۴:۳۰ gets :۰۰, and the digits are not mixed.
                if (timePart.matches(".*[۰-۹].*")) {
                    return dateTime + ":۰۰";
                }
                return dateTime + ":00";
            }
        }
        return dateTime;
    }
}
