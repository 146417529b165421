package chien;

/** A HUD button; the same data as ButtonData. */
public class Button extends ButtonData {
}
