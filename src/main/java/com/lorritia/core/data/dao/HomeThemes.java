/*
 * Holds one group of theme entries (an image, a group name, a group type and a list of ThemesBean
 * items) and moves it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor both handle imgUrl, groupName and group_type, then the themes list.
 * ThemesBean.CREATOR rebuilds each list element from the same stream, so the outer layout and the
 * nested layout must stay in step. Getters and setters work on the fields directly, and getThemes
 * hands out the stored list itself.
 */
package com.lorritia.core.data.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 个性化
 */
public class HomeThemes implements Parcelable{
    private String imgUrl;
    private String groupName;
    private int group_type;
    private List<ThemesBean> themes;

    /**
     * The no-argument form leaves each String and the list null and group_type 0, so callers fill
     * it in through the setters.
     */
    public HomeThemes() {
    }

    /**
     * Sets imgUrl, groupName and themes only; group_type keeps its default of 0 until
     * setGroup_type is called.
     */
    public HomeThemes(String imgUrl, String groupName, List<ThemesBean> themes) {
        this.imgUrl = imgUrl;
        this.groupName = groupName;
        this.themes = themes;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: two strings, one int, then
     * a typed list. Reordering either side shifts every later value. If a null list was written,
     * createTypedArrayList returns null, so themes can come back null.
     */
    protected HomeThemes(Parcel in) {
        imgUrl = in.readString();
        groupName = in.readString();
        group_type = in.readInt();
        themes = in.createTypedArrayList(ThemesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(groupName);
        dest.writeInt(group_type);
        // writeTypedList writes a count and then each element through ThemesBean.writeToParcel; a
        // null list is written as a count of -1.
        dest.writeTypedList(themes);
    }

    @Override
    public int describeContents() {
        // Returning 0 says the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild HomeThemes objects from a parcel; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<HomeThemes> CREATOR = new Creator<HomeThemes>() {
        @Override
        public HomeThemes createFromParcel(Parcel in) {
            return new HomeThemes(in);
        }

        @Override
        public HomeThemes[] newArray(int size) {
            return new HomeThemes[size];
        }
    };

    public int getGroup_type() {
        return group_type;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ThemesBean> getThemes() {
        return themes;
    }

    public void setThemes(List<ThemesBean> themes) {
        this.themes = themes;
    }

    /**
     * One theme entry of the group. Its only declared constructor takes a Parcel, so there is no
     * field-setting constructor, and values are changed afterwards through the setters.
     */
    public static class ThemesBean implements Parcelable {


        /**
         * create_time is the only long and is written with writeLong; the other numeric fields are
         * ints written with writeInt.
         */
        private long create_time;
        private String group_name;
        private String new_flag_time;
        private String remark;
        private int sort;
        private int type;
        private int is_section;
        private int enabled;
        private int auth_themes_id;
        private String img_url;
        private String section_desc;
        private String name;
        private String link_url;
        private int id;

        /**
         * Reads fourteen values in the same order writeToParcel writes them: a long, three
         * strings, five ints, four strings, then a final int. Any change on one side must be
         * mirrored on the other, or every later field is misread.
         */
        protected ThemesBean(Parcel in) {
            create_time = in.readLong();
            group_name = in.readString();
            new_flag_time = in.readString();
            remark = in.readString();
            sort = in.readInt();
            type = in.readInt();
            is_section = in.readInt();
            enabled = in.readInt();
            auth_themes_id = in.readInt();
            img_url = in.readString();
            section_desc = in.readString();
            name = in.readString();
            link_url = in.readString();
            id = in.readInt();
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getNew_flag_time() {
            return new_flag_time;
        }

        public void setNew_flag_time(String new_flag_time) {
            this.new_flag_time = new_flag_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_section() {
            return is_section;
        }

        public void setIs_section(int is_section) {
            this.is_section = is_section;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public int getAuth_themes_id() {
            return auth_themes_id;
        }

        public void setAuth_themes_id(int auth_themes_id) {
            this.auth_themes_id = auth_themes_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getSection_desc() {
            return section_desc;
        }

        public void setSection_desc(String section_desc) {
            this.section_desc = section_desc;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Mirror of the Parcel constructor; the parameter i carries the write flags and is not
         * used.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(create_time);
            parcel.writeString(group_name);
            parcel.writeString(new_flag_time);
            parcel.writeString(remark);
            parcel.writeInt(sort);
            parcel.writeInt(type);
            parcel.writeInt(is_section);
            parcel.writeInt(enabled);
            parcel.writeInt(auth_themes_id);
            parcel.writeString(img_url);
            parcel.writeString(section_desc);
            parcel.writeString(name);
            parcel.writeString(link_url);
            parcel.writeInt(id);
        }

        /**
         * The outer class passes this to createTypedArrayList to rebuild each element of the
         * themes list.
         */
        public static final Creator<ThemesBean> CREATOR = new Creator<ThemesBean>() {
            @Override
            public ThemesBean createFromParcel(Parcel in) {
                return new ThemesBean(in);
            }

            @Override
            public ThemesBean[] newArray(int size) {
                return new ThemesBean[size];
            }
        };
    }
}
