/*
 * Parcelable list entry that is either a group header or a selectable business row in the
 * package-selection list, depending on the header flag. The two-argument constructor builds a
 * header with placeholder business values (-1 and empty strings), and the eight-argument
 * constructor builds an item with every field given. selected starts false in both. writeToParcel
 * and the Parcel constructor handle the same nine fields in the same order; if either changes
 * alone, restored items get shifted values.
 */
package com.elnevel.sell.ui.modules.opencard;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class SelectPkgItem extends JSectionEntity implements Parcelable {

    private int id;
    /**
     * Defaults to true, so items from the two-argument constructor are headers.
     */
    private boolean header = true;
    /**
     * Toggled by the activity's click handler and read by the adapter for the check icon and by
     * the confirm handler to collect results.
     */
    private boolean selected = false;
    /**
     * Grouping key within which the activity keeps at most one row selected.
     */
    private int typeCode;
    private String typeName;
    private int business_type;
    private String business_name;
    private String business_code;
    private String addition_business_code;

    public SelectPkgItem(int typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
        // Placeholders stand in for the business fields a header does not have.
        business_type = -1;
        business_name = "";
        business_code = "";
        addition_business_code = "";
        id = -1;
    }

    public SelectPkgItem(boolean header, int typeCode, String typeName, int business_type, String business_name, String business_code, String addition_business_code, int id) {
        this.header = header;
        this.typeCode = typeCode;
        this.typeName = typeName;
        this.business_type = business_type;
        this.business_name = business_name;
        this.business_code = business_code;
        this.addition_business_code = addition_business_code;
        this.id = id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a boolean comes back true for
     * any nonzero byte.
     */
    protected SelectPkgItem(Parcel in) {
        id = in.readInt();
        header = in.readByte() != 0;
        selected = in.readByte() != 0;
        typeCode = in.readInt();
        typeName = in.readString();
        business_type = in.readInt();
        business_name = in.readString();
        business_code = in.readString();
        addition_business_code = in.readString();
    }

    /**
     * Lets Android rebuild single items and arrays of items from a Parcel.
     */
    public static final Creator<SelectPkgItem> CREATOR = new Creator<SelectPkgItem>() {
        @Override
        public SelectPkgItem createFromParcel(Parcel in) {
            return new SelectPkgItem(in);
        }

        @Override
        public SelectPkgItem[] newArray(int size) {
            return new SelectPkgItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Booleans are written as a byte of 1 or 0, matching the nonzero test on read.
        dest.writeByte((byte) (header ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(typeCode);
        dest.writeString(typeName);
        dest.writeInt(business_type);
        dest.writeString(business_name);
        dest.writeString(business_code);
        dest.writeString(addition_business_code);
    }

    @Override
    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_code() {
        return business_code;
    }

    public void setBusiness_code(String business_code) {
        this.business_code = business_code;
    }

    public String getAddition_business_code() {
        return addition_business_code;
    }

    public void setAddition_business_code(String addition_business_code) {
        this.addition_business_code = addition_business_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
