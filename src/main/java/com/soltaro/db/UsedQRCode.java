package com.soltaro.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A code the user has checked in with; the stored codes feed the check-in screen's suggestions.
 */
@Entity
public class UsedQRCode {
    /**
     * 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    /**
     * The same code may be stored in several rows. fetchAllCodes lists it once.
     */
    @NonNull
    String code;

    /**
     * id stays 0 so the insert gets a new key.
     */
    public UsedQRCode(@NonNull String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    public void setCode(@NonNull String code) {
        this.code = code;
    }
}
