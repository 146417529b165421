package app.login;

/** SpriteRenderer under the name its callers use. */
public class Sprites extends SpriteRenderer {
}
