/*
 * Holds one weekly time slot of a course: id, start and end times and weekday code, all as
 * strings, plus a display label, each set by the constructor and read through getters.
 */
package ir.brametor.shahrsportpos.Models.CourseDefinition;

public class CourseSession {
    private String time_id;
    private String start_time;
    private String end_time;
    private String week_day_code;
    /**
     * Gson skips transient fields by default, so this label never goes into or comes out of JSON.
     */
    private transient String displayText;

    public CourseSession(String time_id, String start_time, String end_time, String week_day_code, String displayText) {
        this.time_id = time_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.week_day_code = week_day_code;
        this.displayText = displayText;
    }

    public String getTimeId() {
        return time_id;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getWeekDayCode() {
        return week_day_code;
    }

    public String getDisplayText() {
        return displayText;
    }
}
