/*
 * Robolectric tests of the HTTP paths against a local HttpServer. A page's getUrl and postUrl are
 * checked through the javascript: URL its web view last loads. HttpClient's object, byte, file and
 * stream methods are checked against the replies, and TextParser's null cases are pinned down. The
 * server records each request body in posted and answers by path, with 404 for any path it does
 * not know.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorrevex.lib.ui.StartApp;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private HttpServer server;
	/**
	 * Written on the server's thread and read on the test thread, hence volatile.
	 */
	private volatile String posted;

	/** What an XML reply fills. */
	public static class Item {
		/**
		 * Fields are package-private so the tests read them directly. The class is public static,
		 * with setters and an implicit no-argument constructor, because TextParser must create and
		 * fill it.
		 */
		String name;
		int count;
		double price;
		boolean fresh;

		public void setName(String name) {
			this.name = name;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setFresh(boolean fresh) {
			this.fresh = fresh;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which base() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply = path.equals("/hello") ? "it's\nhere"
					: path.equals("/echo") ? "got " + posted
					: path.equals("/item") ? "<item><name>Box</name><count>3</count><price>2.5</price><fresh>true</fresh></item>"
					: null;
			byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body; it is used for the empty 404 reply.
			exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static String awaitScript(ZdzWebView web, String prefix) throws InterruptedException {
		// Tries up to 250 × 20 ms = 5 s. Each pass runs the main looper, so a posted script gets
		// loaded.
		for (int i = 0; i < 250; i++) {
			ShadowLooper.idleMainLooper();
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && url.startsWith(prefix))
				return url;
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void pageGetsAndPostsThroughTheServer() throws Exception {
		ZdzWebView web = (ZdzWebView) StartApp.launch().get().getGroupContent().getChildAt(0);
		HttpClient.setBaseUrl(base());
		DefaultWebInterface zdz = StartApp.zdz(web);

		zdz.getUrl("hello", "onGet", "d'1");
		// The call gets status 0 for success, then the reply, then the extra argument, with the
		// quotes and the newline escaped.
		assertEquals("javascript:onGet(0,'it\\'s\\nhere','d\\'1');", awaitScript(web, "javascript:onGet"));

		zdz.postUrl("echo", "<a>1</a>", "onPost", "");
		// An empty extra argument is left out of the call, and so is a null one below.
		assertEquals("javascript:onPost(0,'got <a>1</a>');", awaitScript(web, "javascript:onPost"));
		assertEquals("<a>1</a>", posted);

		zdz.getUrl("missing", "onFail", null);
		// The 404 gives status -1 and empty text.
		assertEquals("javascript:onFail(-1,'');", awaitScript(web, "javascript:onFail"));
	}

	@Test
	public void clientFillsObjectsAndDownloads() throws Exception {
		StartApp.launch();
		HttpClient.setBaseUrl(base());
		HttpClient client = new HttpClient();

		Item item = (Item) client.getObject("item", Item.class);
		assertEquals("Box", item.name);
		assertEquals(3, item.count);
		assertEquals(2.5, item.price, 0);
		// Text values are converted to each setter's type: "3" to int, "2.5" to double and "true"
		// to boolean.
		assertTrue(item.fresh);
		item = (Item) client.postObject("item", "<q/>".getBytes(), Item.class);
		assertEquals("Box", item.name);
		assertEquals("<q/>", posted);
		// A 404 gives null, not an empty object.
		assertNull(client.getObject("missing", Item.class));

		File file = File.createTempFile("reply", ".txt");
		assertTrue(client.downloadToFile("hello", file));
		assertEquals("it's\nhere", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(client.downloadToStream("hello", out));
		// "it's\nhere" is 9 bytes in UTF-8.
		assertEquals(9, out.size());
		assertEquals(9, client.getBytes("hello").length);
		assertFalse(client.downloadToStream("missing", out));
		// echo answers with "got " followed by the posted body.
		assertEquals("got x", client.postStream("echo", new java.io.ByteArrayInputStream("x".getBytes()), 1));
	}

	@Test
	public void textParserNeedsXmlAndAClassItCanMake() {
		StartApp.launch();
		// Plain text is not XML, and Runnable is an interface that cannot be created; both give
		// null.
		assertNull(TextParser.parse("not xml", Item.class));
		assertNull(TextParser.parse("<item><name>a</name></item>", Runnable.class));
		Item item = (Item) TextParser.parse("<item><name>a</name><count>x</count><size>2</size></item>", Item.class);
		assertEquals("a", item.name);
		// A value that does not convert leaves the field at its default, and the unknown size tag
		// does not stop the parse.
		assertEquals(0, item.count);
	}
}
