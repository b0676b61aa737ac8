/*
 * Computes the SHA-256 digest of a string's UTF-8 bytes as 64 lowercase hex characters.
 */
package app.tracking;

import java.security.MessageDigest;

public class HashUtil {

  public static String sha256(String base) {
    StringBuilder hexString = new StringBuilder();
    try{
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] hash = digest.digest(base.getBytes("UTF-8"));

      for (byte aHash : hash) {
        // Masking with 0xff turns a byte of -1 into "ff", and single digits are zero-padded, so
        // 0x0a gives "0a".
        String hex = Integer.toHexString(0xff & aHash);
        if (hex.length() == 1) hexString.append('0');
        hexString.append(hex);
      }
    } catch(Exception ex){
      throw new RuntimeException(ex);
    }
    return hexString.toString();
  }


}
