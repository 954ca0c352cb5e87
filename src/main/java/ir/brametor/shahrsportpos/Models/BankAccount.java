/*
 * Describes a bank account tied to a user, mapped from snake_case JSON keys such as
 * bank_card_number and account_holder_name_and_family.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankAccount implements Serializable {

    @SerializedName("bank_card_number")
    private String BankCardNumber;

    @SerializedName("bank_name")
    private String BankName;

    /**
     * A boxed Integer like Id and UserId, so a missing key leaves null rather than 0, and unboxing
     * it without a null check throws NullPointerException.
     */
    @SerializedName("show_on_pos")
    private Integer ShowOnPos;

    @SerializedName("id")
    private Integer Id;

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("account_holder_name_and_family")
    private String AccountHolderNameAndFamily;

    /**
     * Gives reflection-based deserialization a no-argument constructor to call before it fills the
     * fields.
     */
    public BankAccount() {

    }

    public Integer getId() {
        return Id;
    }

    public Integer getUserId() {
        return UserId;
    }

    public String getBankCardNumber() {
        return BankCardNumber;
    }

    public String getBankName() {
        return BankName;
    }

    public Integer getShowOnPos() {
        return ShowOnPos;
    }

    public String getAccountHolderNameAndFamily() {
        return AccountHolderNameAndFamily;
    }
}
