package com.talletor.common;

/**
 * Process-wide flags of the com.talletor screens.
 */
public class CommonConstants {

    /**
     * true until the green points redeemed have been fetched once (GreenPointsRedeemedPresenter).
     */
    public static boolean shouldFetchGreenPointsRedeemed = true;
}
