/*
 * Describes a companion creative resource that can be shown as an image, and carries it between
 * Android components as a Parcelable. getInstance turns companion data into an MNGResource only
 * when the resource is a static image of a listed MIME type. Otherwise it returns null, so callers
 * can skip unusable companions.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class MNGResource implements Parcelable {

    public enum Type {
        STATIC_RESOURCE
    }

    public enum CreativeType {
        IMAGE
    }

    /**
     * MIME types that getInstance accepts. Any other static resource type yields no resource.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("image/jpeg", "image/png",
            "image/gif");

    private String mResource;
    private Type mType;
    private CreativeType mCreativeType;
    private int mWidthDP;
    private int mHeightDP;

    public MNGResource(String resource, Type type, CreativeType creativeType, int width,
                        int height) {
        mResource = resource;
        mType = type;
        mCreativeType = creativeType;
        mWidthDP = width;
        mHeightDP = height;
    }

    /**
     * Width and height come from the caller, not from the companion resource. For example, a
     * STATIC_RESOURCE with type "image/png" and a non-null resource gives an IMAGE resource. The
     * same input with type "image/svg+xml", or with a null type, returns null.
     */
    public static MNGResource getInstance(MNGCompanionResource companionResource, Type type,
                                          int width, int height) {
        MNGResource resource = null;
        String staticResource = companionResource.getStaticResource();
        String staticResourceType = companionResource.getStaticResourceType();

        if (type == Type.STATIC_RESOURCE && staticResource != null && staticResourceType != null
                && IMAGE_TYPES.contains(staticResourceType)) {
            String resourceValue = staticResource;
            CreativeType creativeType = CreativeType.IMAGE;
            resource = new MNGResource(resourceValue, type, creativeType, width, height);
        }

        return resource;
    }

    public String getResource() {
        return mResource;
    }

    public Type getType() {
        return mType;
    }

    public CreativeType getCreativeType() {
        return mCreativeType;
    }

    public int getWidthDP() {
        return mWidthDP;
    }

    public int getHeightDP() {
        return mHeightDP;
    }

    @Override
    public String toString() {
        return "MNGResource [mResource=" + mResource + ", mType=" + mType + ", mCreativeType="
                + mCreativeType + ", mWidthDP=" + mWidthDP + ", mHeightDP=" + mHeightDP + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mResource);
        // Enums are written as their ordinal, with -1 for null. Reordering or inserting constants
        // in Type or CreativeType changes what any parcelled ordinal decodes to.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeInt(this.mCreativeType == null ? -1 : this.mCreativeType.ordinal());
        dest.writeInt(this.mWidthDP);
        dest.writeInt(this.mHeightDP);
    }

    /**
     * Must read in the order writeToParcel writes: resource, type ordinal, creative type ordinal,
     * width, height.
     */
    protected MNGResource(Parcel in) {
        this.mResource = in.readString();
        int tmpMType = in.readInt();
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];
        int tmpMCreativeType = in.readInt();
        this.mCreativeType = tmpMCreativeType == -1 ? null : CreativeType.values()[tmpMCreativeType];
        this.mWidthDP = in.readInt();
        this.mHeightDP = in.readInt();
    }

    public static final Parcelable.Creator<MNGResource> CREATOR = new Parcelable.Creator<MNGResource>() {
        @Override
        public MNGResource createFromParcel(Parcel source) {
            return new MNGResource(source);
        }

        @Override
        public MNGResource[] newArray(int size) {
            return new MNGResource[size];
        }
    };
}
