/*
 * Sends a new user's national code, mobile, names, birth date, insurance expiry date and a
 * temporary-national-code setting for registration.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class RegisterUserRequest {

    @SerializedName("national_code")
    private String NationalCode;

    @SerializedName("insurance_expire_date")
    private String InsuranceExpireDate;

    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("first_name")
    private String Firstname;
    @SerializedName("last_name")
    private String Lastname;
    @SerializedName("birth_date")
    private String BirthDate;
    /**
     * An Integer rather than a Boolean; whatever number the caller passes is sent unchanged.
     */
    @SerializedName("set_temporary_national_code")
    private Integer SetTemporaryNationalCode;

    /**
     * insuranceExpireDate is the last parameter though its field is declared second; values are
     * stored as given, with none of the digit conversion GetUserDataByMobileRequest applies.
     */
    public RegisterUserRequest(String nationalCode, String mobile, String firstname, String lastname, String birthDate, Integer setTemporaryNationalCode,String insuranceExpireDate) {
        this.NationalCode = nationalCode;
        this.InsuranceExpireDate = insuranceExpireDate;
        this.Mobile = mobile;
        this.Firstname = firstname;
        this.Lastname = lastname;
        this.BirthDate = birthDate;
        this.SetTemporaryNationalCode = setTemporaryNationalCode;
    }
}
