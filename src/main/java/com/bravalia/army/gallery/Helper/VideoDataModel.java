/*
 * Holds the fields of one video and flattens them into a Parcel and back, so an instance can be
 * carried in an Intent extra; writeToParcel and the Parcel constructor have to handle the fields
 * in one shared order.
 */
package com.bravalia.army.gallery.Helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the device's media store, as GalleryHelper lists it. It travels between the list,
 * the player and the floating screen as the Parcelable extra "videoclass".
 */
public class VideoDataModel implements Parcelable {

    /**
     * The id is written as a long and every other field as a string, so each one may be null and
     * comes back from the parcel as null.
     */
    private long id;
    private String url;
    private String title;
    private String duration;
    private String size;
    private String resolution;
    private String extension;

    public VideoDataModel(long id, String url, String title, String duration, String size, String resolution, String extension) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.resolution = resolution;
        this.extension = extension;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; a field added to only one of
     * the two, or in a different place, shifts every later field into the wrong member.
     */
    protected VideoDataModel(Parcel in) {
        id = in.readLong();
        url = in.readString();
        title = in.readString();
        duration = in.readString();
        size = in.readString();
        resolution = in.readString();
        extension = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it has to
     * stay public, static and named CREATOR.
     */
    public static final Creator<VideoDataModel> CREATOR = new Creator<VideoDataModel>() {
        @Override
        public VideoDataModel createFromParcel(Parcel in) {
            return new VideoDataModel(in);
        }

        @Override
        public VideoDataModel[] newArray(int size) {
            // Only allocates the array; the framework fills it with createFromParcel afterwards.
            return new VideoDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(resolution);
        dest.writeString(extension);
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }
}
