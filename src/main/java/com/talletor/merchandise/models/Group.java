package com.talletor.merchandise.models;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * One merchandise category of merchandise/Categories (the dashboard's popular categories), also
 * kept as JSON in the prefs (MERCHANDISE_CATEGORIES_LIST).
 */
public class Group {

    @SerializedName("CategoryId")
    private int categoryId;
    @SerializedName("Name")
    private String name;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("DisplayOrder")
    private int displayOrder;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Orders categories by their display order, smallest first.
     */
    public static class CategoryComparator implements Comparator<Group> {
        @Override
        public int compare(Group first, Group second) {
            return Integer.compare(first.displayOrder, second.displayOrder);
        }
    }
}
