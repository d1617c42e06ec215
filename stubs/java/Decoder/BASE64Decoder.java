/*
 * Stand-in for the repackaged BASE64Decoder jar: hands on to android.util.Base64.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

	public byte[] decodeBuffer(String content) throws IOException {
		try {
			return Base64.decode(content, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
