/*
 * A payment record with ids, guid, owning user and contract, amount, status and type codes,
 * gateway, reference id and a checked flag, all read from JSON as they are. The two date fields
 * come from keys ending in _persian and are kept as display strings, so this class does no date
 * conversion.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstallmentPayment implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("guid")
    private String Guid;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("contract_id")
    private int contractId;

    @SerializedName("amount")
    private int Amount;

    @SerializedName("status")
    private int Status;

    @SerializedName("created_at_persian")
    private String CreatedAt;

    @SerializedName("payment_date_time_persian")
    private String PaymentDateTime;

    @SerializedName("type")
    private int Type;

    @SerializedName("gateway")
    private String Gateway;

    @SerializedName("ref_id")
    private String refId;

    /**
     * Unlike the other snake_case keys this one is camelCase, and it is an int rather than a
     * boolean, so callers compare its numeric value.
     */
    @SerializedName("isChecked")
    private int isChecked;

    public InstallmentPayment() {

    }

    public int getId() {
        return Id;
    }

    public String getGuid() {
        return Guid;
    }

    public int getUserId() {
        return userId;
    }

    public int getContractId() {
        return contractId;
    }

    public int getAmount() {
        return Amount;
    }

    public int getStatus() {
        return Status;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public String getPaymentDateTime() {
        return PaymentDateTime;
    }

    public int getType() {
        return Type;
    }

    public String getGateway() {
        return Gateway;
    }

    public String getRefId() {
        return refId;
    }

    public int getIsChecked() {
        return isChecked;
    }
}
