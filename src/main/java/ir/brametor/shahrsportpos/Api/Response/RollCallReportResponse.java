/*
 * Reads the "data" array of a roll-call report into RollCall entries, exposed through
 * getRollCalls.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.RollCall;

import java.util.ArrayList;

public class RollCallReportResponse {

    @SerializedName("data")
    private ArrayList<RollCall> RollCalls;


    public ArrayList<RollCall> getRollCalls() {
        return RollCalls;
    }
}
