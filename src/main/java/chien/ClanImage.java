/*
 * Holds clan emblem images with their frames, size and price in one static LockedVector. add
 * registers the id with AccountService before storing the image. Both lookups scan the list
 * linearly by id.
 */
package chien;

import service.AccountService;

import app.login.LockedVector;
import app.login.SyncTable;

public class ClanImage {
	public static LockedVector images;
	public static SyncTable idTable;
	public short[] frames;
	public int id;
	public String name;
	public int width;
	public int height;
	// Price of the emblem: coins when above 0, else gold.
	public int coins;
	public int gold;

	static {
		ClanImage.images = new LockedVector("vClanImage");
		ClanImage.idTable = new SyncTable("h id images");
	}

	public static void add(ClanImage image) {
		// The id is cast to byte for registration, so only ids from -128 to 127 keep their value
		// there.
		AccountService.get().registerImage((byte) image.id);
		ClanImage.images.addElement(image);
	}

	/**
	 * Returns the first image whose id matches, or null if none does.
	 */
	public static ClanImage findById(byte id) {
		for(int i = 0; i < ClanImage.images.size(); ++i) {
			ClanImage image = (ClanImage) ClanImage.images.elementAt(i);
			if(image.id == id) {
				return image;
			}
		}
		return null;
	}

	public static boolean hasId(int id) {
		for(int i = 0; i < ClanImage.images.size(); ++i) {
			ClanImage image = (ClanImage) ClanImage.images.elementAt(i);
			if(image.id == id) {
				return true;
			}
		}
		return false;
	}
}
