package com.melvera.rtcsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link preview ("rich text") message: title, description and target url, with the preview image as the file.
 */
public class ECPreviewMessageBody extends ECFileMessageBody {

    private String title;
    private String descContent;
    private String url;
    private String thumbnailFileUrl;

    public ECPreviewMessageBody() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    protected ECPreviewMessageBody(Parcel in) {
        super(in);
        this.title = in.readString();
        this.descContent = in.readString();
        this.url = in.readString();
        this.thumbnailFileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.descContent);
        dest.writeString(this.url);
        dest.writeString(this.thumbnailFileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ECPreviewMessageBody> CREATOR = new Parcelable.Creator<ECPreviewMessageBody>() {
        @Override
        public ECPreviewMessageBody createFromParcel(Parcel source) {
            return new ECPreviewMessageBody(source);
        }

        @Override
        public ECPreviewMessageBody[] newArray(int size) {
            return new ECPreviewMessageBody[size];
        }
    };

}
