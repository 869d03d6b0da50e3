/*
 * Carries one video's preview fields and lets Android pass it in a Parcel by writing and reading
 * the eight strings in one fixed order.
 */
package net.miravik.chodocu.network.stream_info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of a search result; view_count holds digits only.
 */
public class StreamPreviewInfo implements Parcelable {
    public String id;
    public String title;
    /**
     * Set to "0" by the search and replaced by the statistics count when there is one.
     */
    public String view_count;
    public String uploader;
    public String description;
    public String upload_date;
    public String uploader_thumbnail_url;
    public String webpage_url;

    public StreamPreviewInfo() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a new field has to be
     * added at the same place in both.
     */
    protected StreamPreviewInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        view_count = in.readString();
        uploader = in.readString();
        description = in.readString();
        upload_date = in.readString();
        uploader_thumbnail_url = in.readString();
        webpage_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(view_count);
        dest.writeString(uploader);
        dest.writeString(description);
        dest.writeString(upload_date);
        dest.writeString(uploader_thumbnail_url);
        dest.writeString(webpage_url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android finds this field by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<StreamPreviewInfo> CREATOR = new Creator<StreamPreviewInfo>() {
        @Override
        public StreamPreviewInfo createFromParcel(Parcel in) {
            return new StreamPreviewInfo(in);
        }

        @Override
        public StreamPreviewInfo[] newArray(int size) {
            return new StreamPreviewInfo[size];
        }
    };
}
