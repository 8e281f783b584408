/*
 * Option that adds an image URL to the base label and answer flag.
 */
package com.oblavik.android.api.model.evaluate.option;

public class ImgOption extends BaseOption {

    private String image_url;

    public String getImageUrl() {
        return image_url;
    }
}
