/*
 * Reads a response holding an integer status and a data object, which wraps a finalData list of
 * CustomerCourse entries.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.CustomerCourse;

import java.io.Serializable;
import java.util.ArrayList;

public class AllowedCoursesRelocationResponse implements Serializable {
    @SerializedName("status")
    private int Status;

    @SerializedName("data")
    private AllowedData allowedData;

    /**
     * The int field is boxed on return, so this never returns null. A missing status reads as 0.
     */
    public Integer getStatus() {
        return Status;
    }

    public AllowedData getAllowedData() {
        return allowedData;
    }

    public class AllowedData implements Serializable {
        @SerializedName("finalData")
        private ArrayList<CustomerCourse> ListCustomerCourse;

        public ArrayList<CustomerCourse> getListCustomerCourse() {
            return ListCustomerCourse;
        }
    }
}
