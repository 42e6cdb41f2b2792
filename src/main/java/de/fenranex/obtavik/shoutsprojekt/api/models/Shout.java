/*
 * Immutable model of one shout with its vote counts, author data, nested answers and optional
 * image, bound from JSON through Moshi names and passed between Android components as a
 * Parcelable. Vote changes go through edit, which returns a new instance instead of changing this
 * one. Hashing rests on id alone, while equals also compares counts, text and flags. The parcel
 * form writes fields in a fixed order that the private constructor reads back, and nested answers
 * are not carried across.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.squareup.moshi.Json;

import hirondelle.date4j.DateTime;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public final class Shout implements Parcelable {

    public static final int STATE_NOT_VOTED = 0;
    public static final int STATE_VOTED_UP_AND_TOP = 2;
    public static final int STATE_VOTED_UP = 1;
    public static final int STATE_VOTED_DOWN = -1;

    /**
     * Source-only retention means lint checks the IntDef at compile time but nothing guards it at
     * runtime, so state can still hold any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_NOT_VOTED, STATE_VOTED_DOWN, STATE_VOTED_UP, STATE_VOTED_UP_AND_TOP})
    public @interface State {
    }

    public final String id;

    public final String parent;

    @Json(name = "userID")
    public final String user;

    public final String description;

    public final DateTime created;

    @Json(name = "favedCount")
    public final int top;

    @Json(name = "upvoteCount")
    public final int upvotes;

    @Json(name = "downvoteCount")
    public final int downvotes;

    @Json(name = "voted")
    public final int state;

    @Json(name = "voteScore")
    public final int score;

    @Json(name = "answerCount")
    public final int answers;

    @Json(name = "answers")
    public final List<Shout> answersObj;

    public final String userName;

    public final int userRole;

    public final ProfilePic userImage;

    public final boolean isAdvertising;

    /**
     * The only non-final field, so it can change after construction; it also takes part in equals.
     */
    public boolean isDefaultShout;

    public final Image image;

    public Shout(String id,
                 String parent,
                 String user,
                 String description,
                 DateTime created,
                 int top,
                 int upvotes,
                 int downvotes,
                 int state,
                 int score,
                 final int answers,
                 List<Shout> answersObj,
                 final String userName,
                 final int userRole,
                 final ProfilePic userImage,
                 final boolean isAdvertising,
                 boolean isDefaultShout,
                 Image image
                 ) {
        this.id = id;
        this.parent = parent;
        this.user = user;
        this.description = description;
        this.created = created;
        this.top = top;
        this.upvotes = upvotes;
        this.downvotes = downvotes;
        this.state = state;
        this.score = score;
        this.answers = answers;
        this.answersObj = answersObj;
        this.userName = userName;
        this.userRole = userRole;
        this.userImage = userImage;
        this.isAdvertising = isAdvertising;
        this.isDefaultShout = isDefaultShout;
        this.image = image;
    }

    /**
     * Copies every field but replaces the three counts and the state; score is carried over
     * unchanged. The argument order is upvotes, downvotes, top, unlike the constructor's top,
     * upvotes, downvotes. Example: edit(5, 1, 0, STATE_VOTED_UP) on a shout with 4 upvotes returns
     * a new shout with 5 upvotes and state 1, and leaves the original untouched.
     */
    public Shout edit(int upvotes, int downvotes, int top, @State int state) {
        return new Shout(
                this.id,
                this.parent,
                this.user,
                this.description,
                this.created,
                top,
                upvotes,
                downvotes,
                state,
                this.score,
                this.answers,
                this.answersObj,
                this.userName,
                this.userRole,
                this.userImage,
                this.isAdvertising,
                this.isDefaultShout,
                this.image
        );
    }

    /**
     * Hashes by id only. Because equals requires equal ids, equal shouts still share a hash, and
     * edited copies of a shout land in the same bucket.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Compares counts, state, score, ids, text, creation time, both flags and answersObj;
     * userName, userRole, userImage and image are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Shout shout = (Shout) o;

        if (top != shout.top) return false;
        if (upvotes != shout.upvotes) return false;
        if (downvotes != shout.downvotes) return false;
        if (state != shout.state) return false;
        if (score != shout.score) return false;
        if (answers != shout.answers) return false;
        if (id != null ? !id.equals(shout.id) : shout.id != null) return false;
        if (parent != null ? !parent.equals(shout.parent) : shout.parent != null) return false;
        if (user != null ? !user.equals(shout.user) : shout.user != null) return false;
        if (description != null ? !description.equals(shout.description) : shout.description != null)
            return false;
        if (created != null ? !created.equals(shout.created) : shout.created != null) return false;
        if (isAdvertising != shout.isAdvertising) return false;
        if (isDefaultShout != shout.isDefaultShout) return false;

        return answersObj != null ? answersObj.equals(shout.answersObj) : shout.answersObj == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the private Parcel constructor. DateTime, ProfilePic and Image
     * go through Java serialization, and answersObj is not written at all.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(parent);
        parcel.writeString(user);
        parcel.writeString(description);
        parcel.writeSerializable(created);
        parcel.writeInt(top);
        parcel.writeInt(upvotes);
        parcel.writeInt(downvotes);
        parcel.writeInt(state);
        parcel.writeInt(score);
        parcel.writeInt(answers);
        parcel.writeString(userName);
        parcel.writeInt(userRole);
        parcel.writeSerializable(userImage);
        // Booleans are encoded as the ints 1 or 0.
        parcel.writeInt(isAdvertising ? 1 : 0);
        parcel.writeInt(isDefaultShout ? 1 : 0);
        parcel.writeSerializable(image);
    }

    public static final Parcelable.Creator<Shout> CREATOR = new Parcelable.Creator<Shout>() {

        @Override
        public Shout createFromParcel(Parcel parcel) {
            return new Shout(parcel);
        }

        @Override
        public Shout[] newArray(int i) {
            return new Shout[i];
        }
    };

    /**
     * Reads fields in exactly writeToParcel's order; reordering either side would assign values to
     * the wrong fields.
     */
    private Shout(Parcel in) {
        id = in.readString();
        parent = in.readString();
        user = in.readString();
        description = in.readString();
        created = (DateTime) in.readSerializable();
        top = in.readInt();
        upvotes = in.readInt();
        downvotes = in.readInt();
        state = in.readInt();
        score = in.readInt();
        answers = in.readInt();
        userName = in.readString();
        userRole = in.readInt();
        userImage = (ProfilePic) in.readSerializable();
        isAdvertising = (in.readInt() != 0);
        isDefaultShout = (in.readInt() != 0);
        image = (Image) in.readSerializable();
        // answersObj is not in the parcel, so it becomes a new empty list, and an unparceled shout
        // has no answer objects even when answers is above zero.
        answersObj = new ArrayList<>();
    }
}
