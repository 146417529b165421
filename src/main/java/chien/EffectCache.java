package chien;

import app.core.AppUtils;
import app.core.ScaledCanvas;

import app.login.LockedVector;

/**
 * The EffectData loaded so far, one per effect id. A missing data file or image leaves an entry
 * that draws nothing, so it is not looked for again until the list is cleared.
 */
public class EffectCache {
	public static LockedVector list = new LockedVector("vEffData");

	public static EffectData get(int id) {
		for (int i = 0; i < list.size(); i++) {
			EffectData data = (EffectData) list.elementAt(i);
			if (data.id == id) {
				return data;
			}
		}
		EffectData data = new EffectData();
		data.id = id;
		try {
			data.load("/x" + ScaledCanvas.scale + "/effectdata/" + id + "/data");
			data.image = AppUtils.loadImage("/effectdata/" + id + "/img.png");
		} catch (Exception e) {
			data.image = null;
		}
		list.addElement(data);
		return data;
	}
}
