package app.login;

import app.core.ScaledCanvas;
import chien.Texture;

/**
 * Distance haze for the map's background decorations (SkillEffect layers): an image on a far
 * layer is blended toward white, so it reads as farther back than the layers in front of it.
 */
public class Background {
	static final int HAZE = 0xffffff;

	/** Layer 1 and below is the farthest, layer 3 the nearest blended one. */
	public static Texture blend(Texture source, byte layer, short skillId) {
		float percent = layer <= 1 ? 0.4f : (layer == 3 ? 0.15f : 0.25f);
		return ScaledCanvas.tint(source, percent, HAZE);
	}
}
