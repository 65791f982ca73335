/*
 * Holds one slider entry with an id, image URL, name, description and creation timestamp. The
 * five-argument constructor fills every field. The list-taking constructor leaves every field
 * null, so each getter on such an instance returns null.
 */
package com.zenmevex.centrocity.model;

import java.util.ArrayList;

public class SliderItem {

    String id, imageUrl, name, description, created_at;


    /**
     * Parameter names shadow the fields, so this. is required on those assignments; only imageUrl,
     * whose parameter carries an underscore, is assigned without it.
     */
    public SliderItem(String id, String _imageUrl, String name, String description, String created_at){
        this.id = id;
        imageUrl = _imageUrl;
        this.name = name;
        this.description = description;
        this.created_at = created_at;
    }

    // The list is ignored; all fields stay unset.
    public SliderItem(ArrayList<SliderItem> bannerSliderArrayList) {
    }

    public String getImageUrl(){
        return this.imageUrl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
