/*
 * Describes a sports complex: its id, name and password, flags for the services it offers, and the
 * terminals, locker boards and locker groups that belong to it. The fields carry no annotations,
 * so any reflection-based mapping uses the snake_case field names themselves as keys.
 */
package ir.brametor.shahrsportpos.Models;

import java.util.ArrayList;

public class Complex {

    private int id;
    private String name;
    private String password;
    private boolean have_football;
    private boolean have_product;
    private boolean have_single_course;
    private boolean have_ticket;
    private boolean have_locker;
    private ArrayList<Terminal> terminals;
    private ArrayList<LockerBoard> lockerBoards;
    private ArrayList<LockerGroup> lockerGroups;

    public Complex() {
    }

    /**
     * Sets only the id, name, password and four service flags. have_locker stays false, and
     * terminals, lockerBoards and lockerGroups stay null, so callers of those getters must handle
     * null.
     */
    public Complex(int id, String name, String password, boolean have_football, boolean have_product, boolean have_single_course, boolean have_ticket) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.have_football = have_football;
        this.have_product = have_product;
        this.have_single_course = have_single_course;
        this.have_ticket = have_ticket;

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isHave_football() {
        return have_football;
    }

    public boolean isHave_product() {
        return have_product;
    }

    public boolean isHave_single_course() {
        return have_single_course;
    }

    public boolean isHave_ticket() {
        return have_ticket;
    }

    public boolean isHave_locker() {
        return have_locker;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * complex; the same holds for the other two list getters.
     */
    public ArrayList<Terminal> getTerminals() {
        return terminals;
    }

    public ArrayList<LockerBoard> getLockerBoards() {
        return lockerBoards;
    }

    public ArrayList<LockerGroup> getLockerGroups() {
        return lockerGroups;
    }

    /**
     * Uses the name as the text wherever a complex is turned into a string.
     */
    @Override
    public String toString() {
        return name;
    }
}
