/*
 * Immutable holder for three Shout lists; the constructor keeps the given list references as they
 * are.
 */
package de.fenranex.obtavik.shoutsprojekt.api.models;

import java.util.List;

public final class CombinedFeed {
    public final List<Shout> recent;
    public final List<Shout> hyped;
    public final List<Shout> mostcommented;

    public CombinedFeed(List<Shout> recent, List<Shout> hyped, List<Shout> mostcommented) {
        this.recent = recent;
        this.hyped = hyped;
        this.mostcommented = mostcommented;
    }
}
