package ir.brametor.shahrsportpos.Api.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Primitive ints default to 0 when keys are missing; only the new status is exposed.
 */
public class LockerStatusResponse implements Serializable {

    @SerializedName("locker_id")
    private int LockerId;

    @SerializedName("new_status")
    private int NewStatus;

    /**
     * Typed int although named as text; transient, so it is skipped when the JSON is parsed.
     */
    @SerializedName("status_text")
    private transient int NewStatusText;

    public int getNewStatus() {
        return NewStatus;
    }


}
