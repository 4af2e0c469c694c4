/*
 * Carries one scanned QR record plus in-memory extras such as order items, taxes, a tip amount and
 * custom field inputs. Only pkId, id, sntId, qrMessage, lattitude, longitude, fieldType,
 * skipScanningCompletionScreen and formTitle are table columns; every @Ignore field lives only in
 * memory and in parcels. The whole object, stored and ignored fields alike, can travel through
 * Parcelable, where the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. Of the several constructors, only the three- and four-argument ones start
 * customFieldInputList as an empty list; the others leave it null.
 */
package com.soltaro.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

@Entity
public class QRData implements Parcelable {
    /**
     * Null until stored; the key is generated on insert, and deletion matches on it.
     */
    @PrimaryKey(autoGenerate = true)
    Long pkId;
    /**
     * Not a table column, so it travels only through the parcel, where it is written last.
     */
    @Ignore
    private int COD;
    /**
     * The coordinates are kept as strings, not numbers, in both the table and the parcel.
     */
    String id, sntId, qrMessage, lattitude, longitude;
    /**
     * Three-state flag: null, true and false each get their own parcel byte.
     */
    @Ignore
    Boolean scheduledJob;

    Integer fieldType;
    @Ignore
    Integer orderId;
    @Ignore
    Double tipAmount;
    Integer skipScanningCompletionScreen;
    String formTitle;
    @Ignore
    String currency;
    @Ignore
    String businessName;
    @Ignore
    private String entityImageUrl;
    @Ignore
    String entityName;
    @Ignore
    String ackImageUrl;
    @Ignore
    String ackImageUrlLarge;
    @Ignore
    String stripeToken;
    /**
     * A primitive int, so it is parcelled with a plain writeInt and defaults to 0 rather than
     * null.
     */
    @Ignore
    int stripeEnabled;
    @Ignore
    String publishableKey;
    @Ignore
    Integer hasOrderForm;
    @Ignore
    private List<OrderItem> orderItems;
    @Ignore
    private List<OrderTax> taxes;

    @Ignore
    private List<CustomFieldInput> customFieldInputList;

    protected QRData(Parcel in) {
        // Each nullable number is preceded by a presence byte: 0 means null and no value follows,
        // while any other byte means the value follows. writeToParcel writes 1 for a present
        // value.
        if (in.readByte() == 0) {
            pkId = null;
        } else {
            pkId = in.readLong();
        }
        id = in.readString();
        sntId = in.readString();
        qrMessage = in.readString();
        lattitude = in.readString();
        longitude = in.readString();
        if (in.readByte() == 0) {
            fieldType = null;
        } else {
            fieldType = in.readInt();
        }
        if (in.readByte() == 0) {
            orderId = null;
        } else {
            orderId = in.readInt();
        }
        if (in.readByte() == 0) {
            tipAmount = null;
        } else {
            tipAmount = in.readDouble();
        }
        if (in.readByte() == 0) {
            skipScanningCompletionScreen = null;
        } else {
            skipScanningCompletionScreen = in.readInt();
        }
        formTitle = in.readString();
        currency = in.readString();
        businessName = in.readString();
        // Byte 0 gives null, 1 gives true and any other byte gives false. For example, false is
        // written as 2, read back as 2, which is not 0 and not 1, and so becomes false again.
        byte tmpScheduledJob = in.readByte();
        scheduledJob = tmpScheduledJob == 0 ? null : tmpScheduledJob == 1;
        entityImageUrl = in.readString();
        entityName = in.readString();
        ackImageUrl = in.readString();
        ackImageUrlLarge = in.readString();
        stripeEnabled = in.readInt();
        publishableKey = in.readString();
        stripeToken = in.readString();
        if (in.readByte() == 0) {
            hasOrderForm = null;
        } else {
            hasOrderForm = in.readInt();
        }
        // Typed lists are rebuilt through each element type's CREATOR; a list written as null
        // comes back as null, not empty.
        orderItems = in.createTypedArrayList(OrderItem.CREATOR);
        taxes = in.createTypedArrayList(OrderTax.CREATOR);
        customFieldInputList = in.createTypedArrayList(CustomFieldInput.CREATOR);
        // COD is read last to match its place at the end of writeToParcel; a new field needs the
        // same position on both sides.
        COD = in.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (pkId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(pkId);
        }
        dest.writeString(id);
        dest.writeString(sntId);
        dest.writeString(qrMessage);
        dest.writeString(lattitude);
        dest.writeString(longitude);
        if (fieldType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fieldType);
        }
        if (orderId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orderId);
        }
        if (tipAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(tipAmount);
        }
        if (skipScanningCompletionScreen == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(skipScanningCompletionScreen);
        }
        dest.writeString(formTitle);
        dest.writeString(currency);
        dest.writeString(businessName);
        // Encodes the Boolean as 0 for null, 1 for true and 2 for false, matching the read in the
        // Parcel constructor.
        dest.writeByte((byte) (scheduledJob == null ? 0 : scheduledJob ? 1 : 2));
        dest.writeString(entityImageUrl);
        dest.writeString(entityName);
        dest.writeString(ackImageUrl);
        dest.writeString(ackImageUrlLarge);
        dest.writeInt(stripeEnabled);
        dest.writeString(publishableKey);
        dest.writeString(stripeToken);
        if (hasOrderForm == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hasOrderForm);
        }
        // writeTypedList accepts a null list, so an object built without lists can still be
        // parcelled.
        dest.writeTypedList(orderItems);
        dest.writeTypedList(taxes);
        dest.writeTypedList(customFieldInputList);
        dest.writeInt(COD);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QRData> CREATOR = new Creator<QRData>() {
        @Override
        public QRData createFromParcel(Parcel in) {
            return new QRData(in);
        }

        @Override
        public QRData[] newArray(int size) {
            return new QRData[size];
        }
    };

    public Long getPkId() {
        return pkId;
    }

    public void setPkId(Long pkId) {
        this.pkId = pkId;
    }

    public Double getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Double tipAmount) {
        this.tipAmount = tipAmount;
    }


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFieldType(Integer fieldType) {
        this.fieldType = fieldType;
    }

    public List<CustomFieldInput> getCustomFieldInputList() {
        return customFieldInputList;
    }

    /**
     * Leaves every field at its default, including null lists; the database read path fills the
     * stored columns through setters.
     */
    public QRData() {

    }

    public Boolean getScheduledJob() {
        return scheduledJob;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setScheduledJob(Boolean scheduledJob) {
        this.scheduledJob = scheduledJob;
    }

    public Integer getFieldType() {
        return fieldType;
    }

    public void setCustomFieldInputList(List<CustomFieldInput> customFieldInputList) {
        this.customFieldInputList = customFieldInputList;
    }

    public Integer getSkipScanningCompletionScreen() {
        return skipScanningCompletionScreen;
    }

    public void setSkipScanningCompletionScreen(Integer skipScanningCompletionScreen) {
        this.skipScanningCompletionScreen = skipScanningCompletionScreen;
    }

    public String getEntityImageUrl() {
        return entityImageUrl;
    }

    public void setEntityImageUrl(String entityImageUrl) {
        this.entityImageUrl = entityImageUrl;
    }

    public int getStripeEnabled() {
        return stripeEnabled;
    }

    public void setStripeEnabled(int stripeEnabled) {
        this.stripeEnabled = stripeEnabled;
    }

    public String getPublishableKey() {
        return publishableKey;
    }

    public void setPublishableKey(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public String getAckImageUrlLarge() {
        return ackImageUrlLarge;
    }

    public void setAckImageUrlLarge(String ackImageUrlLarge) {
        this.ackImageUrlLarge = ackImageUrlLarge;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getAckImageUrl() {
        return ackImageUrl;
    }

    public void setAckImageUrl(String ackImageUrl) {
        this.ackImageUrl = ackImageUrl;
    }

    public Integer getHasOrderForm() {
        return hasOrderForm;
    }

    public void setHasOrderForm(Integer hasOrderForm) {
        this.hasOrderForm = hasOrderForm;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public List<OrderTax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<OrderTax> taxes) {
        this.taxes = taxes;
    }

    /**
     * Leaves customFieldInputList null, unlike the next two constructors.
     */
    public QRData(String id, String sntId) {
        this.id = id;
        this.sntId = sntId;
    }

    /**
     * Starts customFieldInputList as an empty list, so getCustomFieldInputList returns a list
     * rather than null.
     */
    public QRData(String qrCodeID, String sntId, String qrMessage) {
        this.id = qrCodeID;
        this.sntId = sntId;
        this.qrMessage = qrMessage;
        this.customFieldInputList = new ArrayList<>();
    }

    /**
     * Same as the three-argument form, and also sets fieldType.
     */
    public QRData(String qrCodeID, String sntId, String qrMessage, Integer fieldType) {
        this.id = qrCodeID;
        this.sntId = sntId;
        this.qrMessage = qrMessage;
        this.customFieldInputList = new ArrayList<>();
        this.fieldType = fieldType;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }


    public void setId(String qrCodeID) {
        this.id = qrCodeID;
    }

    public String getSntId() {
        return sntId;
    }

    public void setSntId(String sntId) {
        this.sntId = sntId;
    }

    public String getQrMessage() {
        return qrMessage;
    }

    public void setQrMessage(String qrMessage) {
        this.qrMessage = qrMessage;
    }


    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    /**
     * COD is not a table column, so a value set here is lost when the row is read back from the
     * database.
     */
    public void setCOD(int COD) {
        this.COD = COD;
    }

    public int getCOD() {
        return COD;
    }
}
