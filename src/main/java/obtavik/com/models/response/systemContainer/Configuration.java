/*
 * Holds ranking, app-start and tracking settings with plain accessors and no logic linking the
 * fields to each other.
 */
package obtavik.com.models.response.systemContainer;

public class Configuration {

	private int rank;
	private int tempRank;
	private int appStartCount;
	/**
	 * Kept as a String rather than EAppStartRule; converting with EAppStartRule.valueOf throws
	 * IllegalArgumentException for any text other than ODD or EVEN, including lower case.
	 */
	private String appStartRule;
	private String trackingLabel;

	public int getRank() {
		return this.rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTempRank() {
		return this.tempRank;
	}

	public void setTempRank(int tempRank) {
		this.tempRank = tempRank;
	}

	public int getAppStartCount() {
		return this.appStartCount;
	}

	public void setAppStartCount(int appStartCount) {
		this.appStartCount = appStartCount;
	}

	public String getAppStartRule() {
		return this.appStartRule;
	}

	public void setAppStartRule(String appStartRule) {
		this.appStartRule = appStartRule;
	}

	public String getTrackingLabel() {
		return this.trackingLabel;
	}

	public void setTrackingLabel(String trackingLabel) {
		this.trackingLabel = trackingLabel;
	}
}
