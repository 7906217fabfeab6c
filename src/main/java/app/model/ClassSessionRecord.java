/*
 * A Parcelable session record that crosses screens as one string array made of its thirteen
 * fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One session of a report: a CCP class (date ... trainerJson) or a nurse training session
 * (sessionDateTime ... traineesData).
 */
public class ClassSessionRecord implements Parcelable {
    public String date;
    public String sessionBy;
    public String type;
    public String location;
    public String mothers;
    public String families;
    public String total;
    public String trainerJson;
    public String sessionDateTime;
    public String trainer;
    public String noOfTrainees;
    public String trainerData;
    public String traineesData;

    public ClassSessionRecord() {
    }

    /**
     * The order of this array is the parcel layout. createFromParcel reads back positions 0 to 12
     * in the same order, so adding or moving a field means changing both places together.
     */
    private String[] values() {
        return new String[]{date, sessionBy, type, location, mothers, families, total, trainerJson,
                sessionDateTime, trainer, noOfTrainees, trainerData, traineesData};
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags to report.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Null fields are written as null entries of the array and come back as null.
        dest.writeStringArray(values());
    }

    public static final Creator<ClassSessionRecord> CREATOR = new Creator<ClassSessionRecord>() {
        @Override
        public ClassSessionRecord createFromParcel(final Parcel in) {
            // The array that comes back has the length that writeToParcel wrote, which is why
            // fixed indexes 0 to 12 are used below.
            final String[] v = in.createStringArray();
            final ClassSessionRecord r = new ClassSessionRecord();
            r.date = v[0]; r.sessionBy = v[1]; r.type = v[2]; r.location = v[3]; r.mothers = v[4];
            r.families = v[5]; r.total = v[6]; r.trainerJson = v[7]; r.sessionDateTime = v[8];
            r.trainer = v[9]; r.noOfTrainees = v[10]; r.trainerData = v[11]; r.traineesData = v[12];
            return r;
        }

        @Override
        public ClassSessionRecord[] newArray(final int size) {
            return new ClassSessionRecord[size];
        }
    };
}
