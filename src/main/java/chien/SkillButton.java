package chien;

/** A touch button bound to a skill key; the same data as SkillSlot. */
public class SkillButton extends SkillSlot {
}
