/*
 * A single locker with a number, a status code and status text, the complex it belongs to, the
 * groups it is linked to, and board fields (wire number, PIN, board id and the nested
 * LockerBoard). Status is the only mutable field, changed through setStatus, so callers can record
 * a new state locally without reloading the locker.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Locker implements Serializable {

    @SerializedName("id")
    private int Id;

    @SerializedName("locker_number")
    private int Number;

    @SerializedName("status")
    private int Status;

    @SerializedName("status_text")
    private String StatusText;

    @SerializedName("complex_id")
    private int complex_id;

    @SerializedName("interfaceLockerGroups")
    ArrayList<InterfaceLockerGroup> lockerGroups;

    @SerializedName("wire_number")
    private int wireNumber;

    @SerializedName("pin")
    private String PIN;

    @SerializedName("locker_board_id")
    private int boardId;

    @SerializedName("lockerBoard")
    LockerBoard lockerBoard;

    public LockerBoard getLockerBoard() {
        return lockerBoard;
    }

    public int getId() {
        return Id;
    }

    /**
     * Boxes the int number into an Integer; toString builds its label from this value.
     */
    public Integer getNumber() {
        return Number;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int newState) {
        Status = newState;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing Locker. It exposes only
     * the locker group id from each link record.
     */
    public class InterfaceLockerGroup implements Serializable {
        @SerializedName("id")
        int id;

        @SerializedName("groupable_type")
        String groupable_type;

        @SerializedName("locker_group_id")
        int locker_group_id;

        public int getLockerGroupId() {
            return locker_group_id;
        }
    }

    public String getStatusText() {
        return StatusText;
    }

    public int getComplexId() {
        return complex_id;
    }

    public ArrayList<InterfaceLockerGroup> getLockerGroups() {
        return lockerGroups;
    }

    /**
     * Returns the same complex_id as getComplexId.
     */
    public int getComplex_id() {
        return complex_id;
    }

    public int getWireNumber() {
        return wireNumber;
    }

    public String getPIN() {
        return PIN;
    }

    public int getBoardId() {
        return boardId;
    }

    /**
     * Appends the number to a fixed label, so a locker numbered 12 prints as that label followed
     * by 12.
     */
    @Override
    public String toString() {
        return "کمد شماره " + getNumber();
    }

}
