/*
 * Holds the texts of one emergency popup in one language. Jackson binds them from the JSON keys
 * named in each @JsonProperty, and there are getters and setters for every field plus a toString
 * that prints them all.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An emergency's popup text in one language.
 */
public class Content {
    @JsonProperty("language")
    private String language;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    @JsonProperty("button1Text")
    private String button1Text;
    @JsonProperty("button2Text")
    private String button2Text;

    /**
     * Jackson builds the object through this no-argument constructor and then fills the annotated
     * private fields.
     */
    public Content() {
    }

    public String getLanguage() {
        return language;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButton1Text() {
        return button1Text;
    }

    public String getButton2Text() {
        return button2Text;
    }

    public void setLanguage(String val) {
        this.language = val;
    }

    public void setTitle(String val) {
        this.title = val;
    }

    public void setDescription(String val) {
        this.description = val;
    }

    public void setButton1Text(String val) {
        this.button1Text = val;
    }

    public void setButton2Text(String val) {
        this.button2Text = val;
    }

    /**
     * Every field is included, and each null one is shown as "null".
     */
    @Override
    public String toString() {
        return "Content{language=" + language + ", title=" + title + ", description=" + description
                + ", button1Text=" + button1Text + ", button2Text=" + button2Text + "}";
    }
}
