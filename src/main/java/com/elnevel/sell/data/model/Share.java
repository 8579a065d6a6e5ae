package com.elnevel.sell.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享渠道（名称与图标资源），以及一次分享的内容 {@link Params}。
 */
public class Share {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * 分享内容：标题、描述、图片、长/短链接、海报，以及统计用的业务与资费信息。可放进 Bundle 传递。
     */
    public static class Params implements Parcelable {
        private String title;
        private String content;
        private String imgUrl;
        private String hyperLink;
        private String hyperShortLinkUrl;
        private String sharePoster;
        private String wxMomentTitle;
        private String shareVersion;
        private String shareBusinessId;
        private String shareTariffId;
        private String shareTariffCode;
        private String shareTariffName;

        public Params() {
        }

        protected Params(Parcel in) {
            title = in.readString();
            content = in.readString();
            imgUrl = in.readString();
            hyperLink = in.readString();
            hyperShortLinkUrl = in.readString();
            sharePoster = in.readString();
            wxMomentTitle = in.readString();
            shareVersion = in.readString();
            shareBusinessId = in.readString();
            shareTariffId = in.readString();
            shareTariffCode = in.readString();
            shareTariffName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(imgUrl);
            dest.writeString(hyperLink);
            dest.writeString(hyperShortLinkUrl);
            dest.writeString(sharePoster);
            dest.writeString(wxMomentTitle);
            dest.writeString(shareVersion);
            dest.writeString(shareBusinessId);
            dest.writeString(shareTariffId);
            dest.writeString(shareTariffCode);
            dest.writeString(shareTariffName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getHyperLink() {
            return hyperLink;
        }

        public void setHyperLink(String hyperLink) {
            this.hyperLink = hyperLink;
        }

        public String getHyperShortLinkUrl() {
            return hyperShortLinkUrl;
        }

        public void setHyperShortLinkUrl(String hyperShortLinkUrl) {
            this.hyperShortLinkUrl = hyperShortLinkUrl;
        }

        public String getSharePoster() {
            return sharePoster;
        }

        public void setSharePoster(String sharePoster) {
            this.sharePoster = sharePoster;
        }

        public String getWxMomentTitle() {
            return wxMomentTitle;
        }

        public void setWxMomentTitle(String wxMomentTitle) {
            this.wxMomentTitle = wxMomentTitle;
        }

        public String getShareVersion() {
            return shareVersion;
        }

        public void setShareVersion(String shareVersion) {
            this.shareVersion = shareVersion;
        }

        public String getShareBusinessId() {
            return shareBusinessId;
        }

        public void setShareBusinessId(String shareBusinessId) {
            this.shareBusinessId = shareBusinessId;
        }

        public String getShareTariffId() {
            return shareTariffId;
        }

        public void setShareTariffId(String shareTariffId) {
            this.shareTariffId = shareTariffId;
        }

        public String getShareTariffCode() {
            return shareTariffCode;
        }

        public void setShareTariffCode(String shareTariffCode) {
            this.shareTariffCode = shareTariffCode;
        }

        public String getShareTariffName() {
            return shareTariffName;
        }

        public void setShareTariffName(String shareTariffName) {
            this.shareTariffName = shareTariffName;
        }
    }
}
