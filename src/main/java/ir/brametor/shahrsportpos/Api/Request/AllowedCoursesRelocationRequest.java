package ir.brametor.shahrsportpos.Api.Request;

/**
 * Body of the allowed-courses-for-relocation query. No screen builds it yet, so it carries no
 * fields and is sent as an empty JSON object.
 */
public class AllowedCoursesRelocationRequest {
}
