package ir.brametor.shahrsportpos.Helpers;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import ir.brametor.shahrsportpos.Models.ApiError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import retrofit2.Response;

public class ResponseErrorHelper {
    public static ApiError GetErrorResponse(Response response) {
        ApiError error;
        try {
            // errorBody() is read once and used up here; a second read of the same response would
            // not return the same text.
            String strError = new String(response.errorBody().bytes(), StandardCharsets.UTF_8);
            error = new Gson().fromJson(strError, ApiError.class);
            // An empty body parses to null
            if (error == null) {
                error = new ApiError("خطایی رخ داد");
            } else {
                // fixError runs only on a successfully parsed object. Malformed JSON throws a Gson
                // exception, which the catch below turns into the fallback error.
                error.fixError();
            }
        } catch (IOException | JsonParseException e) {
            error = new ApiError("خطایی رخ داد");
        }
        return error;
    }
    
    /**
     * Extract the first error message from ApiError object
     * @param error ApiError object
     * @param defaultMessage Default message to return if no error message found
     * @return First error message or default message
     */
    public static String getFirstErrorMessage(ApiError error, String defaultMessage) {
        if (error != null && error.getMessages() != null && !error.getMessages().isEmpty()) {
            // The first message is cast to String, so a non-String first element throws
            // ClassCastException.
            return (String) error.getMessages().get(0);
        }
        return defaultMessage;
    }
    
    /**
     * Extract the first error message from ApiError object with generic default
     * @param error ApiError object
     * @return First error message or "خطا در عملیات" as default
     */
    public static String getFirstErrorMessage(ApiError error) {
        return getFirstErrorMessage(error, "خطا در عملیات");
    }
}
