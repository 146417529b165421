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

	/*
	 * The same six lists under the names the callers use. effect2: the layers updated every tick
	 * (chat popups among them); removeEffect2: those to take out of effect2 on the next tick;
	 * effectFeet: drawn in the world under the characters; animate, effect2Out, effect3: see
	 * DrawLayers.
	 */
	public static LockedVector active = effect2, layers = effect2, effects = effect2, listA = effect2;
	public static LockedVector pendingRemoval = removeEffect2, dead = removeEffect2, pending = removeEffect2;
	public static LockedVector lowerLayer = effectFeet, list = effectFeet, listE = effectFeet;
	public static LockedVector middleLayer = animate, sprites = animate, frames = animate, listD = animate;
	public static LockedVector upperLayer = effect2Out, overlays = effect2Out, listC = effect2Out;
	public static LockedVector topLayer = effect3, topLayers = effect3, listB = effect3;

	public abstract void update();

	public abstract void draw(ScaledCanvas g);
	
}
