package com.talletor.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of the program's static content: a module's banners (type "Banner"), or a page with
 * its title and HTML description (type "Page").
 */
public class StaticContentResponseModel {

    @SerializedName("ModuleName")
    private String moduleName;
    @SerializedName("Title")
    private String title;
    @SerializedName("Description")
    private String description;
    @SerializedName("Banners")
    private List<Banners> banners = new ArrayList<>();

    public String getModuleName() {
        return moduleName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    /**
     * One banner of a module: its picture, the page a tap opens, and its place in the carousel.
     */
    public static class Banners {
        @SerializedName("Title")
        private String title;
        @SerializedName("ImageUrl")
        private String imageUrl;
        @SerializedName("RedirectUrl")
        private String redirectUrl;
        @SerializedName("OrderIndex")
        private int orderIndex;
    }
}
