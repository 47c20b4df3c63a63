/*
 * Holds one list entry's id, display name, image and type code, with getters and setters and no
 * logic.
 */
package com.pelvolio.sdk.core.model;

/**
 * 列表中显示的专辑或电台：type 0 专辑，3 PGC
 */
public class AlbumShowDetailData {

    private long id;
    private String name;
    private String img;
    /**
     * Stored unchecked: any int is kept, so code that branches on 0 and 3 needs a default case.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
