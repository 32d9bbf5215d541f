/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvaza.Recharge;

public class Vector_dthOperator {
}
