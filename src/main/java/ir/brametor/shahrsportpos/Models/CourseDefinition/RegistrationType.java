package ir.brametor.shahrsportpos.Models.CourseDefinition;

/**
 * How members register in a course; picks the second wizard step. toString is the text the
 * spinner and the final step show.
 */
public enum RegistrationType {
    TERM("ترمی"), MONTHLY("ماهانه"), PERIODIC("دوره‌ای");

    private final String title;

    RegistrationType(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Returns the display title, not the constant name, so use name() for anything that is
        // read back with valueOf.
        return title;
    }
}
