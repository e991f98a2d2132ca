/*
 * Handles local file paths: deleting a file through successively broader attempts, checking
 * whether a picture exists with or without the 'file:' prefix, adding or stripping that prefix,
 * and listing each ancestor path of a path.
 */
package veltarex.sollania.Utilities;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileUtilities {

    /**
     * If the given file exists, delete it.
     *
     * @param context   This should be OK to be the app context.
     */
    public static void deleteFile(String fileToDeleteURI, Context context) {
        // A null path does nothing; otherwise deletion is tried on the path as given, then on its
        // canonical form, then by name through the context, each later step only while the file
        // still exists.
        if (fileToDeleteURI != null) {
            File fileToDelete = new File(fileToDeleteURI);
            fileToDelete.delete();
            if (fileToDelete.exists()) {
                try {
                    fileToDelete.getCanonicalFile().delete();
                    if (fileToDelete.exists()) {
                        // Context.deleteFile takes only the file name, so this step can only
                        // remove a file of that name in the app's private files directory.
                        context.deleteFile(fileToDelete.getName());
                        LoggingUtilities.LogInfo("FileUtilities", "deleted file: " + fileToDelete.getAbsolutePath());
                    }
                } catch (Exception e) {
                    LoggingUtilities.LogError("activityResult Reports", e.toString());
                }
            }
        }
    }

    public static boolean pictureExists(String imageLoc) {
        if (imageLoc == null) {
            return false;
        } else {
            File imageFile = new File(imageLoc);
            if (imageFile.exists()) {
                return true;
            } else { // try without the file prefix
                return new File(removeFilePrefixFromFileUri(imageLoc)).exists();
            }
        }
    }

    /**
     * Remove the URI 'file:' prefix that we usually append to all file URIs.
     *
     * @param fileUriMaybeWithTheFilePrefix
     * @return
     */
    public static String removeFilePrefixFromFileUri(String fileUriMaybeWithTheFilePrefix){
        if(fileUriMaybeWithTheFilePrefix.startsWith("file:")){
            // replaceAll strips every occurrence, not only the leading one: "file:/sdcard/a.jpg"
            // becomes "/sdcard/a.jpg".
            return fileUriMaybeWithTheFilePrefix.replaceAll("file:", "");
        } else {
            return fileUriMaybeWithTheFilePrefix;
        }
    }

    /**
     * Re-add the 'file:' prefix to the given file uri if it is missing.
     */
    public static String addFilePrefixToFileUriIfNotPresent(String fileUriStringMaybeWithOutFilePrefix){
        if(!fileUriStringMaybeWithOutFilePrefix.startsWith("file:")){
            return "file:" + fileUriStringMaybeWithOutFilePrefix;
        } else {
            return fileUriStringMaybeWithOutFilePrefix;
        }
    }

    public static Uri addFilePrefixToFileUriIfNotPresent(Uri fileUriMaybeWithOutFilePrefix){
        // Round-trips through the string form, so the returned Uri is freshly parsed from the
        // prefixed text.
        return Uri.parse(addFilePrefixToFileUriIfNotPresent(fileUriMaybeWithOutFilePrefix.toString()));
    }

    public static List<String> getPathStrings(String path){
        LinkedList<String> result = new LinkedList<>();

        File currentFile = new File(path);

        // Walks up through getParentFile until it returns null, inserting each path at the front,
        // so "/a/b" gives ["/", "/a", "/a/b"].
        while (currentFile != null){
            result.addFirst(currentFile.getPath());
            currentFile = currentFile.getParentFile();
        }

        return result;
    }

}
