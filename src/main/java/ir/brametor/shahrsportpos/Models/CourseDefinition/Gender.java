package ir.brametor.shahrsportpos.Models.CourseDefinition;

/**
 * Who a course is for; the spinner shows the display name, and the view model sends the codes
 * "0" to "3" in this order.
 */
public enum Gender {
    /**
     * Keep this order: the codes 0 to 3 follow it, so inserting or moving a value changes the
     * codes sent.
     */
    MALE("آقایان"), FEMALE("بانوان"), FAMILY("خانوادگی"), NO_MATTER("فرقی ندارد");

    private final String displayName;

    Gender(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
