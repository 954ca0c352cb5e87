/*
 * Unwraps a reply whose "data" object holds a numeric "status" and a "finalData" list of
 * CustomerCourse entries. Callers go through getDataCustomerCourse first and then use its getters.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.CustomerCourse;

import java.io.Serializable;
import java.util.ArrayList;

public class ListCustomerCourseResponse implements Serializable {

    @SerializedName("data")
    private DataCustomerCourse CustomerCourse;

    public DataCustomerCourse getDataCustomerCourse() {
        return CustomerCourse;
    }

    public static class DataCustomerCourse {
        @SerializedName("status")
        private int Status;

        @SerializedName("finalData")
        private ArrayList<CustomerCourse> ListCustomerCourse;

        /**
         * The field is a primitive int that is boxed on return, so a missing key yields 0, never
         * null.
         */
        public Integer getStatus() {
            return Status;
        }

        public ArrayList<CustomerCourse> getListCustomerCourse() {
            return ListCustomerCourse;
        }
    }
}
