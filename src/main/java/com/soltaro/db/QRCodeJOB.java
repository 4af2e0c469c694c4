package com.soltaro.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class QRCodeJOB implements Parcelable {
    /**
     * Left null on a new job so the key is generated on insert.
     */
    @PrimaryKey(autoGenerate = true)
    Integer id;
    String startQRCode;
    Integer type;
    String startTextCode;
    String stopQRCode;
    String stopTextCode;
    Integer pingInterval;
    String jobID;

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStartQRCode() {
        return startQRCode;
    }

    public void setStartQRCode(String startQRCode) {
        this.startQRCode = startQRCode;
    }

    public String getStartTextCode() {
        return startTextCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStartTextCode(String startTextCode) {
        this.startTextCode = startTextCode;
    }

    public String getStopQRCode() {
        return stopQRCode;
    }

    public void setStopQRCode(String stopQRCode) {
        this.stopQRCode = stopQRCode;
    }

    public String getStopTextCode() {
        return stopTextCode;
    }

    public void setStopTextCode(String stopTextCode) {
        this.stopTextCode = stopTextCode;
    }

    public Integer getPingInterval() {
        return pingInterval;
    }

    public void setPingInterval(Integer pingInterval) {
        this.pingInterval = pingInterval;
    }

    /**
     * Creates a job with every field null, to be filled through the setters.
     */
    public QRCodeJOB() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Integers go through writeValue, which records a type tag so that null survives;
        // writeString also carries null. type is written last, after jobID, which differs from the
        // field declaration order.
        dest.writeValue(this.id);
        dest.writeString(this.startQRCode);
        dest.writeString(this.startTextCode);
        dest.writeString(this.stopQRCode);
        dest.writeString(this.stopTextCode);
        dest.writeValue(this.pingInterval);
        dest.writeString(this.jobID);
        dest.writeValue(this.type);
    }

    protected QRCodeJOB(Parcel in) {
        // Reads back in exactly the write order above. Changing one side without the other shifts
        // every later field.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startQRCode = in.readString();
        this.startTextCode = in.readString();
        this.stopQRCode = in.readString();
        this.stopTextCode = in.readString();
        this.pingInterval = (Integer) in.readValue(Integer.class.getClassLoader());
        this.jobID = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<QRCodeJOB> CREATOR = new Parcelable.Creator<QRCodeJOB>() {
        @Override
        public QRCodeJOB createFromParcel(Parcel source) {
            return new QRCodeJOB(source);
        }

        @Override
        public QRCodeJOB[] newArray(int size) {
            return new QRCodeJOB[size];
        }
    };
}
