/*
 * Links an actor and a player to one entry of an effect set. getValue reads the value of the entry
 * at index.
 */
package chien;

import game.Actor;
import game.PlayerState;

public class ActorSlot {
	public Actor actor;
	public PlayerState player;
	public int index;
	public EffectSet effects;
	public boolean active;

	public int getValue() {
		return this.effects.entries[this.index].value;
	}
}
