/*
 * Sends the edited profile of the user named by user_id as one JSON body; a null argument leaves
 * its key out.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Edits an existing user record; same keys as RegisterUserRequest plus user_id.
 */
public class EditUserRequest {

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("national_code")
    private String NationalCode;

    @SerializedName("mobile")
    private String Mobile;

    @SerializedName("first_name")
    private String Firstname;

    @SerializedName("last_name")
    private String Lastname;

    @SerializedName("birth_date")
    private String BirthDate;

    @SerializedName("set_temporary_national_code")
    private Integer SetTemporaryNationalCode;

    /**
     * Five String parameters in a row compile in any order, so keep callers aligned; the mobile
     * goes as given, without the digit conversion ComplexSendSmsRequest applies.
     */
    public EditUserRequest(Integer userId, String nationalCode, String mobile, String firstname, String lastname, String birthDate, Integer setTemporaryNationalCode) {
        UserId = userId;
        NationalCode = nationalCode;
        Mobile = mobile;
        Firstname = firstname;
        Lastname = lastname;
        BirthDate = birthDate;
        SetTemporaryNationalCode = setTemporaryNationalCode;
    }
}
