package chien;

/**
 * frames is indexed by NpcActor.effectFrame, which wraps at its length.
 */
public class EffectSet {
    public int index;
    public IntHolder[] frames;
}
