/*
 * Robolectric tests of the utility classes: RSA text round trips and key reload, zip and unzip
 * with a nested folder and with an entry that climbs out of the target, hex and path rules, bitmap
 * conversions and asset helpers, and reading a certificate's public key modulus.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lorrevex.lib.ui.StartApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void rsaTextComesBackAndSavedKeysLoadAgain() {
		RsaTool tool = new RsaTool();
		// Non-ASCII text checks that characters outside ASCII survive the round trip.
		String secret = tool.encryptText("hello 你好");
		assertEquals("hello 你好", tool.decryptText(secret));
		// Rebuilt from the exported key bytes, the tool decrypts what the first one encrypted, and
		// the reverse also holds.
		RsaTool loaded = new RsaTool(tool.getPrivateKeyBytes(), tool.getPublicKeyBytes());
		assertEquals("hello 你好", loaded.decryptText(secret));
		assertEquals("hello 你好", tool.decryptText(loaded.encryptText("hello 你好")));
		// A fresh key pair cannot decrypt the text and gives null instead of throwing.
		assertNull(new RsaTool().decryptText(secret));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	// Whether this process still holds the file open.
	private static boolean isOpen(File file) throws Exception {
		// Each entry of /proc/self/fd is a link to an open file, and getCanonicalPath resolves it,
		// so this check works only on Linux.
		for (File fd : new File("/proc/self/fd").listFiles())
			if (file.getCanonicalPath().equals(fd.getCanonicalPath()))
				return true;
		return false;
	}

	@Test
	public void zipRoundTripAndRefusedEscape() throws Exception {
		File source = temp.newFolder("source");
		write(new File(source, "a.txt"), "alpha");
		write(new File(source, "sub/b.txt"), "beta");
		File zip = new File(temp.getRoot(), "out.zip");
		ZipUtil util = new ZipUtil();
		assertTrue(util.zip(source.getPath(), zip.getPath()));
		File target = new File(temp.getRoot(), "target");
		assertTrue(util.unzip(zip.getPath(), target.getPath()));
		assertEquals("alpha", read(new File(target, "a.txt")));
		assertEquals("beta", read(new File(target, "sub/b.txt")));
		// The archive must be closed once unzip returns.
		assertFalse(isOpen(zip));

		File evil = new File(temp.getRoot(), "evil.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(evil))) {
			// An entry named ../escaped.txt would land beside the target folder, not inside it.
			out.putNextEntry(new ZipEntry("../escaped.txt"));
			out.write(1);
		}
		// unzip reports failure and writes nothing outside the target.
		assertFalse(util.unzip(evil, new File(temp.getRoot(), "safe").getPath()));
		assertFalse(new File(temp.getRoot(), "escaped.txt").exists());
	}

	@Test
	public void hexAndPathRules() {
		// Output is lower case with two digits per byte, so 0x0a keeps its leading zero.
		assertEquals("0aff10", HexUtil.toHex(new byte[] {0x0a, (byte) 0xff, 0x10}));
		assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, HexUtil.fromHex("0AfF"));
		// With odd length the trailing c is dropped, while a single digit gives null.
		assertArrayEquals(new byte[] {(byte) 0xab}, HexUtil.fromHex("abc"));
		assertNull(HexUtil.fromHex("a"));

		StorageUtil storage = new StorageUtil();
		// Spaces and slashes around each part are trimmed before the parts are joined with one
		// slash. A null base joins as empty; a null child gives null.
		assertEquals("/x/y", storage.joinPath(" /x/ ", "/y"));
		assertEquals("/a", storage.joinPath(null, "a"));
		assertNull(storage.joinPath("/x", null));
		// Only a trailing separator is removed, of either kind, so "/" becomes empty.
		assertEquals("c:\\dir", storage.normalizePath("c:\\dir\\"));
		assertEquals("", storage.normalizePath("/"));
	}

	@Test
	public void imagesConvertScaleRotateAndRound() {
		Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		image.setPixel(0, 0, Color.RED);
		// The PNG base64 round trip keeps exact pixels.
		Bitmap back = ImageUtil.fromBase64(ImageUtil.toPngBase64(image));
		assertEquals(Color.RED, back.getPixel(0, 0));
		assertEquals(Color.BLUE, back.getPixel(3, 1));

		// Scaling ignores the aspect ratio: 4 × 2 becomes 8 × 1.
		Bitmap scaled = ImageUtil.scale(image, 8, 1);
		assertEquals(8, scaled.getWidth());
		assertEquals(1, scaled.getHeight());
		Bitmap rotated = ImageUtil.rotate(image, 90);
		assertEquals(2, rotated.getWidth());
		assertEquals(4, rotated.getHeight());
		// A 90° turn swaps width and height and moves the red top-left pixel to the top-right, as
		// a clockwise turn does.
		assertEquals(Color.RED, rotated.getPixel(1, 0));

		Bitmap square = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		square.eraseColor(Color.BLUE);
		Bitmap round = ImageUtil.roundCorners(square, 8);
		// With radius 8 the corner pixel is fully transparent, while the centre keeps its colour.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.BLUE, round.getPixel(10, 10));
		assertNull(ImageUtil.roundCorners(null, 8));

		StartApp.launch();
		ResourceManager resources = new ResourceManager(org.robolectric.RuntimeEnvironment.getApplication());
		// The 4 × 2 asset at factor 2 gives 8 × 4; its rounded copy below is 2 + 1 = 3 rows high.
		Bitmap scaledAsset = resources.getScaledBitmap("image.png", 2);
		assertEquals(8, scaledAsset.getWidth());
		assertEquals(4, scaledAsset.getHeight());
		// The reflection adds half the height below the image.
		assertEquals(3, resources.getRoundedBitmap("image.png").getHeight());
	}

	@Test
	public void certificateModulusIsRead() throws Exception {
		byte[] cert = UtilTest.class.getResourceAsStream("/cert.der").readAllBytes();
		// The expected modulus of the cert.der test resource, as lower-case hex.
		assertEquals("b1381d17e1d4503e5c288d0cf3f6f574fd88963b80fd1fe1af2ab7ccb1dd74610200ee8441d2b8d048544233b77ece57d001b904360656713fbfe90b04bb9d89",
				SignatureTool.getPublicKeyModulus(cert));
		// Bytes that are not a certificate give null.
		assertNull(SignatureTool.getPublicKeyModulus(new byte[] {1, 2, 3}));
	}
}
