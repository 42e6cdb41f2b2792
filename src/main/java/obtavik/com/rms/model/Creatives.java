/*
 * List of creatives; the helpers read index 0 to reach the linear media part.
 */
package obtavik.com.rms.model;

import com.squareup.moshi.Json;

import java.util.List;

public class Creatives {

    @Json (name = "Creative")
    public List<Creative> creative;
}
