/*
 * Plain mutable holder filled through its setters: each string and the photo list stay null, and
 * each int stays 0, until set. The getters hand back the stored references. The list given to
 * setPhotosDatas is the caller's own object, so later changes to it show through getPhotosDatas.
 * albumphotocount is stored on its own and is not worked out from the photo list.
 */
package com.bravalia.army.gallery.object;

import java.util.ArrayList;

/**
 * One album (a MediaStore bucket or a folder) with its photos. Two albums are equal when their
 * ids are.
 */
public class AlbumData {

    private String albumid;
    private String albumname;
    private String albumpath;
    private String setaddeddate;
    private String albumtype;
    private int rotate;
    private int albumphotocount;
    private int type;
    private ArrayList<PhotosData> photosDatas;

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getAlbumpath() {
        return albumpath;
    }

    public void setAlbumpath(String albumpath) {
        this.albumpath = albumpath;
    }

    public String getSetaddeddate() {
        return setaddeddate;
    }

    public void setSetaddeddate(String setaddeddate) {
        this.setaddeddate = setaddeddate;
    }

    public String getAlbumtype() {
        return albumtype;
    }

    public void setAlbumtype(String albumtype) {
        this.albumtype = albumtype;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getAlbumphotocount() {
        return albumphotocount;
    }

    public void setAlbumphotocount(int albumphotocount) {
        this.albumphotocount = albumphotocount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<PhotosData> getPhotosDatas() {
        return photosDatas;
    }

    public void setPhotosDatas(ArrayList<PhotosData> photosDatas) {
        this.photosDatas = photosDatas;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumData)) return false;
        AlbumData that = (AlbumData) o;
        // The comparison handles null: two albums whose ids are both null are equal. Name, path,
        // count and photos are ignored, so an album with id "5" and 3 photos equals one with id
        // "5" and 10 photos.
        return albumid == null ? that.albumid == null : albumid.equals(that.albumid);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which keeps it in step with equals. Changing albumid while the
        // album is in a HashSet, or is a HashMap key, leaves it in the wrong bucket.
        return albumid == null ? 0 : albumid.hashCode();
    }
}
