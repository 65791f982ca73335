/*
 * Holds a single image URL, fixed when the object is built and read back through getImageUrl.
 */
package com.zenmevex.centrocity.model;

public class Banners {

    String  imageUrl;


    public Banners(String _imageUrl){
        imageUrl = _imageUrl;
    }


    public String getImageUrl(){
        return this.imageUrl;
    }


}
