package com.talletor.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of offers as the server sends it: the offers of the page and how many offers match in
 * all, so the list knows whether another page follows.
 */
public class HomePageDataModel {

    @SerializedName("LstOffers")
    private List<HomeOffersModel> lstOffers = new ArrayList<>();
    @SerializedName("TotalRecords")
    private int totalRecords;

    public List<HomeOffersModel> getLstOffers() {
        return lstOffers;
    }

    public int getTotalRecords() {
        return totalRecords;
    }
}
