package ir.brametor.shahrsportpos.Api.Request;

import com.google.gson.annotations.SerializedName;

/**
 * Filters for one customer's course list. Every filter is boxed, so a null argument leaves its
 * key out of the JSON.
 */
public class CustomerCourseRequest {

    @SerializedName("user_id")
    private Integer UserId;

    @SerializedName("has_debt")
    private Boolean HasDebt;

    @SerializedName("only_active")
    private Boolean OnlyActive;

    @SerializedName("renewable")
    private Boolean Renewable;

    @SerializedName("type")
    private Integer Type;

    /**
     * An Integer, not a Boolean like the flags around it, so Gson writes it as a JSON number.
     */
    @SerializedName("for_secretary")
    private Integer ForSecretary;

    @SerializedName("with_contract")
    private Boolean WithContract;

    @SerializedName("include_expired")
    private Boolean IncludeExpired;

    /**
     * Positional: three Booleans, two Integers, then two more Booleans; keep callers in this order.
     */
    public CustomerCourseRequest(Integer userId, Boolean hasDebt, Boolean onlyActive, Boolean renewable, Integer type, Integer forSecretary, Boolean withContract, Boolean includeExpired) {
        UserId = userId;
        // The three Booleans hasDebt, onlyActive and renewable can be swapped by a caller without
        // a compile error.
        HasDebt = hasDebt;
        OnlyActive = onlyActive;
        Renewable = renewable;
        Type = type;
        ForSecretary = forSecretary;
        WithContract = withContract;
        IncludeExpired = includeExpired;
    }
}
