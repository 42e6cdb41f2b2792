/*
 * Holds only public static string constants, with no state or methods; each value is the literal
 * key text, so editing a value changes the key read wherever that constant is used, while renaming
 * a constant changes nothing at runtime.
 */
package com.soltebex.util;

/**
 * The possible parameters present in the configuration server.
 */
public class MNGParameter {

	public final static String MNGTimeOut = "timeout";
	public final static String MNGCapping = "capping";
	public final static String MNGCappingShift = "capping-shift";
	public final static String MNGRefreshRate = "refresh-rate";
	public final static String MNGBeacons = "beacons";
	public final static String MNGDebug = "debug";
	public final static String MNGAdservers = "adservers";
	public final static String MNGDFP = "dfp";
	public final static String MNGSmartAdServer = "smartAdServer";
	public final static String MNGAmazon = "amazon";
	public final static String MNGFlurry = "flurry";
	public final static String MNGMngperf = "mngperf";
	public final static String MNGInAll = "inall";
	public final static String MNGAdapter = "adapter";
	public final static String MNGFb = "fb";
	public final static String MNGPlacements = "placements";
	public final static String MNGForceSize = "forceSize";

	public final static String MNGPrefetch = "prefetch";
	public final static String MNGKeywords = "keywords";
	public final static String MNGParams = "params";
	public final static String MNGPriority = "priority";
	public final static String MNGTelbevio = "telbevio";
	public final static String MNGOgury = "ogury";
	public final static String MNGAppsFire = "appsFire";
	
	public final static String MNGUnitId = "unitId";
	/**
	 * Same value as MNGTelbevioPlacementId below.
	 */
	public final static String MNGPlacementId = "placementId";
	
	/**
	 * MNGAppsFireKey and MNGMngperfId both hold "s", so either constant reads the same key.
	 */
	public final static String MNGAppsFireKey = "s";
	/**
	 * These hold the single letters "h" and "w", the same letters MNGEvent writes as literals into
	 * its frame object.
	 */
	public final static String MNGForceSizeH = "h";
	public final static String MNGForceSizeW = "w";
	public final static String MNGTelbevioPlacementId = "placementId";
	public final static String MNGAmazonAppKey = "AppKey";
	public final static String MNGFlurryAdSpace = "ADSPACEID";
	public final static String MNGFlurryApiKey = "FLURRY_API_KEY";
	public final static String MNGMngperfId = "s";
	public final static String MNGOguryKey = "presage_key";
	public final static String MNGFormatId = "formatId";
	public static final String MNGContentUrl = "contentUrl";
	public static final String MNGPageId = "pageId";
	public static final String MNGSiteId = "siteId";
	/**
	 * Holds "id", which is a different key from the "placementId" value of MNGPlacementId, so the
	 * two cannot be swapped.
	 */
	public final static String MNGPlacementsId = "id";
	
	
}
