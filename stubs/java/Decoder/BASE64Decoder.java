/*
 * Stand-in for the repackaged BASE64Decoder jar: hands on to java.util.Base64's MIME decoder.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String content) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(content);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
