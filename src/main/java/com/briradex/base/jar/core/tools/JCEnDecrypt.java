package com.briradex.base.jar.core.tools;

import com.briradex.base.jar.core.interfaces.CipherBase;

public final class JCEnDecrypt extends CipherBase
{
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

  private static void testMethod(String head, String dek, String text) throws Exception {
    JCEnDecrypt instance = getInstance();

    instance.setKey(head, dek, null);

    String encrypted = instance.randomEncryptBytes(text.getBytes("utf-8"));

    System.out.println(encrypted.length() + " " + encrypted);

    String decrypted = new String(instance.randomDecryptBytes(encrypted), "utf-8");

    System.out.println(decrypted.getBytes().length + " " + decrypted);
  }

  private static void testMethod(String head, String dataKey, String kek, String text)
    throws Exception
  {
    JCEnDecrypt instance = getInstance();

    instance.setKey(head, kek, null);

    String dek = instance.randomEncrypt(dataKey);
    System.out.println("DEK: " + dek.length() + " " + dek);
    String key = instance.randomDecrypt(dek);

    System.out.println("KEY: " + key.getBytes().length + " " + key);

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

  public String dataDESDecrypt(String str, boolean debug)
  {
    String r = null;
    try
    {
      r = _DESDecrypt(str,debug);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public String dataDESEncrypt(String str)
  {
    return dataDESEncrypt(str, true);
  }

  public String dataDESEncrypt(String str, boolean debug)
  {
    String r = null;
    try
    {
      r = _DESEncrypt(str,debug);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public final String randomDecrypt(String str)
  {
    String r = "";
    try {
      r = _decrypt(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public final byte[] randomDecryptBytes(String str)
  {
    byte[] r = null;

    try
    {
      r = _decrypt_Bytes(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public final String randomEncrypt(String str)
  {
    return randomEncryptBytes(str.getBytes());
  }

  public final String randomEncryptBytes(byte[] str)
  {
    String r = "";
    try {
      r = _encrypt(str);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }

  public final boolean setKey(String aHead, String aDEKKEK, String dataDESKey)
  {
    return initCfg(aHead, aDEKKEK, dataDESKey);
  }

  public final String setNewEncryptKEK(String newEncryptAutoKEKToEncryptAutoDEK, String autoKEK)
  {
    String r = null;
    try
    {
      r = setNewKEK(newEncryptAutoKEKToEncryptAutoDEK, autoKEK);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return r;
  }
}
