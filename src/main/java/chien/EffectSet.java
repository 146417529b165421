package chien;

/**
 * One effect of the NR_effect table: entries (image id, x and y offset) are indexed by
 * NpcActor.effectFrame, which wraps at their count.
 */
public class EffectSet {
    public int id;
    public IntHolder[] entries;
}
