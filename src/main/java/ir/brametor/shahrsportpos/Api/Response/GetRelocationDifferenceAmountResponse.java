/*
 * Carries the reply to a relocation price check: "data" holds the first and second course costs,
 * their difference and a status, next to a "messages" list. Gson fills the nested RelocateData,
 * which callers reach through getRelocateData; every boxed field in it is null when its key is
 * absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetRelocationDifferenceAmountResponse implements Serializable {
    @SerializedName("data")
    private RelocateData relocateData;

    @SerializedName("messages")
    private ArrayList<String> Messages;

    public RelocateData getRelocateData() {
        return relocateData;
    }

    public ArrayList<String> getMessages() {
        return Messages;
    }

    public class RelocateData {
        @SerializedName("firstCourseCost")
        private Long FirstCourseCost;

        @SerializedName("secondCourseCost")
        private Long SecondCourseCost;

        /**
         * The JSON key must stay spelled "diffrenceInPrice" exactly as written here, or Gson
         * leaves this field null.
         */
        @SerializedName("diffrenceInPrice")
        private Long DifferenceInPrice;

        @SerializedName("status")
        private Integer Status;

        public Long getFirstCourseCost() {
            return FirstCourseCost;
        }

        public Long getSecondCourseCost() {
            return SecondCourseCost;
        }

        public Long getDifferenceInPrice() {
            return DifferenceInPrice;
        }

        public Integer getStatus() {
            return Status;
        }
    }
}
