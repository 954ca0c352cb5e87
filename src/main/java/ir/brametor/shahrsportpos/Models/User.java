/*
 * Holds one user, either parsed from JSON or built from a name and national code, and GetFullName
 * joins the first and last name for display.
 */
package ir.brametor.shahrsportpos.Models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Sets only the two names and the national code; Id, Mobile and both birth dates stay null.
     */
    public User(String firstName,String nationalCode,String lastName)
    {
        this.FirstName = firstName;
        this.NationalCode = nationalCode;
        this.LastName = lastName;
    }

    public User(){

    }


    @SerializedName("id")
    private Integer Id;

    public Integer getId() {
        return Id;
    }

    @SerializedName("first_name")
    private String FirstName;

    public String getFirstName() {
        return FirstName;
    }

    @SerializedName("last_name")
    private String LastName;

    public String getLastName() {
        return LastName;
    }

    @SerializedName("mobile")
    private String Mobile;

    public String getMobile() {
        return Mobile;
    }

    @SerializedName("national_code")
    private String NationalCode;

    public String getNationalCode() {
        return NationalCode;
    }

    @SerializedName("birth_date")
    private String BirthDate;

    public String getBirthDate() {
        return BirthDate;
    }

    @SerializedName("persian_birth_date")
    private String PersianBirthDate;

    public String getPersianBirthDate() {
        return PersianBirthDate;
    }

    /**
     * Always puts a space after FirstName, then appends LastName unless TextUtils.isEmpty finds it
     * null or empty. "A" and "B" give "A B", "A" with a null last name gives "A ", and a null
     * FirstName gives "null B".
     */
    public String GetFullName(){
        return FirstName + " " + (TextUtils.isEmpty(getLastName()) ? "" : getLastName());
    }
}
