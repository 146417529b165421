package chien;

import app.core.ScaledCanvas;

import app.login.LockedVector;

/**
 * Draw passes over the EffectLayer lists that GameScreen updates but draws nowhere else:
 * drawList (EffectLayer.animate) in the world over the ground, units (EffectLayer.effect2Out) in
 * the world over the characters, topLayer (EffectLayer.effect3) over the HUD.
 */
public class DrawLayers {
	public static DrawLayers drawList = new DrawLayers(EffectLayer.animate);
	public static DrawLayers units = new DrawLayers(EffectLayer.effect2Out);
	public static DrawLayers topLayer = new DrawLayers(EffectLayer.effect3);

	public LockedVector items;

	public DrawLayers(LockedVector items) {
		this.items = items;
	}

	public void drawAll(ScaledCanvas g) {
		for (int i = 0; i < this.items.size(); i++) {
			((EffectLayer) this.items.elementAt(i)).draw(g);
		}
	}
}
