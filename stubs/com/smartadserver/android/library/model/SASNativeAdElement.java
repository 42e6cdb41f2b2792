/*
 * Stand-in for the SmartAdServer SDK 6.x (not served by Maven Central): no ad server is reached,
 * every load answers "no fill" through its handler, with the members this project calls.
 */
package com.smartadserver.android.library.model;

import android.view.View;

/** Nothing loads here, so no element is ever made; its members only give the callers' shape. */
public abstract class SASNativeAdElement {

    public interface ClickHandler {
        boolean handleClick(String clickUrl, SASNativeAdElement nativeAdElement);
    }

    public abstract static class ImageElement {
        public abstract String getUrl();
    }

    public abstract void setClickHandler(ClickHandler clickHandler);

    public abstract void registerView(View view);

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getBody();

    public abstract String getCalltoAction();

    public abstract float getRating();

    public abstract ImageElement getIcon();

    public abstract ImageElement getCoverImage();
}
