package ir.brametor.shahrsportpos.Api.Response;

import java.io.Serializable;

/**
 * Reply of the device store call. Callers only check the HTTP status, so no body fields are read.
 */
public class StoreDeviceResponse implements Serializable {
}
