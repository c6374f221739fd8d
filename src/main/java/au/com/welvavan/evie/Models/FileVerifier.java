/*
 * Streams the file through MD5 in 8 KB blocks, so the whole file is never held in memory. The
 * 16-byte digest is hex-encoded in lower case and compared with the given hash ignoring case.
 */
package au.com.welvavan.evie.Models;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Compares a local file with the MD5 hash (hex) that the asset hash list gives for it.
 */
public class FileVerifier {

	/**
	 * False when there is no hash, no file, or the file cannot be read. Case is ignored.
	 */
	public static boolean hashMatches(String remoteHash, File localFile) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(localFile);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					digest.update(buffer, 0, read);
				}
			} finally {
				in.close();
			}

			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// %02x keeps leading zeros, so byte 0x0a writes "0a" and the string is always 32
				// characters long.
				hex.append(String.format("%02x", b));
			}

			// equalsIgnoreCase returns false for a null hash, which covers the case with no hash.
			return hex.toString().equalsIgnoreCase(remoteHash);
		} catch (Exception e) {
			// A missing file makes FileInputStream throw, so it ends here as false.
			AppLog.logInfo("Hash check failed " + e.getMessage());
			return false;
		}
	}
}
