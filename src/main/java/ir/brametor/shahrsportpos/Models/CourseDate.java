package ir.brametor.shahrsportpos.Models;

/**
 * One entry of an attendance report's date list. Nothing reads its contents yet, so it has no
 * fields and Gson skips every key of the JSON object.
 */
public class CourseDate {
}
