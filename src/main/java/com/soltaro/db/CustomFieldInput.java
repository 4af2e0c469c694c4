/*
 * Holds one form field's definition and the user's answer, and carries them between screens as a
 * Parcelable. The public constructor sets only the definition, so value stays null until setValue
 * stores an answer. writeToParcel and the Parcel constructor must handle the five fields in the
 * same order.
 */
package com.soltaro.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * One input field of a code's form; the value is what the user entered, e.g. "Large:::2".
 */
public class CustomFieldInput implements Parcelable {
    int fieldId;
    String dataType;
    String label;
    String value;
    /**
     * Maps each option label to its option value, in insertion order, which is the order a choice
     * list shows them in; null or empty means the field takes free text.
     */
    LinkedHashMap<String, String> options;

    public CustomFieldInput(int fieldId, String dataType, String label, LinkedHashMap<String, String> options) {
        this.fieldId = fieldId;
        this.dataType = dataType;
        this.label = label;
        this.options = options;
    }

    public int getFieldId() {
        return fieldId;
    }

    public String getLabel() {
        return label;
    }

    public String getFieldType() {
        return dataType;
    }

    public LinkedHashMap<String, String> getOptions() {
        return options;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fieldId);
        dest.writeString(dataType);
        dest.writeString(label);
        dest.writeString(value);
        // The map travels as a Serializable, so the reading side casts it back to LinkedHashMap.
        dest.writeSerializable(options);
    }

    @SuppressWarnings("unchecked")
    protected CustomFieldInput(Parcel in) {
        fieldId = in.readInt();
        dataType = in.readString();
        label = in.readString();
        value = in.readString();
        options = (LinkedHashMap<String, String>) in.readSerializable();
    }

    public static final Creator<CustomFieldInput> CREATOR = new Creator<CustomFieldInput>() {
        @Override
        public CustomFieldInput createFromParcel(Parcel in) {
            return new CustomFieldInput(in);
        }

        @Override
        public CustomFieldInput[] newArray(int size) {
            return new CustomFieldInput[size];
        }
    };
}
