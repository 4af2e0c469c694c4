/*
 * Holds one row of an order form. A row is either a priced item with its category or, with
 * category set to true, a header that carries only a category name. Every field is a boxed type
 * and may be null. The Parcelable code writes each field with writeValue or writeString and reads
 * them back in the same order, so nulls survive the trip.
 */
package com.soltaro.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One orderable item of a code's order form, or a category header when category is true.
 */
public class OrderItem implements Parcelable {
    Integer id;
    String itemName;
    Double price;
    String itemDescription;
    Integer categoryId;
    String categoryName;
    /**
     * The number of this item the user ordered; null or 0 counts as none when the bill is
     * totalled.
     */
    Integer quantity;
    /**
     * Null on plain items; the header rows built for the order list set it to true.
     */
    Boolean category;

    public OrderItem() {

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * Returns the boxed flag, so a caller that unboxes it must handle null for items that never
     * set it.
     */
    public Boolean isCategory() {
        return category;
    }

    public void setCategory(Boolean category) {
        this.category = category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Integer or Double is written and
        // read back as null, which writeInt or writeDouble could not do.
        dest.writeValue(id);
        dest.writeString(itemName);
        dest.writeValue(price);
        dest.writeString(itemDescription);
        dest.writeValue(categoryId);
        dest.writeString(categoryName);
        dest.writeValue(quantity);
        dest.writeValue(category);
    }

    protected OrderItem(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        itemName = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        itemDescription = in.readString();
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        categoryName = in.readString();
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        category = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
