package login;

import app.login.SpriteRenderer;

/** app.login.SpriteRenderer under the name its callers use. */
public class Renderer extends SpriteRenderer {
}
