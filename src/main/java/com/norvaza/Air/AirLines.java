package com.norvaza.Air;

/**
 * One airline of an airline-list reply, filled by Gson (OneWayFragment.MyAirLinehandler). No field
 * of it is read.
 */
public class AirLines {
}
