/*
 * Holds a success flag and a list of messages, read through getters; getFirstMessage returns the
 * first message, or null when the list is null or empty.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

import java.util.ArrayList;

public class CourseDefinitionServerResponse {

    private boolean success;

    private ArrayList<String> messages;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    // متد کمکی برای گرفتن اولین پیام
    public String getFirstMessage() {
        return (messages != null && !messages.isEmpty())
                ? messages.get(0)
                : null;
    }
}
