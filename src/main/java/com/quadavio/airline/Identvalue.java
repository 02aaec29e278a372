package com.quadavio.airline;

import android.app.SearchManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One area code entry: the OrmLite row of the identvalues table and the Gson type of the bundled
 * res/raw/identvalues list.
 */
@DatabaseTable(tableName = "identvalues")
public class Identvalue {

    /**
     * Primary key, and also the value that getIntentDataId returns.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(index = true)
    private String kennzeichen;
    @DatabaseField
    private String kennzeichen2;
    @DatabaseField(index = true)
    private String ort;
    @DatabaseField
    private String kreis;
    @DatabaseField
    private String bundesland;
    @DatabaseField
    private String link;
    @DatabaseField
    private String link2;
    /**
     * Boxed, so a row without coordinates holds null here rather than 0.
     */
    @DatabaseField
    private Double lat;
    @DatabaseField
    private Double lng;
    /** The row id again, under the column name that the search framework reads for suggestions. */
    @DatabaseField(columnName = SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, useGetSet = true)
    private int intentDataId;

    public String getKennzeichen() {
        return kennzeichen;
    }

    public String getKennzeichen2() {
        return kennzeichen2;
    }

    public String getOrt() {
        return ort;
    }

    public String getKreis() {
        return kreis;
    }

    public String getBundesland() {
        return bundesland;
    }

    public String getLink() {
        return link;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    /**
     * Returns id, not the intentDataId field. With useGetSet, OrmLite writes this value, so the
     * column always equals the row id.
     */
    public int getIntentDataId() {
        return id;
    }

    /**
     * getIntentDataId never reads what is set here; it always returns id.
     */
    public void setIntentDataId(int intentDataId) {
        this.intentDataId = intentDataId;
    }
}
