/*
 * A changeable row record with public string fields that start as null, since nothing here assigns
 * them.
 */
package app.model;

/**
 * One row of a pick list or of an entered list (participants, trainees, trainers).
 */
public class ListItem {
    public String id;
    public String name;
    public String mobile;
    public String username;
    public String facilityName;
    public String facilityCode;
    public String facilityType;
    public String traineeFacilityCode;
    public String idType;
}
