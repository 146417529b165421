package selnerix;

/** The name four chien tasks use for BackgroundRenderer. */
public class GameCanvas extends BackgroundRenderer {
}
