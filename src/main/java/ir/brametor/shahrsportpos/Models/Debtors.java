/*
 * Groups debt for one course: its title, the total debt, and the Members who owe, each with their
 * own debt amount.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Debtors implements Serializable {

    @SerializedName("course_title")
    private String CourseTitle;

    /**
     * Boxed, so a missing total_debt key leaves null.
     */
    @SerializedName("total_debt")
    private Integer TotalDebt;

    @SerializedName("members")
    private ArrayList<Members> Members;

    public Debtors() {

    }

    public String getCourseTitle() {
        return CourseTitle;
    }

    public Integer getTotalDebt() {
        return TotalDebt;
    }

    public ArrayList<ir.brametor.shahrsportpos.Models.Members> getMembers() {
        return Members;
    }
}
