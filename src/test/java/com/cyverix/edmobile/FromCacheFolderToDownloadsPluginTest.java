/*
 * Robolectric tests call the plug-in's moveCachedFileToDownloads through a hand-built PluginCall
 * and read the outcome from the call's resolved or rejectMessage fields. One test puts a file in
 * the app cache and expects a Downloads content URI with the same bytes, name and MIME type, and
 * no cache copy left. The other checks each rejection by its message prefix, and that every
 * resolver insert was matched by a delete. The nested Example runs the same call on a file given
 * by system properties.
 */
package com.cyverix.edmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FromCacheFolderToDownloadsPluginTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final File cached = new File(context.getCacheDir(), "a.pdf");

  @Test
  public void movesCachedFileToDownloads() throws Exception {
    // The zero and negative bytes check that binary content is copied unchanged.
    byte[] bytes = {37, 80, 68, 70, 0, -1};
    Files.write(cached.toPath(), bytes);
    String uri = move(context, "a.pdf", "application/pdf").resolved.getString("uri");
    assertTrue(uri.startsWith("content://media/external_primary/downloads/"));
    assertArrayEquals(bytes, context.getContentResolver().openInputStream(Uri.parse(uri)).readAllBytes());
    var values = shadowOf(context.getContentResolver()).getInsertStatements().get(0).getContentValues();
    assertEquals("a.pdf", values.getAsString(MediaStore.Downloads.DISPLAY_NAME));
    assertEquals("application/pdf", values.getAsString(MediaStore.Downloads.MIME_TYPE));
    // A move, not a copy: the source must be gone.
    assertFalse(cached.exists());
  }

  @Test
  public void rejectsWhatItCannotMove() throws Exception {
    assertRejected("paramètres manquants", "a.pdf", null);
    assertRejected("nom de fichier invalide", "../a.pdf", "text/plain");
    assertRejected("fichier à transférer inexistant", "b.pdf", "text/plain");
    new File(context.getCacheDir(), "d").mkdir();
    // A directory passes the existence check but cannot be read as a file, so it fails at the
    // saving step.
    assertRejected("enregistrement", "d", "text/plain");
    // Set last so that the earlier cases run at the default SDK level.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    assertRejected("API < 29", "a.pdf", "text/plain");
  }

  private void assertRejected(String message, String fileName, String mimeType) throws Exception {
    // Only a prefix is matched, since the message may carry more detail after it.
    assertTrue(move(context, fileName, mimeType).rejectMessage.startsWith(message));
    var resolver = shadowOf(context.getContentResolver());
    // Equal counts mean a rejected move leaves no MediaStore row behind; early rejections make
    // neither inserts nor deletes.
    assertEquals(resolver.getInsertStatements().size(), resolver.getDeletedUris().size());
  }

  /** Calls the plug-in as Capacitor does. */
  static PluginCall move(Context context, String fileName, String mimeType) throws Exception {
    FromCacheFolderToDownloadsPlugin plugin = new FromCacheFolderToDownloadsPlugin();
    plugin.setContext(context);
    // The cast is needed because put here returns JSONObject; a null mimeType removes the key, so
    // getString gives null.
    PluginCall call = new PluginCall((JSObject) new JSObject().put("fileName", fileName).put("mimeType", mimeType));
    plugin.moveCachedFileToDownloads(call);
    return call;
  }

  /** The start (see README), left out of the tests. */
  @RunWith(RobolectricTestRunner.class)
  public static class Example {
    @Test
    public void run() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      // Needs -Dfile and -DmimeType; Files.copy throws if the cache already holds that name.
      File file = new File(System.getProperty("file"));
      Files.copy(file.toPath(), new File(context.getCacheDir(), file.getName()).toPath());
      PluginCall call = move(context, file.getName(), System.getProperty("mimeType"));
      System.out.println(call.resolved != null ? call.resolved : call.rejectMessage);
    }
  }
}
