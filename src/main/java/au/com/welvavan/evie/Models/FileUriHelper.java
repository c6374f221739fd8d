/*
 * Looks up a file by name in the app's export directory and returns a file URI for it, or null
 * when the file does not exist.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUriHelper
{

    public static Uri findExistingFileUri(Context context, String fileName)
    {
        Uri fileUri = null;

        // look up the file in the export directory
        Environment.getExternalStorageState();
        File exportPath = AppStorage.getExportDirectory(context);

        File outputFile = new File(exportPath, fileName);

        if (outputFile.exists())
        {
            fileUri = Uri.fromFile(outputFile);
        }

        return fileUri;
    }
    
}
