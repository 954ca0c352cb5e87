/*
 * Declares a public class in this package with no fields, constructors or methods.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

public class CourseDefinitionApiService {
}
