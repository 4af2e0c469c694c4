/*
 * Holds one tax line of an order form and carries it between screens as a Parcelable. The form's
 * bill reads type to decide whether value is a rate or an amount. The four fields are boxed, so
 * null survives, and both sides of the Parcel handle them in the same order.
 */
package com.soltaro.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tax of an order form: type 1 is a percentage of the net amount, type 2 a flat amount.
 */
public class OrderTax implements Parcelable {
    Integer id;
    /**
     * The bill compares this with 1; any other value, not only 2, is treated as a flat amount.
     */
    Integer type;
    String name;
    /**
     * For type 1 this is a percentage, e.g. 5.0 adds 5 on a net of 100; for any other type it is
     * added as it is.
     */
    Double value;

    public OrderTax() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeString(name);
        dest.writeValue(value);
    }

    protected OrderTax(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        value = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<OrderTax> CREATOR = new Creator<OrderTax>() {
        @Override
        public OrderTax createFromParcel(Parcel in) {
            return new OrderTax(in);
        }

        @Override
        public OrderTax[] newArray(int size) {
            return new OrderTax[size];
        }
    };
}
