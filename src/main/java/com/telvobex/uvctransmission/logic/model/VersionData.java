/*
 * Room entity for the table versionTable, storing one version string per product type. Because the
 * product type enum is the primary key, the table holds at most one row for each type.
 */
package com.telvobex.uvctransmission.logic.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

@Entity(tableName = "versionTable")
public class VersionData {
    @PrimaryKey
    @NonNull
    private PtypeEnum ptype;
    private String versionCode;
    /**
     * Room can use this constructor because its parameter names match the fields ptype and
     * versionCode.
     */
    public VersionData(@NonNull  PtypeEnum ptype, String versionCode) {
        this.ptype = ptype;
        this.versionCode = versionCode;
    }
    @Override
    public String toString() {
        return "VersionData{" +
                "ptype=" + ptype +
                ", versionCode=" + versionCode +
                '}';
    }
    public String getVersionCode() {
        return versionCode;
    }
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
    public @NonNull PtypeEnum getPtype() {
        return ptype;
    }
    public void setPtype(@NonNull PtypeEnum ptype) {
        this.ptype = ptype;
    }

}
