/*
 * Immutable event pairing a scouted raid layout with a first-scout flag; Lombok @Value generates
 * its getters, equals and hashCode.
 */
package chambers.tasks;

import lombok.Value;

@Value
public class RaidScouted {
    private final RaidLayout raid;
    private final boolean firstScout;

    public RaidScouted(RaidLayout raid, boolean firstScout) {
        this.raid = raid;
        this.firstScout = firstScout;
    }
}
