package chien;

import android.content.Intent;
import android.net.Uri;
import app.core.AppHolder;
import com.blue.dragonball.GameContext;

public class ActivityActions {
   public void finish() {
      GameContext.activity.finish();
   }

   public void openUrl(String url) {
      // Errors such as a malformed URL or no matching activity are printed and swallowed, so the
      // caller sees nothing.
      try {
         Intent intent = new Intent("android.intent.action.VIEW");
         intent.setData(Uri.parse(url));
         AppHolder.activity.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
