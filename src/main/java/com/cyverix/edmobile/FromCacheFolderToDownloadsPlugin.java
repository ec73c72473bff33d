/*
 * Copies a file from the app's cache directory into the shared Downloads collection through
 * MediaStore, as a Capacitor plugin call. The method checks the Android version and arguments,
 * keeps the file name inside the cache directory, inserts a Downloads entry, streams the bytes
 * into it, deletes the cached copy and resolves with the new content URI. Errors reject the call,
 * and the inserted entry is deleted if its stream cannot be opened or the copy throws.
 */
package com.cyverix.edmobile;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

@CapacitorPlugin(name = "FromCacheFolderToDownloads")
public class FromCacheFolderToDownloadsPlugin extends Plugin {

  /**
   * Move a previously cached file from cacheDir to public Downloads directory
   * Parameters:
   *  - fileName: name of the cached file to move
   *  - mimeType: MIME type for the file (e.g., 'application/pdf')
   * 
   * Returns:
   *  - uri: content URI of the saved file
   */
  @PluginMethod
  public void moveCachedFileToDownloads(PluginCall call) {
    // MediaStore.Downloads exists only from API 29, so older devices are rejected before any file
    // work.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      call.reject("API < 29: le mediastore n'est pas supporté sur cette version d'Android.");
      return;
    }

    String fileName = call.getString("fileName");
    String mimeType = call.getString("mimeType");

    if (fileName == null || mimeType == null) {
      call.reject("paramètres manquants: fileName, mimeType");
      return;
    }

    try {
      // Get the cached file
      File cacheDir = getContext().getCacheDir();
      File cachedFile = new File(cacheDir, fileName);
      String cachePath = cacheDir.getCanonicalPath() + File.separator;
      // Canonical paths resolve ".." and symlinks, so a name such as "../x" is rejected; the
      // trailing separator also stops a sibling folder like "cacheX" from matching.
      if (!cachedFile.getCanonicalPath().startsWith(cachePath)) {
        call.reject("nom de fichier invalide : " + fileName);
        return;
      }
      if (!cachedFile.exists()) {
        call.reject("fichier à transférer inexistant : " + fileName);
        return;
      }

      // Prepare ContentValues for MediaStore
      ContentValues values = new ContentValues();
      values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
      values.put(MediaStore.Downloads.MIME_TYPE, mimeType);

      // Get downloads directory URI
      Uri collection = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
      }

      // Insert creates an empty entry first and returns null when it cannot.
      Uri destinationUri = getContext().getContentResolver().insert(collection, values);
      if (destinationUri == null) {
        call.reject("création du fichier dans downloads impossible");
        return;
      }

      // Copy file from cache to downloads
      try (OutputStream outputStream = getContext().getContentResolver().openOutputStream(destinationUri);
          FileInputStream inputStream = new FileInputStream(cachedFile)) {
        if (outputStream == null) {
          // Removes the empty entry so no blank file is left in Downloads.
          getContext().getContentResolver().delete(destinationUri, null, null);
          call.reject("accès au répertoire downloads impossible");
          return;
        }

        byte[] buffer = new byte[8192];
        int bytesRead;
        // Only bytesRead bytes are written, because the last read may fill just part of the
        // buffer.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
      } catch (Exception e) {
        getContext().getContentResolver().delete(destinationUri, null, null);
        // Rethrowing lets the outer catch reject the call with the exception message.
        throw e;
      }

      // Delete the original cached file
      cachedFile.delete();

      JSObject ret = new JSObject();
      ret.put("uri", destinationUri.toString());
      call.resolve(ret);
    } catch (Exception e) {
      call.reject("enregistrement dans downloads impossible : " + e.getMessage(), e);
    }
  }
}
