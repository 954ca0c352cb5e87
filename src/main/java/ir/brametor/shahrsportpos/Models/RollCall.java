/*
 * Holds one roll-call record parsed from JSON, with its nested Rollable. Two static counters tally
 * the records in a list by their type code.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RollCall
{
    @SerializedName("id")
    private int Id;

    public int getId() {
        return Id;
    }

    @SerializedName("rollcall_persian_date")
    private String RollCallPersianDate;

    public String getRollCallPersianDate() {
        return RollCallPersianDate;
    }

    @SerializedName("type")
    private int Type;

    public int getType() {
        return Type;
    }

    @SerializedName("section")
    private int Section;

    public int getSection() {
        return Section;
    }
    @SerializedName("rollable")
    private Rollable rollable;

    public Rollable getRollable() {
        return rollable;
    }

    @SerializedName("rollable_type")
    private String RollableType;

    public String getRollableType() {
        return RollableType;
    }

    @SerializedName("rollcall_date")
    private String RollCallDate;

    public String getRollCallDate() {
        return RollCallDate;
    }

    /**
     * Counts records whose type is 1, 2 or 3; for types [1, 3, 4, 2, 5] it returns 3. A null list
     * throws NullPointerException, and an empty list gives 0.
     */
    public static int CountSuccessRollCall(ArrayList<RollCall> rollCalls)
    {
        int count = 0;
        for (RollCall r :
                rollCalls) {
            if(r.getType() == 1 || r.getType() == 2 || r.getType() == 3)
                count++;
        }
        return count;
    }

    /**
     * Counts only type 4, so the same example returns 1. Type 5 falls into neither count, so the
     * two results need not add up to the list size.
     */
    public static int CountAbsentRollCall(ArrayList<RollCall> rollCalls)
    {
        int count = 0;
        for (RollCall r :
                rollCalls) {
            if(r.getType() == 4)
                count++;
        }
        return count;
    }
}
