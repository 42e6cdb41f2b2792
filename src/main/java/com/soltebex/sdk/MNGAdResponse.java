package com.soltebex.sdk;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.soltebex.sdk.appsfire.MNGAFConstants;
import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGAdType;
import com.soltebex.sdk.util.MNGDebugLog;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.sdk.vast.util.MNGVastConfiguration;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Parcelable holder for one ad response. Several setters expand macros using the current ad id,
 * click URL and publisher id, so setAdId, setPublisherId and setUrlClick must run before
 * setContent, setContentUrl and setUrlImpressions, or those fields are expanded with stale values.
 */
public class MNGAdResponse implements Parcelable {

  private static final String TAG = MNGAdResponse.class.getSimpleName();

  /**
   * Defaults to top right until a response supplies a position. The AdChoice position uses the
   * same default.
   */
  private MNGAdClosePosition mClosePosition = MNGAdClosePosition.TOPRIGHT;

  /**
   * Only positive values update the field; see setCloseAppearanceDelay.
   */
  private int mCloseAppearanceDelay; // define the value in millisecond, the web parameter is in second
  private int mDuration;

  private String mContentUrl = "";
  private int mBackground = Color.TRANSPARENT;
  private MNGAdFormat mFormat;
  private MNGAdClickType mClicktype;
  private String mUrlClick;
  private int mRefresh;
  private String mContent = "";
  private int mAdId;
  private int mAutoclose;
  private MNGAdType mType;
  private String[] mUrlImpressions;
  private String[] mScriptImpressions;
  private boolean mMraid;

  private String mTitle;
  private String mDescription;
  private String mCategory;
  private String mPrice;
  private String mCTAText;
  private String mIconURL;
  private String[] mScreenshotURLs;
  private String[] mVideoURLs;
  private int mAutoplay;
  private int mRatingCount;
  private double mAverageUserRating;
  private String mPublisherId = "";

  private boolean mVast = false;
  private MNGVastConfiguration mVastConfig;

  private boolean mIsVpaid = false;

  private boolean mIsFaceDetectionEnabled = false;

  private String mFaceDetectionUrl;

  private String mAdChoiceImageUrl;
  private String mAdChoiceUrl;
  private MNGAdClosePosition mAdChoicePosition = MNGAdClosePosition.TOPRIGHT;

  private MNGRequestBuilder mMNGRequestBuilder;

  private double mMinMemory;

  /**
   * Only the request builder is kept; every other field stays at its default until its setter
   * runs.
   */
  public MNGAdResponse(MNGRequestBuilder adRequestBuilder) {
    mMNGRequestBuilder = adRequestBuilder;
  }

  @Override
  public String toString() {
    return "MNGAdResponse [mContentUrl="
        + mContentUrl
        + ", mBackground="
        + mBackground
        + ", mFormat="
        + mFormat
        + ", mClicktype="
        + mClicktype
        + ", mUrlClick="
        + mUrlClick
        + ", mRefresh="
        + mRefresh
        + ", mContent="
        + mContent
        + ", mAdId="
        + mAdId
        + ", mAutoclose="
        + mAutoclose
        + ", mType="
        + mType
        + ", mUrlImpressions="
        + Arrays.toString(mUrlImpressions)
        + ", mScriptImpressions="
        + Arrays.toString(mScriptImpressions)
        + ", mClosePosition="
        + mClosePosition
        + ", mCloseAppearanceDelay="
        + mCloseAppearanceDelay
        + ", mDuration="
        + mDuration
        + ", mMraid="
        + mMraid
        + ", mTitle="
        + mTitle
        + ", mCategory= "
        + mCategory
        + ", mPrice= "
        + mPrice
        + ", mCTAText= "
        + mCTAText
        + ", mIconURL="
        + mIconURL
        + ", mScreenshotURLs= "
        + Arrays.toString(mScreenshotURLs)
        + ", mRatingCount="
        + mRatingCount
        + ", mAverageUserRating="
        + mAverageUserRating
        + ", mVideoURLs= "
        + Arrays.toString(mVideoURLs)
        + "]"
        + ", mAdChoiceImageUrl= "
        + mAdChoiceImageUrl
        + ", mAdChoiceUrl= "
        + mAdChoiceUrl
        + ", mAdChoicePosition= "
        + mAdChoicePosition;
  }

  /**
   * Return close button gravity position
   *
   * @return MNGAdClosePosition
   */
  public MNGAdClosePosition getClosePosition() {
    return mClosePosition;
  }

  /**
   * Return adChoice image gravity position
   *
   * @return MNGAdClosePosition
   */
  public MNGAdClosePosition getAdChoicePosition() {
    return mAdChoicePosition;
  }

  /**
   * Set close position gravity
   *
   * @param closePosition the gravity position
   */
  public void setClosePosition(MNGAdClosePosition closePosition) {
    mClosePosition = closePosition;
  }

  /**
   * Set AdChoice image position
   *
   * @param adChoicePosition the gravity position
   */
  public void setAdChoicePosition(MNGAdClosePosition adChoicePosition) {
    mAdChoicePosition = adChoicePosition;
  }

  /**
   * Return close button appearance delay
   *
   * @return int delay time in ms
   */
  public int getCloseAppearanceDelay() {
    return mCloseAppearanceDelay;
  }

  /**
   * Set close button appearance delay, stored in ms
   *
   * @param closeAppearanceDelay time in seconds
   */
  public void setCloseAppearanceDelay(int closeAppearanceDelay) {
    // Converts seconds to ms, e.g. 5 gives 5000. Zero or negative input leaves the previous value,
    // which starts at 0. Inputs above 2147483 seconds overflow int.
    if (closeAppearanceDelay > 0) {
      mCloseAppearanceDelay = closeAppearanceDelay * 1000;
    }
  }

  /**
   * Return complete duration watching video
   *
   * @return int delay time in ms
   */
  public int getDuration() {
    return mDuration;
  }

  /**
   * Define duration watching video, stored in ms
   *
   * @param duration time in seconds
   */
  public void setDuration(int duration) {
    // Same rule as the close delay: seconds to ms, e.g. 30 gives 30000. Non-positive input keeps
    // the previous value.
    if (duration > 0) {
      mDuration = duration * 1000;
    }
  }

  /**
   * Return the ad server content url
   *
   * @return the ad server content url
   */
  public String getContentUrl() {
    return mContentUrl;
  }

  /**
   * Set the ad server content url
   *
   * @param contentUrl the content url
   */
  public void setContentUrl(String contentUrl, MNGRequestBuilder adRequest) {
    // The URL is stored only after macro expansion, using whatever ad id, click URL and publisher
    // id are set now.
    mContentUrl =
        MNGUtils.applayMacro(contentUrl, mAdId, mUrlClick, adRequest, mPublisherId);
  }

  /**
   * Return RGB background color
   *
   * @return RGB background color
   */
  public int getBackground() {
    return mBackground;
  }

  /**
   * Set background color from String token Ex: #FFF1C6
   *
   * @param background the hexadecimal string color
   */
  public void setBackground(String background) {
    // Null or blank input keeps the current color. A missing '#' is added, so "FFF1C6" becomes
    // "#FFF1C6". An unparsable value falls back to transparent instead of keeping the previous
    // color.
    if (background != null && !background.trim().isEmpty()) {
      String color = background;
      if (!color.startsWith("#")) {
        color = "#" + color;
      }

      try {
        mBackground = Color.parseColor(color);
      } catch (IllegalArgumentException ex) {
        MNGDebugLog.e(TAG, "IllegalArgumentException parsin color " + ex.toString());
        mBackground = Color.TRANSPARENT;
      }
    }
  }

  /**
   * Return the specifying if user browser or app browser for click action
   *
   * @return MNGAdClickType
   */
  public MNGAdClickType getClicktype() {
    return mClicktype;
  }

  /**
   * Set the MNGAdClickType
   *
   * @param clicktype MNGAdClickType
   */
  public void setClicktype(MNGAdClickType clicktype) {
    mClicktype = clicktype;
  }

  /**
   * Return the time delay ad availability
   *
   * @return the time delay in ms
   */
  public int getRefresh() {
    return mRefresh;
  }

  /**
   * Set the time delay ad availability
   *
   * @param refresh time in seconds
   */
  public void setRefresh(int refresh) {
    // No guard here, unlike the delay setters: zero and negative values are stored, e.g. -1 gives
    // -1000.
    mRefresh = refresh * 1000;
  }

  /**
   * Return how long before ad closed
   *
   * @return the time before ad colsed in ms
   */
  public int getAutoclose() {
    return mAutoclose;
  }

  /**
   * Set time amount for ad close
   *
   * @param autoclose the time amount in ms
   */
  public void setAutoclose(int autoclose) {
    // Stored as given with no seconds-to-ms conversion.
    mAutoclose = autoclose;
  }

  /**
   * Return the ad content
   *
   * @return String the content
   */
  public String getContent() {
    return mContent;
  }

  /**
   * Set the ad content
   *
   * @param content to display
   */
  public void setContent(String content, MNGRequestBuilder adRequest) {
    // VAST content is kept verbatim; only non-VAST content gets macro expansion. setVast must
    // therefore be called before setContent.
    if (mVast) {
      mContent = content;
    } else {
      mContent =
          MNGUtils.applayMacro(content, mAdId, mUrlClick, adRequest, mPublisherId);
    }
  }
  /**
   * Return ad type linked with RTB specification
   *
   * @return MNGAdType
   */
  public MNGAdType getType() {
    return mType;
  }

  /**
   * Set ad type linked with RTB specification
   *
   * @param type MNGAdType
   */
  public void setType(MNGAdType type) {
    mType = type;
  }

  /**
   * Return ad format
   *
   * @return MNGAdFormat
   */
  public MNGAdFormat getFormat() {
    return mFormat;
  }

  /**
   * Set ad format
   *
   * @param format MNGAdFormat
   */
  public void setFormat(MNGAdFormat format) {
    mFormat = format;
  }

  /**
   * Return the ad Id
   *
   * @return ad Id
   */
  public int getAdId() {
    return mAdId;
  }

  /**
   * Set ad Id
   *
   * @param adId the ad Id
   */
  public void setAdId(int adId) {
    mAdId = adId;
  }

  /**
   * Return the list of HTML script impressions commands
   *
   * @return list of HTML script impressions commands
   */
  public String[] getScriptImpressions() {
    return mScriptImpressions;
  }

  /**
   * Return the list of URL impressions commands
   *
   * @return list of URL impressions commands
   */
  public String[] getUrlImpressions() {
    return mUrlImpressions;
  }

  /**
   * Assign the ad impressions command as javascript
   *
   * @param jsonScriptImpressions the json array of impressions command
   */
  public void setScriptImpressions(JSONArray jsonScriptImpressions) {
    // Null input yields an empty array so callers can iterate without a null check. optString
    // falls back to "" instead of throwing.
    if (jsonScriptImpressions == null) {
      mScriptImpressions = new String[0];
    } else {
      mScriptImpressions = new String[jsonScriptImpressions.length()];
      for (int i = 0; i < jsonScriptImpressions.length(); i++) {
        mScriptImpressions[i] = jsonScriptImpressions.optString(i, "");
      }
    }
  }

  /**
   * Assign the ad impressions command as URL
   *
   * @param jsonUrlImpresions the json array of impressions command
   */
  public void setUrlImpressions(JSONArray jsonUrlImpresions, MNGRequestBuilder adRequest) {
    // Null input yields an empty array. Each entry is macro-expanded with the ad id, click URL and
    // publisher id current at this moment.
    if (jsonUrlImpresions == null) {
      mUrlImpressions = new String[0];
    } else {
      mUrlImpressions = new String[jsonUrlImpresions.length()];
      for (int i = 0; i < jsonUrlImpresions.length(); i++) {
        mUrlImpressions[i] =
            MNGUtils.applayMacro(jsonUrlImpresions.optString(i, ""),
                mAdId,
                mUrlClick,
                adRequest,
                mPublisherId);
      }
    }
  }

  /**
   * Get the click URL
   *
   * @return click URL
   */
  public String getUrlClick() {
    return mUrlClick;
  }

  /**
   * Assi the click URL
   *
   * @param urlClick the url Click
   */
  public void setUrlClick(String urlClick, MNGRequestBuilder adRequest) {
    // The previous click URL is passed as the click argument of the macro expansion. A first call
    // therefore sees null, and a repeated call sees the last expanded value.
    mUrlClick =
        MNGUtils.applayMacro(urlClick, mAdId, mUrlClick, adRequest, mPublisherId);
  }

  /**
   * Indicate the type of Rich Media format
   *
   * @return true for MRAID Rich Media
   */
  public boolean isMraid() {
    return mMraid;
  }

  /**
   * Assi the RichMedia Type true is MRAID
   *
   * @param mraid true is MRAID richmedia
   */
  public void setMraid(boolean mraid) {
    mMraid = mraid;
  }

  /**
   * Return the ad title
   *
   * @return the ad title
   */
  public String getTitle() {
    return mTitle;
  }

  /**
   * Assign the ad title
   *
   * @param title the ad title
   */
  public void setTitle(String title) {
    // Null is normalized to "" so display code never receives null. The same applies to the other
    // text setters below.
    mTitle = title == null ? "" : title;
  }

  /**
   * Return the ad description
   *
   * @return the ad description
   */
  public String getDescription() {
    return mDescription;
  }

  /**
   * Assign the ad description
   *
   * @param description the ad description
   */
  public void setDescription(String description) {
    mDescription = description == null ? "" : description;
  }

  /**
   * Return the ad category
   *
   * @return the ad category
   */
  public String getCategory() {
    return mCategory;
  }

  /**
   * Assign the ad category
   *
   * @param category the ad category
   */
  public void setCategory(String category) {
    mCategory = category == null ? "" : category;
  }

  /**
   * Return the ad price
   *
   * @return the ad price
   */
  public String getPrice() {
    return mPrice;
  }

  /**
   * Assign the ad price
   *
   * @param price the ad price
   */
  public void setPrice(String price) {
    mPrice = price == null ? "" : price;
  }

  /**
   * Return the ad Call to Action text
   *
   * @return the ad cta
   */
  public String getCTAText() {
    return mCTAText;
  }

  /**
   * Assign the ad Call to Action text
   *
   * @param ctaText the ad cta
   */
  public void setCTAText(String ctaText) {
    // A null CTA falls back to the localized "download now" text for the device language when one
    // is loaded, and otherwise to the library default. A non-null value, even an empty one, is
    // kept as is.
    if (ctaText == null) {
      String language = Locale.getDefault().getLanguage();
      if (MNGAFUtils.mMNGLang != null && MNGAFUtils.mMNGLang.get(language) != null) {
        ctaText = MNGAFUtils.mMNGLang.get(language).getDownloadNow();
      } else {
        ctaText = MNGAFConstants.DOWNLOAD_DEFAULT;
      }
    }

    mCTAText = ctaText;
  }

  /**
   * Return the ad Icon URL
   *
   * @return the ad Icon URL
   */
  public String getIconURL() {
    return mIconURL;
  }

  /**
   * Assign the ad Icon URL
   *
   * @param iconURL the ad Icon URL
   */
  public void setIconURL(String iconURL) {
    mIconURL = iconURL == null ? "" : iconURL;
  }

  /**
   * Return the ad screenshot URLs
   *
   * @return the ad screenshot URLs
   */
  public String[] getScreenshotURLs() {
    return mScreenshotURLs;
  }

  /**
   * Assign the ad screenshot URLs
   *
   * @param screenshotURLs the ad screenshot URLs
   */
  public void setScreenshotURLs(JSONArray screenshotURLs) {
    // Null input yields an empty array rather than null.
    if (screenshotURLs != null) {
      mScreenshotURLs = new String[screenshotURLs.length()];
      for (int i = 0; i < screenshotURLs.length(); i++) {
        mScreenshotURLs[i] = screenshotURLs.optString(i, "");
      }
    } else {
      mScreenshotURLs = new String[0];
    }
  }

  /**
   * Return the ad video URLs
   *
   * @return the ad video URLs
   */
  public String[] getVideoURLs() {
    return mVideoURLs;
  }

  /**
   * Assign the video URLs
   *
   * @param videoURLs the ad video URLs
   */
  public void setVideoURLs(JSONArray videoURLs) {
    // Null input yields an empty array. isVideoAd depends on this array being non-empty.
    if (videoURLs != null) {
      mVideoURLs = new String[videoURLs.length()];
      for (int i = 0; i < videoURLs.length(); i++) {
        mVideoURLs[i] = videoURLs.optString(i, "");
      }
    } else {
      mVideoURLs = new String[0];
    }
  }

  /**
   * Return the Autoplay option
   *
   * @return 1 if autoplay, else press play button
   */
  public int getAutoplay() {
    return mAutoplay;
  }

  /**
   * Assign the Autoplay option
   *
   * @param autoPlay 1 if autoplay, else press play button
   */
  public void setAutoplay(int autoPlay) {
    mAutoplay = autoPlay;
  }

  /**
   * Return the ad user rating count
   *
   * @return the ad user count
   */
  public int getUserRatingCount() {
    return mRatingCount;
  }

  /**
   * Assign the ad user rating count
   *
   * @param ratingCount the ad rating count
   */
  public void setUserRatingCount(int ratingCount) {
    mRatingCount = ratingCount;
  }

  /**
   * Return the ad user average rating count
   *
   * @return the ad average rating
   */
  public double getAverageUserRating() {
    return mAverageUserRating;
  }

  /**
   * Assign the ad user average rating count
   *
   * @param averageUserRating the ad user average rating count
   */
  public void setAverageUserRating(double averageUserRating) {
    mAverageUserRating = averageUserRating;
  }

  /**
   * Call the face detection Url
   */
  public synchronized void callFaceDetectionUrl() {
    Log.d(TAG, "face detection was called " + mFaceDetectionUrl);
    MNGUtils.callHttpURLBackground(mFaceDetectionUrl);
  }

  /**
   * Call the impression Url
   */
  public synchronized void callAdImpressionUrl() {
    // Each impression URL is fired once in the background and the array is then emptied, so a
    // second call sends nothing. The method is synchronized so two concurrent callers cannot both
    // see the full array.
    for (int i = 0; i < getUrlImpressions().length; i++) {
      String urlImp = getUrlImpressions()[i];
      Log.d(TAG, "Ad impression was called " + urlImp);
      MNGUtils.callHttpURLBackground(urlImp);
    }
    // need to clean it to avoid duplicate
    mUrlImpressions = new String[0];
  }

  /**
   * Check if it is video ad
   *
   * @return true if the response is Video, else return false
   */
  public boolean isVideoAd() {
    // A response counts as video only when it has at least one video URL.
    return mVideoURLs != null && mVideoURLs.length != 0;
  }

  /**
   * Return the request builder
   *
   * @return the request builder
   */
  public MNGRequestBuilder getRequestBuilder() {
    return mMNGRequestBuilder;
  }

  /**
   * Assign the publisherId
   *
   * @param publisherId
   */
  public void setPublisherId(String publisherId) {
    mPublisherId = publisherId;
  }

  /**
   * Return the publisherId
   *
   * @return the publisherId
   */
  public String getPublisherId() {
    return mPublisherId;
  }

  /**
   * Check if it is Vast ad
   *
   * @return true if the response is Vast, else return false
   */
  public boolean isVast() {
    return mVast;
  }

  /**
   * Set ad response as Vast
   *
   * @param isVast true if the response is Vast
   */
  public void setVast(boolean isVast) {
    mVast = isVast;
  }

  /**
   * Set Vast media configuration
   *
   * @param vastMedia Media configuration
   */
  public void setVastMediaData(MNGVastConfiguration vastMedia) {
    mVastConfig = vastMedia;
  }

  /**
   * Return vast configuration
   *
   * @return the Vast configuration
   */
  public MNGVastConfiguration getVastConfiguration() {
    return mVastConfig;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Field order here is the wire format and must match the Parcel constructor exactly. Adding,
   * removing or reordering a field on one side only shifts every later read. Enums are written by
   * ordinal, with -1 for null, so reordering enum constants changes how existing parcels decode.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mContentUrl);
    dest.writeInt(this.mBackground);
    // -1 marks a null enum; the constructor maps it back to null.
    dest.writeInt(mFormat == null ? -1 : this.mFormat.ordinal());
    dest.writeInt(this.mClicktype == null ? -1 : this.mClicktype.ordinal());
    dest.writeString(this.mUrlClick);
    dest.writeInt(this.mRefresh);
    dest.writeString(this.mContent);
    dest.writeInt(this.mAdId);
    dest.writeInt(this.mAutoclose);
    dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
    dest.writeStringArray(this.mUrlImpressions);
    dest.writeInt(this.mClosePosition == null ? -1 : this.mClosePosition.ordinal());
    dest.writeInt(this.mCloseAppearanceDelay);
    dest.writeInt(this.mDuration);
    dest.writeByte(this.mMraid ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.mMNGRequestBuilder, flags);
    dest.writeString(this.mTitle);
    dest.writeString(this.mDescription);
    dest.writeString(this.mCategory);
    dest.writeString(this.mPrice);
    dest.writeString(this.mCTAText);
    dest.writeString(this.mIconURL);
    dest.writeStringArray(this.mScreenshotURLs);
    dest.writeStringArray(this.mVideoURLs);
    dest.writeInt(this.mAutoplay);
    dest.writeInt(this.mRatingCount);
    dest.writeDouble(this.mAverageUserRating);
    dest.writeString(this.mPublisherId);
    dest.writeByte(this.mVast ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.mVastConfig, flags);
    dest.writeString(this.mAdChoiceImageUrl);
    dest.writeString(this.mAdChoiceUrl);
    dest.writeByte(this.mIsVpaid ? (byte) 1 : (byte) 0);
    dest.writeByte(this.mIsFaceDetectionEnabled ? (byte) 1 : (byte) 0);
    dest.writeString(this.mFaceDetectionUrl);
    dest.writeDouble(this.mMinMemory);
    dest.writeStringArray(this.mScriptImpressions);
    dest.writeInt(this.mAdChoicePosition == null ? -1 : this.mAdChoicePosition.ordinal());
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them. An ordinal of -1 restores a null
   * enum rather than indexing values().
   */
  public MNGAdResponse(Parcel in) {
    this.mContentUrl = in.readString();
    this.mBackground = in.readInt();
    int tmpMFormat = in.readInt();
    this.mFormat = tmpMFormat == -1 ? null : MNGAdFormat.values()[tmpMFormat];
    int tmpMClicktype = in.readInt();
    this.mClicktype = tmpMClicktype == -1 ? null : MNGAdClickType.values()[tmpMClicktype];
    this.mUrlClick = in.readString();
    this.mRefresh = in.readInt();
    this.mContent = in.readString();
    this.mAdId = in.readInt();
    this.mAutoclose = in.readInt();
    int tmpMType = in.readInt();
    this.mType = tmpMType == -1 ? null : MNGAdType.values()[tmpMType];
    this.mUrlImpressions = in.createStringArray();
    int tmpMClosePosition = in.readInt();
    this.mClosePosition = tmpMClosePosition == -1 ? null : MNGAdClosePosition.values()
        [tmpMClosePosition];
    this.mCloseAppearanceDelay = in.readInt();
    this.mDuration = in.readInt();
    this.mMraid = in.readByte() != 0;
    this.mMNGRequestBuilder = in.readParcelable(MNGRequestBuilder.class.getClassLoader());
    this.mTitle = in.readString();
    this.mDescription = in.readString();
    this.mCategory = in.readString();
    this.mPrice = in.readString();
    this.mCTAText = in.readString();
    this.mIconURL = in.readString();
    this.mScreenshotURLs = in.createStringArray();
    this.mVideoURLs = in.createStringArray();
    this.mAutoplay = in.readInt();
    this.mRatingCount = in.readInt();
    this.mAverageUserRating = in.readDouble();
    this.mPublisherId = in.readString();
    this.mVast = in.readByte() != 0;
    this.mVastConfig = in.readParcelable(MNGRequestBuilder.class.getClassLoader());
    this.mAdChoiceImageUrl = in.readString();
    this.mAdChoiceUrl = in.readString();
    this.mIsVpaid = in.readByte() != 0;
    this.mIsFaceDetectionEnabled = in.readByte() != 0;
    this.mFaceDetectionUrl = in.readString();
    this.mMinMemory = in.readDouble();
    this.mScriptImpressions = in.createStringArray();
    int tmpMAdChoicePosition = in.readInt();
    this.mAdChoicePosition = tmpMAdChoicePosition == -1 ? null : MNGAdClosePosition.values()
        [tmpMAdChoicePosition];
  }

  public static final Parcelable.Creator<MNGAdResponse> CREATOR =
      new Parcelable.Creator<MNGAdResponse>() {
        public MNGAdResponse createFromParcel(Parcel source) {
          return new MNGAdResponse(source);
        }

        public MNGAdResponse[] newArray(int size) {
          return new MNGAdResponse[size];
        }
      };

  /**
   * Get the VPAID flag is set to true,
   * Indicate whether given video ad is VPAID or not.
   * @return mIsVPAID
   */
  public Boolean getIsVpaid() {
    return mIsVpaid;
  }

  /**
   *  Set the VPAID flag, indicate that given video ad is VPAID or not.
   *  @param isVpaid flag to set.
   */
  public void setIsVpaid(Boolean isVpaid) {
    // Must not be null: the Boolean is unboxed into a primitive field.
    this.mIsVpaid = isVpaid;
  }
  
    /**
     * Set the facedetection state
     *
     * @param isFaceDetectionEnabled
     */
    public void setFaceDetectionEnabled(boolean isFaceDetectionEnabled) {

        this.mIsFaceDetectionEnabled = isFaceDetectionEnabled;
    }

    /**
     * Return the face detection enabled state
     *
     * @return true if state enabled, false otherwise
     */
    public boolean isFaceDetectionEnabled() {
        return mIsFaceDetectionEnabled;
    }

    /**
     * Set the face detection Url
     *
     * @param faceDetectionUrl
     */
    public void setFaceDetectionUrl(String faceDetectionUrl) {
        this.mFaceDetectionUrl = faceDetectionUrl;
    }

    /**
     * Retrun face detection url
     *
     * @return face detection url
     */

    public String getFaceDetectionUrl() {
        return mFaceDetectionUrl;
    }

    /**
     * set the face detection time
     *
     * @param time
     */
    public void setFaceDetectionTime(double time) {
        // Does nothing when there is no face detection URL. Otherwise it swaps the placeholder for
        // the time, e.g. 2.5 gives "2.5", and fires the URL. The stored URL is overwritten, so a
        // later call finds no placeholder and resends the first time value.
        if(mFaceDetectionUrl != null && !mFaceDetectionUrl.isEmpty()) {
            mFaceDetectionUrl = mFaceDetectionUrl.replace("soltebex:facedetectionperiod", String.valueOf(time));
            callFaceDetectionUrl();
        }
    }

  /**
   * Ad choice url for image download
   * @return the ad choice image url
   */
  public String getAdChoiceImageUrl() {
    return mAdChoiceImageUrl;
  }

  /**
   * Set ad choice image download URL
   * @param mAdChoiceImageUrl
   */
  public void setAdChoiceImageUrl(String mAdChoiceImageUrl) {
    this.mAdChoiceImageUrl = mAdChoiceImageUrl;
  }

  /**
   * Return the ad choice landing url
   * @return ad choice landing url
   */
  public String getAdChoiceUrl() {
    return mAdChoiceUrl;
  }

  /**
   * Set the Ad Choice landing url
   * @param mAdChoiceUrl to set
   */
  public void setAdChoiceUrl(String mAdChoiceUrl) {
    this.mAdChoiceUrl = mAdChoiceUrl;
  }
  public void setMinMemory(double minMemory){
    this.mMinMemory =  minMemory;
  }

  public double getMinMemory(){
    return  this.mMinMemory;
  }

}
