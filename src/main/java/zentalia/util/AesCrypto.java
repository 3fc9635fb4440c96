package zentalia.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the server passwords kept in the settings. AES with the program's fixed
 * 128-bit key; the stored form is the Base64 text of the cipher text.
 */
public final class AesCrypto
{
	/**
	 * The program's key, Base64 encoded (the literal the NNTP reader decodes at reply 381).
	 */
	private static final String KEY_TEXT = "USYFP1uGq0ct06QWKFxORA==";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec key = null;

	private AesCrypto()
	{
	}

	/**
	 * Sets up the key; encrypt() and decrypt() call it themselves when needed.
	 */
	public static synchronized void init() throws Exception
	{
		if (key == null)
		{
			key = new SecretKeySpec(Base64.getDecoder().decode(KEY_TEXT), "AES");
		}
	}

	/**
	 * Returns the key, setting it up first if needed.
	 */
	public static synchronized SecretKeySpec getPassphrase() throws Exception
	{
		init();
		return key;
	}

	/**
	 * Encrypts a plain password; the result is Base64 text.
	 */
	public static String encrypt(String plainText) throws Exception
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getPassphrase());
		return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Decrypts a password stored by encrypt().
	 */
	public static String decrypt(String encrypted) throws Exception
	{
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getPassphrase());
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.trim())), StandardCharsets.UTF_8);
	}
}
