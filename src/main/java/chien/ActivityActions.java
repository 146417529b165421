package chien;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import app.core.AppHolder;
import com.blue.dragonball.GameContext;

public class ActivityActions {
   public void finish() {
      GameContext.current.finish();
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

   /** Keeps the Context the game runs in. */
   public void start(Context c) {
      AppHolder.context = c;
   }

   /** Starts the Activity over. */
   public void restart() {
      GameContext.current.recreate();
   }

   /** Opens a web link; any other text is offered to the share sheet. */
   public void openLink(String text) {
      if (text.startsWith("http")) {
         openUrl(text);
         return;
      }
      try {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("text/plain");
         intent.putExtra(Intent.EXTRA_TEXT, text);
         AppHolder.activity.startActivity(Intent.createChooser(intent, null));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
