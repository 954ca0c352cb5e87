/*
 * Holds the JSON reply that lists courses for a device, which Gson maps through the
 * @SerializedName keys. The reply has a top-level messages array and a data object whose finalData
 * array carries Course entries. Callers can use getFinalData and getFirstMessage, which turn
 * missing parts of the reply into an empty list or null, so each caller need not check the nested
 * wrapper.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.Course;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReadDeviceClassesResponse implements Serializable {
    @SerializedName("data") private DataWrapper data;
    @SerializedName("messages") private List<String> messages;

    public DataWrapper getData() {
        return data;
    }

    public void setData(DataWrapper data) {
        this.data = data;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    /**
     * Returns the nested list itself when both data and finalData are present. Otherwise it
     * returns a fresh empty list, so adding to that list does not change this response.
     */
    public ArrayList<Course> getFinalData() {
        if (data != null && data.getFinalData() != null)
            return data.getFinalData();
        return new ArrayList<>();
    }

    /**
     * Reads only the top-level messages, not the ones inside data. Returns null when that array is
     * absent or empty.
     */
    public String getFirstMessage() {
        if (messages != null && !messages.isEmpty())
            return messages.get(0);
        return null;
    }

    public static class DataWrapper implements Serializable {
        @SerializedName("finalData") private ArrayList<Course> finalData;
        @SerializedName("hidden_description") private String hiddenDescription;
        @SerializedName("messages") private List<String> messages;
        @SerializedName("status") private int status;
        @SerializedName("title") private String title;

        public ArrayList<Course> getFinalData() {
            return finalData;
        }

        public void setFinalData(ArrayList<Course> finalData) {
            this.finalData = finalData;
        }

        public List<String> getMessages() {
            return messages;
        }

        public void setMessages(List<String> messages) {
            this.messages = messages;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
