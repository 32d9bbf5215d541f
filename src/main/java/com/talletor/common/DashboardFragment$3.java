package com.talletor.common;

import com.talletor.common.model.HomeOffersModel;

import java.util.Comparator;

class DashboardFragment$3 implements Comparator {
    @Override
    public int compare(Object o, Object t1) {
        HomeOffersModel offer1 = (HomeOffersModel) o;
        HomeOffersModel offer2 = (HomeOffersModel) t1;
        // Arguments are reversed so true sorts before false, putting sellable offers first.
        return Boolean.compare(offer2.isSellable(), offer1.isSellable());
    }
}
