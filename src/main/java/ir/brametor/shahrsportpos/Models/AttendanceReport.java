/*
 * Holds one course's attendance result: the course, its list of dates, the distinct users, server
 * messages and a status code. There are no setters or constructor arguments, so the fields are
 * filled only by reflection-based deserialization and otherwise stay null or zero.
 */
package ir.brametor.shahrsportpos.Models;

import java.util.List;

public class AttendanceReport {

    private Course course;
    private List<CourseDate> data;
    private List<UniqueUser> uniqueUsers;
    private List<String> messages;
    private int status;

    public Course getCourse() {
        return course;
    }

    public List<CourseDate> getData() {
        return data;
    }

    public List<UniqueUser> getUniqueUsers() {
        return uniqueUsers;
    }

    public List<String> getMessages() {
        return messages;
    }

    public int getStatus() {
        return status;
    }
}
