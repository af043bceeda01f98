/*
 * Holds a shared help-page address; the private constructor blocks instantiation.
 */
package com.melvarex.speedcast.utils;

public class Constants {

    public static final String HELP_URL = "http://faq.help.example/";

    private Constants() {
        //Not called
    }
}
