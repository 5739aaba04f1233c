/*
 * Holds one RSA key pair, either freshly generated at KEY_SIZE bits or rebuilt from encoded bytes.
 * It uses the pair for raw RSA on byte arrays, and for text passed as UTF-8 bytes and hex.
 * Encryption uses the private key and decryption the public key, so text from encryptText on one
 * instance decrypts on another built from the matching public key bytes. Key setup failures are
 * only logged and leave the keys null, which later makes the byte getters and the cipher calls
 * fail.
 */
package app.net;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaTool
{
    /**
     * These are mutable statics: they are read whenever keys are generated or loaded, and
     * ALGORITHM again at each decryption, so changing them affects every later use.
     */
    public static String ALGORITHM = "RSA";
    public static int KEY_SIZE = 2048;

    private PrivateKey privateKey;
    private PublicKey publicKey;

    //创建公私钥
    public RsaTool() {
        generateKeys("RSAPrivateKey", "RSAPublicKey");
    }

    public RsaTool(String pAlias, String pubAlias) {
        generateKeys(pAlias, pubAlias);
    }

    //根据公私钥创建
    public RsaTool(byte[] pAByte, byte[] pubAByte) {
        loadKeys(pAByte, pubAByte);
    }

    private void generateKeys(String pAlias, String pubAlias)
    {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(ALGORITHM);
            gen.initialize(KEY_SIZE);
            KeyPair keyPair = gen.generateKeyPair();
            privateKey = keyPair.getPrivate();
            publicKey = keyPair.getPublic();
        } catch (Exception e) {
            Log.e("RSATool", "Cannot init rsa tool!", e);
        }
    }

    private void loadKeys(byte[] pAByte, byte[] pubAByte)
    {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
            // Either byte array may be null, which leaves that half of the pair unset; only the
            // operation using the other key then works.
            if(pAByte!=null) {
                PKCS8EncodedKeySpec PKCS8KeySpec = new PKCS8EncodedKeySpec(pAByte);
                privateKey = keyFactory.generatePrivate(PKCS8KeySpec);
            }
            if(pubAByte!=null) {
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pubAByte);
                publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            }
        } catch (Exception ex) {
            Log.e("RSATool", "Cannot init rsa tool!", ex);
        }
    }

    /**
     * The private key comes out as PKCS#8 bytes and the public key as X.509 bytes, the same
     * encodings loadKeys parses back.
     */
    public byte[] getPrivateKeyBytes()
    {
        return privateKey.getEncoded();
    }

    public byte[] getPublicKeyBytes()
    {
        return publicKey.getEncoded();
    }

    //通过私钥加密
    public String encryptText(String str) {
        try {
            // Returns null on any failure, including input too long for one RSA block.
            return HexUtil.toHex(encryptBytes(str.getBytes("utf-8")));
        } catch (Exception e) {
            Log.e("RSATool", "Cannot encypt text!", e);
        }
        return null;
    }

    //通过公钥解密
    public String decryptText(String str) {
        try {
            byte[] decryptedBytes = decryptBytes(HexUtil.fromHex(str));
            String decryptedString = new String(decryptedBytes, "utf-8");
            return decryptedString;
        } catch (Exception e) {
            Log.e("RSATool", "Cannot decrypt text!", e);
        }
        return null;
    }

    //通过私钥加密
    public byte[] encryptBytes(byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // One doFinal handles the whole input, so it must fit in a single RSA block: at most 256
        // bytes for a 2048-bit key, less padding.
        Cipher cipher = Cipher.getInstance(privateKey.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(bytes);
    }

    //通过公钥解密
    public byte[] decryptBytes(byte[] bytes) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(bytes);
    }
}
