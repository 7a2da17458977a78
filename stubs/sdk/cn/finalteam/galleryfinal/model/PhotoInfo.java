/*
 * Stand-in for GalleryFinal's model.PhotoInfo (cn.finalteam:galleryfinal, not served): one picked
 * photo, a file path; two are equal when their paths are.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoInfo && String.valueOf(photoPath).equals(String.valueOf(((PhotoInfo) o).photoPath));
    }

    @Override
    public int hashCode() {
        return String.valueOf(photoPath).hashCode();
    }
}
