/*
 * Top-level response body; APICall accepts it only when vast and its ad list are non-null.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

public class Result {

    @Json (name = "VAST")
    public Vast vast;
}
