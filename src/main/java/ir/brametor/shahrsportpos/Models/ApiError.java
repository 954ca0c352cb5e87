/*
 * Carries an API error as two lists of strings: messages, which getMessages exposes, and errors, a
 * second list that fixError can fold into messages.
 */
package ir.brametor.shahrsportpos.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ApiError implements Serializable {

    @SerializedName("messages")
    private ArrayList<String> messages;
    public ArrayList<String> getMessages() {
        return messages;
    }

    @SerializedName("errors")
    private ArrayList<String> errors;
    private ArrayList<String> getErrors() {
        return errors;
    }

    public ApiError() {
        messages = new ArrayList<>();
        errors = new ArrayList<>();
        fixError();
    }

    /**
     * Builds an error whose messages list holds exactly the given text, with errors left empty.
     */
    public ApiError(String defaultMessage) {
        messages = new ArrayList<>();
        errors = new ArrayList<>();
        messages.add(defaultMessage);
    }


    /**
     * Copies errors into messages only when messages is empty, so existing messages are never
     * mixed with errors; for example messages [] and errors ["a","b"] gives messages ["a","b"].
     */
    public void fixError() {
        if (this.messages.isEmpty())
            if (!this.errors.isEmpty())
                this.messages.addAll(this.errors);
    }
}
