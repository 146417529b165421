package selnerix;

import android.view.View;

import app.core.AppHolder;

import java.io.File;

class ClearImageClickListener implements View.OnClickListener {
    final ConfigScreen screen;

    ClearImageClickListener(ConfigScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // The in-memory texture is dropped at once.
        BackgroundRenderer.bgImage = null;
        File[] files;
        // Deletes only the first file in the app's files directory whose path contains
        // "backgroundimg", the key the picked image is saved under.
        int count = (files = AppHolder.context.getFilesDir().listFiles()).length;
        for (int idx = 0; idx < count; ++idx) {
            File file = files[idx];
            if (file.getPath().contains("backgroundimg")) {
                AppHolder.context.getFileStreamPath(file.getName()).delete();
                break;
            }
        }
    }
}
