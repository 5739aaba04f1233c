/*
 * Reads an installed package's signing certificate and the RSA modulus of its public key.
 * getSignature supplies the bytes that getPublicKeyModulus parses as an X.509 certificate.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

public class SignatureTool
{
    public byte[] getSignature(Context context, String packageName)
    {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packageInfos = manager.getInstalledPackages(
                PackageManager.GET_SIGNATURES);
        // Scans every installed package for an exact name match. Only the first signature is
        // returned, and null comes back when no package matches.
        for (PackageInfo info : packageInfos) {
            if (info.packageName.equals(packageName)) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    public  static String getPublicKeyModulus(byte[] sigBytes)
    {
        String modulus = null;
        try {
            // Only CertificateException is caught, so a certificate whose key is not RSA throws
            // ClassCastException to the caller.
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate)certFactory.generateCertificate(
                    new ByteArrayInputStream(sigBytes));
            // The modulus in lower-case hex; the key's toString output differs between providers.
            modulus = ((RSAPublicKey)cert.getPublicKey()).getModulus().toString(16);
        } catch (CertificateException e) {
            Log.e("SignTool", "Cannot get public key!", e);
        }
        return modulus;
    }
}
