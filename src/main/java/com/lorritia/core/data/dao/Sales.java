/*
 * Models a product listing payload: an int product type, a base URL string and a list of ListBean
 * items, each holding one product's display, pricing, timing and selection fields. Only the items
 * are Parcelable. A single item, or an array of items through CREATOR, can travel in an Android
 * Parcel, while the outer Sales wrapper cannot. Each item's writeToParcel and Parcel constructor
 * handle the same fields in exactly the same sequence, and that shared order is the one rule the
 * two methods depend on. Everything else is plain getters and setters over private fields.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sales {

    private int product_type;
    private String base_url;
    /**
     * Holds the very list passed to setList, with no copy and no swap of null for an empty list,
     * so callers of getList must handle null.
     */
    private List<ListBean> list;

    public int getProduct_type() {
        return product_type;
    }

    public void setProduct_type(int product_type) {
        this.product_type = product_type;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One product in the list. Its only declared constructor is protected and takes a Parcel, so
     * code outside this package cannot create one with new. CREATOR is the public route from a
     * Parcel to an item.
     */
    public static class ListBean implements Parcelable {

        private int sold;
        private String thumbnail;
        private int creator;
        private String create_time;
        private String desp_summary;
        private String put_off_time;
        private int attr_type;
        private int sort;
        private String title;
        private String brand_id;
        private String banner_img;
        private int org_id;
        /**
         * Price stays the string the payload supplies; nothing here parses it.
         */
        private String price;
        private String put_on_time;
        private String name;
        private String model_code;
        private int id;
        /**
         * Kept in the Parcel as a single byte; see the constructor and writeToParcel for the 1/0
         * encoding.
         */
        private boolean selected;

        private String business_detail;


        /**
         * Reads fields back in the order writeToParcel wrote them: ints with readInt, strings with
         * readString. Swapping two reads of the same kind, such as title and brand_id, silently
         * swaps their values. Mixing kinds shifts every later read. A new field must go at the
         * same position in both methods.
         */
        protected ListBean(Parcel in) {
            sold = in.readInt();
            thumbnail = in.readString();
            creator = in.readInt();
            create_time = in.readString();
            desp_summary = in.readString();
            put_off_time = in.readString();
            attr_type = in.readInt();
            sort = in.readInt();
            title = in.readString();
            brand_id = in.readString();
            banner_img = in.readString();
            org_id = in.readInt();
            price = in.readString();
            put_on_time = in.readString();
            name = in.readString();
            model_code = in.readString();
            id = in.readInt();
            // Any nonzero byte reads as true, though writeToParcel only ever writes 1 or 0.
            selected = in.readByte() != 0;
            // Read last because writeToParcel writes it last, after the selected byte.
            business_detail = in.readString();
        }


        /**
         * Writes fields in the sequence the Parcel constructor reads them. flags is unused because
         * no field is itself Parcelable. Null strings are allowed, since writeString and
         * readString carry null through.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sold);
            dest.writeString(thumbnail);
            dest.writeInt(creator);
            dest.writeString(create_time);
            dest.writeString(desp_summary);
            dest.writeString(put_off_time);
            dest.writeInt(attr_type);
            dest.writeInt(sort);
            dest.writeString(title);
            dest.writeString(brand_id);
            dest.writeString(banner_img);
            dest.writeInt(org_id);
            dest.writeString(price);
            dest.writeString(put_on_time);
            dest.writeString(name);
            dest.writeString(model_code);
            dest.writeInt(id);
            dest.writeByte((byte) (selected ? 1 : 0));
            dest.writeString(business_detail);

        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild items, or arrays of them, from a Parcel; createFromParcel just
         * hands the Parcel to the protected constructor.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };


        public String getBusiness_detail() {
            return business_detail;
        }

        public void setBusiness_detail(String business_detail) {
            this.business_detail = business_detail;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getModel_code() {
            return model_code;
        }

        public void setModel_code(String model_code) {
            this.model_code = model_code;
        }


        public int getSold() {
            return sold;
        }

        public void setSold(int sold) {
            this.sold = sold;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getCreator() {
            return creator;
        }

        public void setCreator(int creator) {
            this.creator = creator;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getDesp_summary() {
            return desp_summary;
        }

        public void setDesp_summary(String desp_summary) {
            this.desp_summary = desp_summary;
        }

        public String getPut_off_time() {
            return put_off_time;
        }

        public void setPut_off_time(String put_off_time) {
            this.put_off_time = put_off_time;
        }

        public int getAttr_type() {
            return attr_type;
        }

        public void setAttr_type(int attr_type) {
            this.attr_type = attr_type;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public void setBanner_img(String banner_img) {
            this.banner_img = banner_img;
        }

        public int getOrg_id() {
            return org_id;
        }

        public void setOrg_id(int org_id) {
            this.org_id = org_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPut_on_time() {
            return put_on_time;
        }

        public void setPut_on_time(String put_on_time) {
            this.put_on_time = put_on_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
