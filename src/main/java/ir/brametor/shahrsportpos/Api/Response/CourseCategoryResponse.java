/*
 * Reads a list of category entries plus the server messages. Each entry has a title, an id and a
 * pair of birth date-time bounds.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseCategoryResponse implements Serializable {
    @SerializedName("data")
    private ArrayList<CourseCategoryData> Data;

    /**
     * Messages are an array here, whereas several other responses read the same key into a list.
     */
    @SerializedName("messages")
    private String[] Messages;

    public ArrayList<CourseCategoryData> getData() {
        return Data;
    }

    public String[] getMessages() {
        return Messages;
    }

    /**
     * The birth bounds stay as the raw strings from the JSON, and nothing here parses or compares
     * them. The boxed id is null when its key is absent.
     */
    public class CourseCategoryData {
        @SerializedName("maxBirthDateTime")
        private String MaxBirthDateTime;

        @SerializedName("minBirthDateTime")
        private String MinBirthDateTime;

        @SerializedName("title")
        private String Title;

        @SerializedName("category_id")
        private Integer CategoryId;

        public String getMaxBirthDateTime() {
            return MaxBirthDateTime;
        }

        public String getMinBirthDateTime() {
            return MinBirthDateTime;
        }

        public String getTitle() {
            return Title;
        }

        public Integer getCategoryId() {
            return CategoryId;
        }
    }
}
