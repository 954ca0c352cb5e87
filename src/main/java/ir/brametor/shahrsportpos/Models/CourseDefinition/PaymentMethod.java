/*
 * Two payment choices as named constants: per session, or the whole tuition at once.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

public enum PaymentMethod {
    PER_SESSION, FULL_TUITION
}
