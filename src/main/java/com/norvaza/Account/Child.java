package com.norvaza.Account;

/**
 * Element type of Parent's children list.
 */
public class Child {
}
