/*
 * A named locker group within a complex. It is not Serializable and has no annotations, and the
 * constructor leaves guid null, so getGuid returns null for groups built with it.
 */
package ir.brametor.shahrsportpos.Models;

public class LockerGroup {
    private int id;
    private String name;
    private String guid;
    private int complex_id;

    public LockerGroup(int id, String name, int complex_id) {
        this.id = id;
        this.name = name;
        this.complex_id = complex_id;
    }

    public int getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public int getComplex_id() {
        return complex_id;
    }

    public String getName() {
        return name;
    }
}
