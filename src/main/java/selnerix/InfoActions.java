package selnerix;

/** The name five chien tasks use for PlayerAccess. */
public class InfoActions extends PlayerAccess {
}
