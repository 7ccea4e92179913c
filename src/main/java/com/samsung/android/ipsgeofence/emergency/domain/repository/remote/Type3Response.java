/*
 * Maps the Type3 response, an image string and a boolean result, filled by Jackson from the
 * annotated names. An absent result reads as false because the field is a primitive.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Type3Response {
    @JsonProperty("image")
    private String image;

    @JsonProperty("result")
    private boolean result;

    public Type3Response() {
    }

    public String getImage() {
        return image;
    }

    public boolean getResult() {
        return this.result;
    }

    public void setImage(String val) {
        this.image = val;
    }

    public void setResult(boolean val) {
        this.result = val;
    }
}
