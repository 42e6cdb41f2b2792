/*
 * Maps each vote kind to an int; Up and Top share 1.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

public enum Vote {
    None(0),
    Up(1),
    Down(-1),
    Top(1);


    public final int value;

    Vote(int value) {
        this.value = value;
    }
}
