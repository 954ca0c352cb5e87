/*
 * Callback for a CustomerCourse, with an overload that also carries an integer action code.
 */
package ir.brametor.shahrsportpos.Interfaces;

import ir.brametor.shahrsportpos.Models.CustomerCourse;

public interface ICustomerCourseItemClick {
    void onCustomerCourseClicked(CustomerCourse customerCourse);
    void onCustomerCourseClicked(CustomerCourse customerCourse, int action);
}
