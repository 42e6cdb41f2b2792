/*
 * Lists two ad actions, closing and clicking; the constants carry no data.
 */
package com.soltebex.sdk.util;

public enum MNGAction {
    ClOSED,
    CLICKED,
}
