/*
 * Immutable holder for three Shout lists keyed hyped, mostrecent and mostcommented; the
 * constructor keeps the given references.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import java.util.List;

public final class CombinedMyShouts {
    public final List<Shout> hyped;
    public final List<Shout> mostrecent;
    public final List<Shout> mostcommented;

    public CombinedMyShouts(List<Shout> hyped, List<Shout> mostrecent, List<Shout> mostcommented) {
        this.hyped = hyped;
        this.mostrecent = mostrecent;
        this.mostcommented = mostcommented;
    }
}
