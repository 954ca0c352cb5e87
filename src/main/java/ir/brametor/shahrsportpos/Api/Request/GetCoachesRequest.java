package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Coach filter. The owner is given as id plus model type, the same pair the course definition
 * sends as coursable id and type.
 */
public class GetCoachesRequest {

    @SerializedName("coachable_id")
    private Integer CoachableId;

    /**
     * A model type name as text, read together with CoachableId as one owner.
     */
    @SerializedName("coachable_type")
    private String CoachableType;

    @SerializedName("status")
    private Integer Status;

    /**
     * Free-text search; null omits it.
     */
    @SerializedName("search")
    private String Search;

    public GetCoachesRequest(Integer coachableId, String coachableType, Integer status, String search) {
        CoachableId = coachableId;
        CoachableType = coachableType;
        Status = status;
        Search = search;
    }
}
