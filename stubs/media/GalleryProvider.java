// STAND-IN: this is not the device's media store or gallery (no such app is part of this project).
// It is a small stand-in for the media store's content provider (authority "media"), which a
// gallery's pick answer points at: pick() registers it under Robolectric and answers the app's
// pending ACTION_PICK with RESULT_OK and a content Uri of an image file the run writes (a striped
// placeholder picture), the way the gallery does. A query gives the file's path in the "_data"
// column; opening the Uri reads the file.
package media;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

public class GalleryProvider extends ContentProvider {
	/** The picked file. */
	static File picked;

	/** Writes a placeholder picture to the file and answers the activity's pending ACTION_PICK with it. */
	public static void pick(Activity activity, File image) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xff7b3fa0);
		Paint stripe = new Paint();
		stripe.setColor(0xfff0a030);
		for (int x = 0; x < 120; x += 30) {
			canvas.drawRect(x, 0, x + 15, 80, stripe);
		}
		image.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		picked = image;
		Robolectric.setupContentProvider(GalleryProvider.class, "media");
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		Uri uri = Uri.parse("content://media/external/images/media/" + image.getName());
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
		cursor.addRow(new Object[] { picked.getAbsolutePath() });
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
