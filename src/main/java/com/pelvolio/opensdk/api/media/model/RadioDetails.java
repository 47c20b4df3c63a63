/*
 * Plain bean for a PGC station's id, name, image and description, the same shape as AlbumDetails
 * though the types are unrelated. Setters store values unchecked, so unset strings stay null and
 * the id 0.
 */
package com.pelvolio.opensdk.api.media.model;

/**
 * PGC 电台
 */
public class RadioDetails {

    private long id;
    private String name;
    private String img;
    private String desc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
