package chien;

/** A timer (AnimatedSprite makes one). */
public class Timer {
}
