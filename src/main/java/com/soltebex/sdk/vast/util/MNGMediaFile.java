/*
 * Holds one MediaFile entry from a VAST document: its size, URL, MIME type and whether it is
 * VPAID. It can be passed between Android components as a Parcelable. The node constructor reads
 * everything once from the XML, and the Parcel constructor restores the same fields with no XML
 * node.
 */
package com.soltebex.sdk.vast.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;

public class MNGMediaFile extends MNGNode implements Parcelable {

    /**
     * MIME types accepted by isSuitableForDisplay. Files of any other type are never chosen by
     * MNGLinear.getBestMediaFile.
     */
    private static final List<String> VIDEO_MIME_TYPES = Arrays.asList("video/mp4", "video/3gpp", "application/javascript");

    private Integer mWidthDP;
    private Integer mHeightDP;
    private String mMediaUrl;
    private String mType;
    private boolean isVpaid=false;

    /**
     * Reads fields in exactly the order writeToParcel writes them. mNode stays null, so the
     * inherited node helpers have nothing to read on a restored object.
     */
    protected MNGMediaFile(Parcel in) {
        super(null);
        mWidthDP = (Integer) in.readValue(Integer.class.getClassLoader());
        mHeightDP = (Integer) in.readValue(Integer.class.getClassLoader());
        mMediaUrl = in.readString();
        mType = in.readString();
        isVpaid = in.readByte() != 0;
    }

    public MNGMediaFile(Node node) {
        super(node);

        mWidthDP = getAttributeValueAsInt(mNode, "width");
        mHeightDP = getAttributeValueAsInt(mNode, "height");
        mType = getAttributeValue(mNode, "type");
        mMediaUrl = getNodeValue(mNode);

        // apiFramework must equal "VPAID" exactly, including case.
        if (getAttributeValue(mNode, "apiFramework")!=null && getAttributeValue(mNode, "apiFramework").toString().equals("VPAID")) {
            isVpaid=true;
        }
    }

    public Integer getWidth() {
        return mWidthDP;
    }

    public Integer getHeight() {
        return mHeightDP;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "MNGMediaFile [mWidthDP=" + mWidthDP + ", mHeightDP="
                + mHeightDP + ", mMediaUrl=" + mMediaUrl + ", mType=" + mType
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mWidthDP);
        dest.writeValue(mHeightDP);
        dest.writeString(mMediaUrl);
        dest.writeString(mType);
        dest.writeByte((byte) (isVpaid ? 1 : 0));
    }

    public static final Creator<MNGMediaFile> CREATOR = new Creator<MNGMediaFile>() {
        @Override
        public MNGMediaFile createFromParcel(Parcel source) {
            return new MNGMediaFile(source);
        }

        @Override
        public MNGMediaFile[] newArray(int size) {
            return new MNGMediaFile[size];
        }
    };

    /**
     * True only for an accepted MIME type, a non-empty URL, and positive width and height. A
     * missing or non-numeric size attribute becomes null and fails this check.
     */
    public boolean isSuitableForDisplay() {
        return VIDEO_MIME_TYPES.contains(mType) && !TextUtils.isEmpty(mMediaUrl) &&
                mWidthDP != null && mHeightDP != null && mWidthDP>0  &&
                 mHeightDP>0;
    }

    public boolean isVpaid() {
        return isVpaid;
    }

    public void setVpaid(boolean vpaid) {
        isVpaid = vpaid;
    }
}
