/*
 * Holds the SharedPreferences file name that the controller subclasses share.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

class BaseController {
    protected static final String PKG_NAME = "de.fenranex.shouts";
}
