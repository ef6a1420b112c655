/*
 * Wraps CipherBase's DES, random encryption and key-change methods in public calls. Most of these
 * catch every exception, print its stack trace and return a fallback instead of throwing: null
 * from the DES methods, randomDecryptBytes and setNewEncryptKEK, and an empty string from
 * randomDecrypt and randomEncryptBytes. Keys are configured through setKey, which hands a type, a
 * data key and an optional key-encryption key to initCfg; the test methods call it before using
 * the random encrypt and decrypt pairs. The one-argument DES methods default complexMode to true.
 */
package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.interfaces.CipherBase;

public final class JCEnDecrypt extends CipherBase
{
  /**
   * Returns a new instance on every call; nothing is cached here.
   */
  public static JCEnDecrypt getInstance()
  {
    return new JCEnDecrypt();
  }

  public static void main(String[] args)
    throws Exception
  {
    try
    {
      int i = "11223344556677881122334455667788".length();

      i = "99887766554433229988776655443322".length();

      JCEnDecrypt instance = getInstance();

      String encrypted = instance.dataDESEncrypt("http://login.example/main/imageAuth/1234567890123456");

      System.out.println(encrypted);

      String decrypted = instance.dataDESDecrypt("v738338279e1ee2a06309eb6b476749ca4e1f61faf574b8e1");

      System.out.println(decrypted);

      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Round-trips text through the random methods with explicit UTF-8 on the way in and out,
   * printing lengths so a mismatch shows.
   */
  private static void testMethod(String head, String dek, String text) throws Exception {
    JCEnDecrypt instance = getInstance();

    instance.setKey(head, dek, null);

    String encrypted = instance.randomEncryptBytes(text.getBytes("utf-8"));

    System.out.println(encrypted.length() + " " + encrypted);

    String decrypted = new String(instance.randomDecryptBytes(encrypted), "utf-8");

    System.out.println(decrypted.getBytes().length + " " + decrypted);
  }

  /**
   * Encrypts dataKey under kek to get dek, then configures with dek plus kek and encrypts text,
   * and finally reconfigures with the plain dataKey and no kek to decrypt the same ciphertext, so
   * the printed outputs can be compared.
   */
  private static void testMethod(String head, String dataKey, String kek, String text)
    throws Exception
  {
    JCEnDecrypt instance = getInstance();

    instance.setKey(head, kek, null);

    String dek = instance.randomEncrypt(dataKey);
    System.out.println("DEK: " + dek.length() + " " + dek);
    String key = instance.randomDecrypt(dek);

    System.out.println("KEY: " + key.getBytes().length + " " + key);

    // setKey must be called again here; the encryption below uses whatever this call configured,
    // not the kek-only setup above.
    instance.setKey(head, dek, kek);

    String encrypted = instance.randomEncryptBytes(text.getBytes());

    System.out.println(encrypted.length() + " " + encrypted);

    String decrypted = new String(instance.randomDecryptBytes(encrypted));

    System.out.println(decrypted.getBytes().length + " " + decrypted);

    instance.setKey(head, dataKey, null);

    String decryptedWithKey = instance.randomDecrypt(encrypted);

    System.out.println(decryptedWithKey.getBytes().length + " " + decryptedWithKey);
  }

  public String dataDESDecrypt(String str)
  {
    return dataDESDecrypt(str, true);
  }

  public String dataDESDecrypt(String text, boolean complexMode)
  {
    String result = null;
    try
    {
      // Any exception leaves result null, so callers must null-check instead of catching.
      result = _DESDecrypt(text,complexMode);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public String dataDESEncrypt(String str)
  {
    return dataDESEncrypt(str, true);
  }

  public String dataDESEncrypt(String text, boolean complexMode)
  {
    String result = null;
    try
    {
      result = _DESEncrypt(text,complexMode);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final String randomDecrypt(String str)
  {
    String result = "";
    try {
      result = _decrypt(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final byte[] randomDecryptBytes(String str)
  {
    byte[] result = null;

    try
    {
      result = _decrypt_Bytes(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final String randomEncrypt(String str)
  {
    // Encodes with the platform default charset, unlike testMethod's explicit UTF-8.
    return randomEncryptBytes(str.getBytes());
  }

  public final String randomEncryptBytes(byte[] bytes)
  {
    String result = "";
    try {
      result = _encrypt(bytes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final boolean setKey(String type, String dek, String kek)
  {
    // Unlike the other wrappers it has no catch, so initCfg's boolean and any unchecked exception
    // reach the caller.
    return initCfg(type, dek, kek);
  }

  public final String setNewEncryptKEK(String currentKek, String newKek)
  {
    String result = null;
    try
    {
      result = setNewKEK(currentKek, newKek);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
