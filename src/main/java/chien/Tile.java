package chien;

/** A background tile placed at a map position (TilePos) with its image id. */
public class Tile extends TilePos {
    public int imageId;
}
