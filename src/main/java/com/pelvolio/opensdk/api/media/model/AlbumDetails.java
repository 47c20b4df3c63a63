/*
 * Plain bean for an album's id, name, image and description; nothing is validated, so unset
 * strings stay null and the id 0. It has the same shape as RadioDetails, but the two types are
 * unrelated.
 */
package com.pelvolio.opensdk.api.media.model;

/**
 * 专辑
 */
public class AlbumDetails {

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
