package chien;

/** The anchor flags of BitmapCanvas (TOP, BOTTOM, HCENTER, ...) under the name NpcActor and GameScreen use. */
public class Anchor extends BitmapCanvas {
	/** The off-screen target arrow is centred on its point. */
	public static int arrow = HCENTER | VCENTER;
}
