/*
 * Holds the string keys shared by the bus screens. BUNDLE_EXTRA_ keys name fragment argument
 * entries, and PREFS_ keys name stored preference values. Because they are protected static, they
 * are visible throughout the com.norvaza.Bus package.
 */
package com.norvaza.Bus;

public class BusConstant {
    /**
     * The boarding fragment puts the booking model under this key, and the seat map under
     * BUNDLE_EXTRA_KEY_BUS_SEAT_MAP, when it opens the seat layout.
     */
    protected static final String BUNDLE_EXTRA_KEY__BUS_SAVE_MODEL = "BusSaveModel";
    protected static final String BUNDLE_EXTRA_KEY_JOURNEY_DATE = "journeyDate";
    protected static final String BUNDLE_EXTRA_KEY_BUS_SEAT_MAP = "SeatMap";
    protected static final String BUNDLE_EXTRA_KEY_BUS_SEAT_NUMBER = "SeatNumbers";
    protected static final String BUNDLE_EXTRA_KEY_BUS_SEAT_NUMBER_ARRAY = "SeatNumbersArray";
    protected static final String BUNDLE_EXTRA_KEY_BUS_MODEL = "BusModel";
    protected static final String BUNDLE_EXTRA_KEY_PAX_COUNT = "PaxCount";
    protected static final String BUNDLE_EXTRA_KEY_COMMON_BUS_MODEL = "CommonBusModel";
    protected static final String BUNDLE_EXTRA_KEY_FROM_CITY_ID = "FromCityID";
    protected static final String BUNDLE_EXTRA_KEY_TO_CITY_ID = "ToCityID";
    protected static final String BUNDLE_EXTRA_KEY_SEAT_TYPE = "SeatType";


    /**
     * The boarding fragment parses several of these values to int: the passenger count, the seat
     * type id and both city ids. They must therefore hold digit strings. The two totals are stored
     * as floats.
     */
    protected static final String PREFS_KEY_BUS_SOURCE = "BusSource";
    protected static final String PREFS_KEY_BUS_DESTINATION = "BusDestination";
    protected static final String PREFS_KEY_BUS_SEAT_TYPE = "BusSeatType";
    protected static final String PREFS_KEY_BUS_SEAT_TYPE_ID = "BusSeatTypeID";
    protected static final String PREFS_KEY_BUS_PASSENGER = "BusPassenger";
    protected static final String PREFS_KEY_BUS_TRAVEL_DATE = "BusTravelDate";
    protected static final String PREFS_KEY_BUS_TOTAL_AMOUNT = "BusTotalAmount";
    protected static final String PREFS_KEY_BUS_TOTAL_POINT = "BusTotalPoint";
    protected static final String PREFS_KEY_BUS_TRAVEL_NAME = "BusTravelName";
    protected static final String PREFS_KEY_BUS_BOARDING_POINT = "BusBoardingPoint";
    protected static final java.lang.String PREFS_KEY_BUS_FIRST_NAME = "firstName";
    protected static final java.lang.String PREFS_KEY_BUS_LAST_NAME = "lastName";
    protected static final String PREFS_BUS_KEY_FROM_CITY_ID = "BusFromCityID";
    protected static final String PREFS_BUS_KEY_TO_CITY_ID = "BusToCityID";

}
