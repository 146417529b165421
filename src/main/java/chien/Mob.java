package chien;

import game.Actor;

/** A mob on the map; the same thing as game.Actor under the name the travel code uses. */
public class Mob extends Actor {
}
