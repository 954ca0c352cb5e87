/*
 * Reads the "data" array into a list of SportField entries, returned by getSportFields, or null
 * when the key is absent.
 */
package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import ir.brametor.shahrsportpos.Models.SportField;

import java.io.Serializable;
import java.util.ArrayList;

public class SportFieldsResponse implements Serializable {

    @SerializedName("data") private ArrayList<SportField> SportFields;

    public ArrayList<SportField> getSportFields() {
        return SportFields;
    }
}
