package chien;

/** Hit points and ki of the character shown on the HUD; the same fields as CombatStats. */
public class HealthState extends CombatStats {
}
