/*
 * Holds the chosen call mode as static state.
 */
package com.drarano.fakecall;

public class Data {

    static String mode = "";

}
