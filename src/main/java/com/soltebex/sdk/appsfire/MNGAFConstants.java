/*
 * Shared asset names, default labels, lookup keys and layout numbers for the ad views. Only BADGE
 * is final; every other field is a public static that any code can reassign at runtime, which
 * changes the value for all later readers. The three font names are the ones
 * MNGAFResourcesManager.loadAllTypeFaces preloads.
 */
package com.soltebex.sdk.appsfire;

public class MNGAFConstants {

    public static final String BADGE = "adbadge.png";
    public static String GAUTHAM_LIGHT = "gotham_light.ttf";
    public static String GAUTHAM_MEDIUM = "gotham_medium.ttf";
    public static String ARIAL_REGULAR = "Arial.ttf";

    /**
     * Default texts for the download prompt and its two answers.
     */
    public static String DOWNLOAD_DEFAULT = "Download now?";
    public static String YES_DEFAULT = "Yes";
    public static String NO_DEFAULT = "No";

    /**
     * Keys are kept separate from the default texts even where the strings are equal, as with Yes.
     */
    public static String DOWNLOAD_NOW_KEY = "downLoadNow";
    public static String DOWNLOAD_YES_KEY = "Yes";
    public static String DOWNLOAD_NO_KEY = "NO";

    public static int MNG_AF_BLUR_RADIUS = 25;


    //Common
    public static int MNG_SUCHI_ICON_CONTAINER_DIMENS = 80;
    public static int MNG_SUCHI_TITLE_CONTAINER_PADDING = 10;
    public static int MNG_SHUCHI_CORNER_RADIUS = 19;
    public static int MNG_BUTONS_CONTAINER_PADDING = 38;
    public static int MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN = 10;
    public static int MNG_BUTTON_TEXT_SIZE = 15;
    public static int MNG_TITLE_TEXT_SIZE = 20;
    public static int MNG_DESC_TEXT_SIZE = 16;

    public static int MNG_BADGE_WIDTH = 40;
    public static int MNG_BADGE_HEIGHT = 20;

    public static int MNG_CONTENT_HEIGHT = 162;
    public static int MNG_LANDSCAPE_TEXTS_LAYOUT_WIDTH = 200;
    public static int MNG_LANDSCAPE_ICON_MARGIN = 100;

    //END COMMON


    //Tablet
    public static int MNG_SUCHI_ICON_CONTAINER_DIMENS_TAB = 120;
    /**
     * Tablet counterparts of the common values, all larger: the icon container grows from 80 to
     * 120 and the title padding from 10 to 60.
     */
    public static int MNG_DOWNLOAD_LAYOUT_ITEMS_MARGIN_TAB = 20;
    public static int MNG_SUCHI_TITLE_CONTAINER_PADDING_TAB = 60;
    public static int MNG_BUTTON_TEXT_SIZE_TAB = 18;
    public static int MNG_TITLE_TEXT_SIZE_TAB = 22;
    public static int MNG_DESC_TEXT_SIZE_TAB = 18;
    //End Tablet

    //HIMONO

    public static int MNG_HIMONO_BADGE_MARGIN = 5;
    public static int MNG_HIMONO_BADGE_DIMENS = 11;

    public static int MNG_HIMONO_ICON_MARGIN_LEFT = 14;
    public static int MNG_HIMONO_ICON_DIMENS = 36;

    public static int MNG_HIMONO_DOWNLOAD_BTN_WIDTH = 138;
    public static int MNG_HIMONO_DOWNLOAD_BTN__HEIGHT = 28;
    public static int MNG_HIMONO_DOWNLOAD_BTN_MARGIN = 17;
    public static int MNG_HIMONO_DOWNLOAD_BTN_TEXT_SIZE = 8;

    public static int MNG_HIMONO_TEXTS_LEFT_MARGIN = 14;
    public static int MNG_HIMONO_TEXTS_RIGHT_MARGIN = 155;
    public static int MNG_HIMONO_TITLE_TEXTS_SIZE = 12;
    public static int MNG_HIMONO_DESCRIPTION_TEXTS_SIZE = 10;


    //Square
    public static int MNG_SQUARE_CONTENT_HEIGHT = 69;
    /**
     * Square layout values, kept apart from the common ones and smaller, for example an icon of 33
     * against a common icon container of 80.
     */
    public static int MNG_SQUARE_ICON_DIMENS = 33;
    public static int MNG_SQUARE_ICON_LEFT_MARGIN = 43;
    public static int MNG_SQUARE_BADGE_DIMENS = 20;
    public static int MNG_SQUARE_BADGE_MARGINS = 3;
    public static int MNG_SQUARE_DOWNLOAD_BTN_WIDTH = 134;
    public static int MNG_SQUARE_DOWNLOAD_BTN_HEIGHT = 25;
    public static int MNG_SQUARE_DESCRIPTION_TEXT_SIZE = 10;
    public static int MNG_SQUARE_DESCRIPTION_TEXT_MARGIN_RIGHT = 10;
    public static int MNG_SQUARE_DESCRIPTION_TEXT_MARGIN_LEFT = 10;
    public static int MNG_SQUARE_TITLE_TEXTS_SIZE = 12;

}
