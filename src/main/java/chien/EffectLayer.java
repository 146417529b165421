/*
 * Base for effects that are updated and then drawn. It also owns six static LockedVector lists,
 * created once when the class loads and shared by every subclass and caller.
 */
package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

public abstract class EffectLayer {
	public static LockedVector effect3;
	public static LockedVector effect2;
	
	public static LockedVector removeEffect2;
	public static LockedVector effect2Out;
	public static LockedVector animate;
	public static LockedVector effectFeet;

	static {
		EffectLayer.effect3 = new LockedVector("vEffect3");
		EffectLayer.effect2 = new LockedVector("vEffect2");
		EffectLayer.removeEffect2 = new LockedVector("vRemoveEff2");
		EffectLayer.effect2Out = new LockedVector("vEffect2Out");
		EffectLayer.animate = new LockedVector("vAnimate");
		EffectLayer.effectFeet = new LockedVector("vEffectFeet");
	}

	/**
	 * Subclasses put per-frame state changes here and painting in draw.
	 */
	public abstract void update();

	public abstract void draw(ScaledCanvas g);
	
}
