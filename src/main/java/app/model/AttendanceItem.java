/*
 * A plain holder pairing a fixed kind with a changeable ref_id and type text.
 */
package app.model;

/**
 * A reference entry of the attendance screen: its ref_id and type text.
 */
public class AttendanceItem {
    public final int kind;
    public String refId;
    public String type;

    public AttendanceItem(final int kind) {
        this.kind = kind;
    }
}
