package com.soltebex.util;

import java.util.HashMap;

/**
 * This is helper, it used for store the current placement.
 */
public class MNGPlacementServer {
	
	/**
	 * -1 marks a value the server did not provide.
	 */
	private int mCapping = - 1;
	private int mCappingShift = -1;
	private int mRefreshRate = -1;
	
	/**
	 * Defaults to "", which the four-argument constructor leaves in place.
	 */
	private String mKyeWords = "";
	
	private HashMap<String, MNGServer> mAdServers;
	
	/**
	 * Instantiates a new mNG placement server.
	 *
	 * @param capping the capping
	 * @param cappingShift the capping shift
	 * @param refreshRate the refresh rate
	 * @param keyWords the key words
	 * @param adServers the ad servers (adapter type, MNGServer)
	 */
	public MNGPlacementServer(int capping, int cappingShift, int refreshRate, String keyWords ,HashMap<String, MNGServer> adServers) {
		this.mCapping = capping;
		this.mCappingShift = cappingShift;
		this.mRefreshRate = refreshRate;
		// The map is stored as given, without copying, so later changes by the caller show here.
		this.mAdServers = adServers;
		this.mKyeWords = keyWords;
	}
	
	/**
	 * Instantiates a new mNG placement server.
	 *
	 * @param capping the capping
	 * @param cappingShift the capping shift
	 * @param refreshRate the refresh rate
	 * @param adServers the ad servers (adapter type, MNGServer)
	 */
	public MNGPlacementServer(int capping, int cappingShift, int refreshRate, HashMap<String, MNGServer> adServers) {
		// Keywords keep their "" default with this constructor.
		this.mCapping = capping;
		this.mCappingShift = cappingShift;
		this.mRefreshRate = refreshRate;
		this.mAdServers = adServers;
	}
	
	/**
	 * Gets the capping.
	 *
	 * @return the capping
	 */
	public int getCapping() {
		return mCapping;
	}
	
	/**
	 * Sets the capping.
	 *
	 * @param capping the capping
	 */
	public void setCapping(int capping) {
		this.mCapping = capping;
	}
	
	/**
	 * Gets the capping shift.
	 *
	 * @return the capping shift
	 */
	public int getCappingShift() {
		return mCappingShift;
	}
	
	/**
	 * Sets the capping shift.
	 *
	 * @param cappingShift the capping shift
	 */
	public void setCappingShift(int cappingShift) {
		this.mCappingShift = cappingShift;
	}
	
	/**
	 * Gets the refresh rate.
	 *
	 * @return the refresh rate
	 */
	public int getRefreshRate() {
		return mRefreshRate;
	}
	
	/**
	 * Sets the refresh rate.
	 *
	 * @param refreshRate the new refresh rate
	 */
	public void setRefreshRate(int refreshRate) {
		this.mRefreshRate = refreshRate;
	}
	
	/**
	 * Gets the ad servers that are defined for this placement.
	 *
	 * @return the adServers Map (adapter type, MNGServer)
	 */
	public HashMap<String, MNGServer> getAdServers() {
		// Returns the stored map itself; changes to it alter this placement.
		return mAdServers;
	}
	
	/**
	 * Sets the ad servers.
	 *
	 * @param adServers the adServers of this placement (adapter type, MNGServer)
	 */
	public void setAdServers(HashMap<String, MNGServer> adServers) {
		// Replaces the map reference without copying.
		this.mAdServers = adServers;
	}

	/**
	 * Gets the key words of the current placement.
	 *
	 * @return the key words
	 */
	public String getKyeWords() {
		return mKyeWords;
	}
	
	/**
	 * Sets the key words.
	 *
	 * @param keyWords the new key words
	 */
	public void setKyeWords(String keyWords) {
		this.mKyeWords = keyWords;
	}
}
