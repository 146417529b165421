package chien;

/** The same record as game.EntryData (key, enabled, value, rank) under the name GameScreen imports. */
public class EntryData extends game.EntryData {
}
