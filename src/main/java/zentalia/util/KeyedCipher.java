package zentalia.util;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts text with a given key and algorithm, e.g. an RSA public key; the result is Base64
 * text.
 */
public final class KeyedCipher
{
	private final Key key;
	private final String algorithm;

	public KeyedCipher(Key key, String algorithm)
	{
		this.key = key;
		this.algorithm = algorithm;
	}

	/**
	 * Encrypts the UTF-8 bytes of the text and returns the cipher text as Base64.
	 */
	public final String encrypt(String plainText) throws Exception
	{
		Cipher cipher = Cipher.getInstance(this.algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, this.key);
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(encrypted);
	}
}
