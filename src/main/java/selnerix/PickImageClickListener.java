package selnerix;

import android.view.View;

/**
 * Starts the gallery pick. The result arrives in ConfigScreen.onActivityResult.
 */
class PickImageClickListener implements View.OnClickListener {
    final ConfigScreen screen;

    PickImageClickListener(ConfigScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.pickImage();
    }
}
