/*
 * Mutable record whose fields start null, and rotate at 0, until set. Several fields have a setter
 * but no getter. Within this class they are read only by equals, which uses the name, or when Gson
 * turns the record into JSON. durationmilisecond is a String here, while PhotosData keeps it as a
 * long, so copying between the two needs a parse or format step.
 */
package com.bravalia.army.gallery.object;

/**
 * A photo or video moved into the vault, kept in PrefUtils' hidden list. imagepath is where the
 * file came from and imagenamae its file name; two records are equal when their names are.
 */
public class HidePhoto {

    private String imagepath;
    private String imagenamae;
    private String duration;
    private String type;
    private int rotate;
    private String addeddate;
    private String createddate;
    private String durationmilisecond;
    private String albumid;
    private String albumname;
    private String resolution;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setImagenamae(String imagenamae) {
        this.imagenamae = imagenamae;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getAddeddate() {
        return addeddate;
    }

    public void setAddeddate(String addeddate) {
        this.addeddate = addeddate;
    }

    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    public String getDurationmilisecond() {
        return durationmilisecond;
    }

    public void setDurationmilisecond(String durationmilisecond) {
        this.durationmilisecond = durationmilisecond;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HidePhoto)) return false;
        HidePhoto that = (HidePhoto) o;
        // Only the file name counts. /DCIM/a.jpg and /Download/a.jpg, both named a.jpg, compare
        // equal, so contains or remove on a list of records treats them as one. A null name equals
        // only another null name.
        return imagenamae == null ? that.imagenamae == null : imagenamae.equals(that.imagenamae);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null name, in step with equals; changing imagenamae while the record is a
        // HashSet member or HashMap key leaves it in the wrong bucket.
        return imagenamae == null ? 0 : imagenamae.hashCode();
    }
}
