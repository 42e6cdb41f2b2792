/*
 * Carries a profile picture's id, URL and a set of image URL variants, and can travel both as a
 * Parcelable and through Java serialization. Shout uses the serialized form, writing its userImage
 * with writeSerializable. The parcel form writes id and imageUrl as strings and the variant object
 * as one serialized block. The protected constructor reads them back in that same order.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class ProfilePic implements Parcelable, Serializable {

    private String id;
    private String imageUrl;
    private ImageVersions imageObj;

    /**
     * Reads must follow writeToParcel's order exactly; a mismatch would shift every later value
     * into the wrong field.
     */
    protected ProfilePic(Parcel _in) {
        id = _in.readString();
        imageUrl = _in.readString();
        imageObj = (ImageVersions) _in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * imageObj goes out as a serialized object, so ImageVersions and every non-null field in it
     * must be serializable.
     */
    @Override
    public void writeToParcel(Parcel _dest, int _flags) {
        _dest.writeString(id);
        _dest.writeString(imageUrl);
        _dest.writeSerializable(imageObj);
    }


    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel; it delegates
     * to the parcel constructor.
     */
    public static final Creator<ProfilePic> CREATOR = new Creator<ProfilePic>() {
        @Override
        public ProfilePic createFromParcel(Parcel in) {
            return new ProfilePic(in);
        }

        @Override
        public ProfilePic[] newArray(int size) {
            return new ProfilePic[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImageVersions getImageObj() {
        return imageObj;
    }

    public void setImageObj(ImageVersions imageObj) {
        this.imageObj = imageObj;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Nested value type for the URL variants; it is Serializable so it can be written into the
     * parcel as a block.
     */
    public static class ImageVersions implements Serializable {

        @Json(name = "160")
        private String version160;
        @Json(name = "320")
        private String version320;
        @Json(name = "640")
        private String version640;
        @Json(name = "1024")
        private String version1024;
        @Json(name = "1200")
        private String version1200;
        @Json(name = "1600")
        private String version1600;
        @Json(name = "1980")
        private String version1980;
        private String raw;

        public String getVersion160() {
            return version160;
        }

        public void setVersion160(String version160) {
            this.version160 = version160;
        }

        public String getVersion320() {
            return version320;
        }

        public void setVersion320(String version320) {
            this.version320 = version320;
        }

        public String getVersion640() {
            return version640;
        }

        public void setVersion640(String version640) {
            this.version640 = version640;
        }

        public String getVersion1024() {
            return version1024;
        }

        public void setVersion1024(String version1024) {
            this.version1024 = version1024;
        }

        public String getVersion1200() {
            return version1200;
        }

        public void setVersion1200(String version1200) {
            this.version1200 = version1200;
        }

        public String getVersion1600() {
            return version1600;
        }

        public void setVersion1600(String version1600) {
            this.version1600 = version1600;
        }

        public String getVersion1980() {
            return version1980;
        }

        public void setVersion1980(String version1980) {
            this.version1980 = version1980;
        }

        public String getRaw() {
            return raw;
        }

        public void setRaw(String raw) {
            this.raw = raw;
        }
    }
}
