package com.talletor.common.apimanagers;

import java.util.Collection;
import java.util.HashSet;

/**
 * The card BINs (first six digits) an affiliate offer accepts. AffiliateBottomSheetDialogFragment
 * checks the entered digits against them only when the program's affiliate_bin_validate is true;
 * this program's is false and nothing loads a BIN list, so the set stays empty.
 */
public class BinValidationApi {

    public static Collection<String> validBins = new HashSet<>();
}
