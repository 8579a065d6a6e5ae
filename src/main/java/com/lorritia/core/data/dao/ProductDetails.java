/*
 * Describes a product (price strings, time strings, numeric ids, a generic options payload and a
 * list of SkuBean entries, each holding a list of OptBean values) and passes this tree across
 * Android parcels. Gson's SerializedName annotation binds the JSON key sku_opts to skuOpts, whose
 * type T is chosen by the caller. The Parcel constructor and writeToParcel process the same
 * twenty-one values in the same order. The nested CREATORs rebuild the SKU list and then each
 * SKU's option list. skuOpts is not part of that parcel layout.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * T is used only for skuOpts; every other field has a fixed type.
 */
public class ProductDetails<T> implements Parcelable {

    private String operated_desc;
    private String thumbnail;
    private int creator;
    /**
     * create_time, put_on_time, put_off_time and operated_time are plain Strings; this class does
     * no date parsing.
     */
    private String create_time;
    /**
     * maxprice, minprice and price are kept as Strings exactly as received; nothing here parses
     * them as numbers.
     */
    private String maxprice;
    private String desp_summary;
    private String base_url;
    private String put_off_time;
    private int operated_by;
    private String title;
    private int brand_id;
    private String operated_time;
    private String minprice;
    /**
     * Because this field's type is the generic T, Gson needs the full parameterized type (for
     * example through a TypeToken) to build a concrete value; with an unresolved T, Gson falls
     * back to its default map or list structures.
     */
    @SerializedName("sku_opts")
    private T skuOpts;
    private String banner_img;
    private int org_id;
    private String price;
    private String put_on_time;
    private String name;
    private String desp_detail;
    private int id;
    private List<SkuBean> sku;

    /**
     * Reads strings and ints in the exact sequence writeToParcel writes them. Since skuOpts has no
     * slot, a product rebuilt here has skuOpts null. This protected constructor is the only one
     * declared.
     */
    protected ProductDetails(Parcel in) {
        operated_desc = in.readString();
        thumbnail = in.readString();
        creator = in.readInt();
        create_time = in.readString();
        maxprice = in.readString();
        desp_summary = in.readString();
        base_url = in.readString();
        put_off_time = in.readString();
        operated_by = in.readInt();
        title = in.readString();
        brand_id = in.readInt();
        operated_time = in.readString();
        minprice = in.readString();
        banner_img = in.readString();
        org_id = in.readInt();
        price = in.readString();
        put_on_time = in.readString();
        name = in.readString();
        desp_detail = in.readString();
        id = in.readInt();
        // sku is read last; a written count of -1 yields a null list.
        sku = in.createTypedArrayList(SkuBean.CREATOR);
    }


    public String getOperated_desc() {
        return operated_desc;
    }

    public void setOperated_desc(String operated_desc) {
        this.operated_desc = operated_desc;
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

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public String getDesp_summary() {
        return desp_summary;
    }

    public void setDesp_summary(String desp_summary) {
        this.desp_summary = desp_summary;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public String getPut_off_time() {
        return put_off_time;
    }

    public void setPut_off_time(String put_off_time) {
        this.put_off_time = put_off_time;
    }

    public int getOperated_by() {
        return operated_by;
    }

    public void setOperated_by(int operated_by) {
        this.operated_by = operated_by;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getOperated_time() {
        return operated_time;
    }

    public void setOperated_time(String operated_time) {
        this.operated_time = operated_time;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public T getSkuOpts() {
        return skuOpts;
    }

    public void setSkuOpts(T skuOpts) {
        this.skuOpts = skuOpts;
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

    public String getDesp_detail() {
        return desp_detail;
    }

    public void setDesp_detail(String desp_detail) {
        this.desp_detail = desp_detail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }

    /**
     * Returning 0 says the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirror of the Parcel constructor: twenty scalar writes ending with the typed SKU list. The
     * parameter i carries the write flags and is unused.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(operated_desc);
        parcel.writeString(thumbnail);
        parcel.writeInt(creator);
        parcel.writeString(create_time);
        parcel.writeString(maxprice);
        parcel.writeString(desp_summary);
        parcel.writeString(base_url);
        parcel.writeString(put_off_time);
        parcel.writeInt(operated_by);
        parcel.writeString(title);
        parcel.writeInt(brand_id);
        parcel.writeString(operated_time);
        parcel.writeString(minprice);
        parcel.writeString(banner_img);
        parcel.writeInt(org_id);
        parcel.writeString(price);
        parcel.writeString(put_on_time);
        parcel.writeString(name);
        parcel.writeString(desp_detail);
        parcel.writeInt(id);
        parcel.writeTypedList(sku);
    }

    /**
     * Declared with the raw type ProductDetails, so rebuilt objects carry no type argument and
     * callers get unchecked conversions when assigning them to a parameterized type.
     */
    public static final Creator<ProductDetails> CREATOR = new Creator<ProductDetails>() {
        @Override
        public ProductDetails createFromParcel(Parcel in) {
            return new ProductDetails(in);
        }

        @Override
        public ProductDetails[] newArray(int size) {
            return new ProductDetails[size];
        }
    };

    /**
     * One SKU, parceled as two ints, a string, then its typed option list.
     */
    public static class SkuBean implements Parcelable {

        private int sort;
        private int skuid;
        private String skuname;
        private List<OptBean> opt;

        /**
         * Same order as writeToParcel; opt comes back null if a null list was written.
         */
        protected SkuBean(Parcel in) {
            sort = in.readInt();
            skuid = in.readInt();
            skuname = in.readString();
            opt = in.createTypedArrayList(OptBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sort);
            dest.writeInt(skuid);
            dest.writeString(skuname);
            dest.writeTypedList(opt);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * ProductDetails passes this to createTypedArrayList to rebuild its sku list.
         */
        public static final Creator<SkuBean> CREATOR = new Creator<SkuBean>() {
            @Override
            public SkuBean createFromParcel(Parcel in) {
                return new SkuBean(in);
            }

            @Override
            public SkuBean[] newArray(int size) {
                return new SkuBean[size];
            }
        };

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getSkuid() {
            return skuid;
        }

        public void setSkuid(int skuid) {
            this.skuid = skuid;
        }

        public String getSkuname() {
            return skuname;
        }

        public void setSkuname(String skuname) {
            this.skuname = skuname;
        }

        public List<OptBean> getOpt() {
            return opt;
        }

        public void setOpt(List<OptBean> opt) {
            this.opt = opt;
        }

        /**
         * One option value of a SKU, parceled as three strings and an int.
         */
        public static class OptBean implements Parcelable {

            /**
             * The fields are declared as image, id, remark, name but parceled as image, name,
             * remark, id. Declaration order does not matter; only the constructor and
             * writeToParcel must agree.
             */
            private String image;
            private int id;
            private String remark;
            private String name;

            /**
             * Reads image, name and remark as strings, then id as an int, matching writeToParcel.
             */
            protected OptBean(Parcel in) {
                image = in.readString();
                name = in.readString();
                remark = in.readString();
                id = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image);
                dest.writeString(name);
                dest.writeString(remark);
                dest.writeInt(id);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * SkuBean passes this to createTypedArrayList to rebuild each SKU's opt list.
             */
            public static final Creator<OptBean> CREATOR = new Creator<OptBean>() {
                @Override
                public OptBean createFromParcel(Parcel in) {
                    return new OptBean(in);
                }

                @Override
                public OptBean[] newArray(int size) {
                    return new OptBean[size];
                }
            };

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
