/*
 * Mutable entry filled through setters: strings start null, and rotate, type, viewType and
 * durationmilisecond start at 0. Serializable lets an entry, or a list of them, go through Java
 * serialization. Every field is a String or a primitive, so nothing else has to be serializable.
 * duration has no setter, so only deserialization fills it, and viewType has no getter.
 */
package com.bravalia.army.gallery.object;

import java.io.Serializable;

/**
 * One photo or video of the gallery, kept in the JSON lists of PrefUtils. albumtype is "0" for an
 * image and "1" for a video. Two entries are equal when they name the same file path.
 */
public class PhotosData implements Serializable {

    private String imagepath;
    private String imageName;
    private String createddate;
    private String addeddate;
    private String albumname;
    private String albumid;
    private String albumtype;
    private String resolution;
    private String duration;
    private int rotate;
    /**
     * A number of milliseconds, kept apart from the duration string; nothing in this class keeps
     * the two in step.
     */
    private long durationmilisecond;
    private int type;
    private int viewType;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCreateddate() {
        return createddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public long getDurationmilisecond() {
        return durationmilisecond;
    }

    public void setDurationmilisecond(long durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhotosData)) return false;
        PhotosData that = (PhotosData) o;
        // Compares paths and handles null. Two entries for /DCIM/a.jpg are equal even when their
        // album ids or dates differ, so ArrayList.contains and remove match on the path alone.
        return imagepath == null ? that.imagepath == null : imagepath.equals(that.imagepath);
    }

    @Override
    public int hashCode() {
        // In step with equals: 0 for a null path. Do not change imagepath while the entry is a
        // HashSet member or a HashMap key.
        return imagepath == null ? 0 : imagepath.hashCode();
    }
}
