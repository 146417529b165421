package chien;

/** The game texts under the name AppUtils uses: every field is GameStrings'. */
public class Texts extends GameStrings {
}
