package com.talletor.common.model;

/**
 * The program's settings for the com.talletor screens, one per process: the rupees one point is
 * worth when redeemed (set from the member's point balance).
 */
public class ProgramConfiguration {

    private static ProgramConfiguration instance;
    private double redemptionPointRate;

    public static synchronized ProgramConfiguration getInstance() {
        if (instance == null) {
            instance = new ProgramConfiguration();
        }
        return instance;
    }

    public void setRedemptionPointRate(double redemptionPointRate) {
        this.redemptionPointRate = redemptionPointRate;
    }
}
