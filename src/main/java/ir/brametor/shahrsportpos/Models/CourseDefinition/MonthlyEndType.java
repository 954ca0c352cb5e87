/*
 * Lists the two ways a monthly end point can be chosen.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

public enum MonthlyEndType { END_OF_CURRENT_MONTH, MID_NEXT_MONTH }
