/*
 * Carries one guide entry (order, title, content, image URL) and lets Android pass it between
 * components by flattening it into a Parcel and rebuilding it through CREATOR.
 */
package com.vallator.dvr.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideBean implements Parcelable {
    private int order;
    private String title, content;
    private String imageUrl;

    public GuideBean() {

    }


    public void setOrder(int order) {
        this.order = order;
    }

    public String getContent() {

        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in GuideBean(Parcel): the int first, then title,
        // content and imageUrl; adding or reordering a field in only one of the two places shifts
        // every later value.
        dest.writeInt(order);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);

    }

    protected GuideBean(Parcel in) {
        this.order = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Android looks up this static field named CREATOR to unparcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<GuideBean> CREATOR = new Creator<GuideBean>() {
        @Override
        public GuideBean createFromParcel(Parcel source) {
            return new GuideBean(source);
        }

        @Override
        public GuideBean[] newArray(int size) {
            return new GuideBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
