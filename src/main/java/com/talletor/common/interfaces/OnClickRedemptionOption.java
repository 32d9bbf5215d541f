package com.talletor.common.interfaces;

/**
 * Hears which redemption option was tapped; the option is its label's string resource id
 * (R.string.flight, R.string.bus ...).
 */
public interface OnClickRedemptionOption {
    void onRedemptionOptionSelected(int stringRes);
}
