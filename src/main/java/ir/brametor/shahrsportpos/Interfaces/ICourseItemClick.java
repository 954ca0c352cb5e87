/*
 * Single-method callback that passes a Course to the implementer.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.Course;

public interface ICourseItemClick {
    void onCourseClicked(Course course);
}
