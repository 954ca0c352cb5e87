/*
 * Mutable record of a registration whose payment is still open: user, course, dates, fee parts,
 * discount, payer details and payment status. PendingPaymentManager stores it as JSON.
 */
package ir.brametor.shahrsportpos.Pos.Models;

import ir.brametor.shahrsportpos.Models.Course;

public class PendingRegData {
    public int userId;
    public String token;
    public boolean shouldSendDate;
    public String registerDate;
    public String endDate;
    /**
     * The boxed Long amounts may be null, while primitive amountInTomans and timestamp default to
     * 0.
     */
    public Long tuition;
    public Long insurance;
    public Long session;
    public Long discount;
    public String discountReason;
    public long timestamp;
    public Long editedTuition;
    public long amountInTomans;
    public boolean paymentSuccessful;
    public String cardId;
    public boolean hasInsurance;
    public Long finalPayAmount;
    public Course course;
    public String client;
    public String phone;
    public String userName;
    public String injuriesText;
    public String referenceNumber;
    public boolean singleCourse;
}
