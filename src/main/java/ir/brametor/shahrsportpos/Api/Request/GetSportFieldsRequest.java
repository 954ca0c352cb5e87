/*
 * Sends a category id and a complex id as JSON; the field named Id goes out under the key
 * category_id.
 */
package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

public class GetSportFieldsRequest {
    @SerializedName("category_id")
    private Integer Id;

    @SerializedName("complex_id")
    private Integer ComplexID;

    public GetSportFieldsRequest(Integer id, Integer ComplexID) {
        this.Id = id;
        this.ComplexID = ComplexID;
    }
}
