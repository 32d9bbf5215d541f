/*
 * Carries one page of store results along with its page number, page size, total pages and total
 * records. The four counters are stored independently, and nothing checks that they agree, for
 * example that 45 records at a page size of 10 give 5 pages.
 */
package com.norvaza.models;

import java.util.List;

public class StoresByLatLongModel {
    private int PgNo;
    private int PgSize;
    private int TotalPages;
    private int TotalRecords;
    /**
     * Stores keeps the StoreModel list exactly as passed in, and it is null if never set.
     */
    private List<StoreModel> Stores;

    public int getPgNo() {
        return PgNo;
    }

    public void setPgNo(int pgNo) {
        PgNo = pgNo;
    }

    public int getPgSize() {
        return PgSize;
    }

    public void setPgSize(int pgSize) {
        PgSize = pgSize;
    }

    public int getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }

    public int getTotalRecords() {
        return TotalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        TotalRecords = totalRecords;
    }

    public List<StoreModel> getStores() {
        return Stores;
    }

    public void setStores(List<StoreModel> stores) {
        Stores = stores;
    }
}
