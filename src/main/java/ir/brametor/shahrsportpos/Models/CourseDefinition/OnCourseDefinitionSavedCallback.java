/*
 * Reports the outcome of saving a course definition as a message, for success or error.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

public interface OnCourseDefinitionSavedCallback {
    void onSuccess(String message);
    void onError(String message);
}
