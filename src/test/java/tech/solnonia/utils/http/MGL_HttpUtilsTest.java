/*
 * Checks MGL_HttpUtils against a local MockWebServer: GET and POST with query, form, JSON and XML
 * bodies and headers, HTTPS with and without a client certificate, blocking and callback
 * downloads, file and multipart uploads, and callback get and blocking post. Each test queues
 * canned responses, makes the call, then reads the recorded request to check what was sent. The
 * server certificate is trusted through JVM-wide trust-store properties set once before all tests,
 * and the server is shut down after each test.
 */
package tech.solnonia.utils.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import one.mgl.core.utils.http.MGLRequestCallBack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MGL_HttpUtilsTest {

	private static final HeldCertificate SERVER_CERT = new HeldCertificate.Builder()
			.addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build();

	/**
	 * Client identity for the mutual TLS case; the server is told to trust it.
	 */
	private static final HeldCertificate CLIENT_CERT = new HeldCertificate.Builder().commonName("client").build();

	/**
	 * Static because the BeforeAll method writes the trust store here before any instance exists.
	 */
	@TempDir
	static Path dir;

	private MockWebServer server;

	/** The JVM's default trust is pointed at a store holding the test server's certificate. */
	@BeforeAll
	static void trustTestServer() throws Exception {
		// Builds an in-memory PKCS12 store holding only the server certificate, then saves it so
		// JSSE can load it by path.
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("server", SERVER_CERT.certificate());
		File file = dir.resolve("trust.p12").toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			trust.store(out, "changeit".toCharArray());
		}
		// These properties change trust for the whole JVM and must be set before its first TLS
		// connection, since the default SSL context reads them when first built.
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	/**
	 * Creates a fresh server for each test, optionally speaking TLS and requiring a client
	 * certificate, queues the responses in order, and returns its address with path /path.
	 */
	private String start(boolean https, boolean clientAuth, MockResponse... responses) throws IOException {
		server = new MockWebServer();
		if (https) {
			HandshakeCertificates certificates = new HandshakeCertificates.Builder().heldCertificate(SERVER_CERT)
					.addTrustedCertificate(CLIENT_CERT.certificate()).build();
			// false means the server speaks TLS directly rather than behind a proxy tunnel.
			server.useHttps(certificates.sslSocketFactory(), false);
			if (clientAuth) {
				server.requireClientAuth();
			}
		}
		for (MockResponse response : responses) {
			server.enqueue(response);
		}
		// Port 0 lets the system pick a free port.
		server.start(InetAddress.getByName("127.0.0.1"), 0);
		return server.url("/path").toString();
	}

	/**
	 * Waits up to ten seconds and returns null on timeout, so a request never sent fails the test
	 * instead of hanging it.
	 */
	private RecordedRequest taken() throws InterruptedException {
		return server.takeRequest(10, TimeUnit.SECONDS);
	}

	/**
	 * Decodes a URL-encoded form body by attaching it as the query of an http URL and letting
	 * HttpUrl parse it.
	 */
	private static String formValue(RecordedRequest request, String name) {
		return HttpUrl.get("http://x/?" + request.getBody().readUtf8()).queryParameter(name);
	}

	@AfterEach
	void stop() throws IOException {
		server.shutdown();
	}

	/**
	 * Completes a future with the body or the failure, so a test can block on the async result
	 * with a timeout.
	 */
	private static class Back implements MGLRequestCallBack {
		final CompletableFuture<String> body = new CompletableFuture<>();

		@Override
		public void result(String jsonData) {
			body.complete(jsonData);
		}

		@Override
		public void failure(IOException e) {
			body.completeExceptionally(e);
		}
	}

	@Test
	void sendGetCarriesParamsAndHeader() throws Exception {
		String url = start(false, false, new MockResponse().setBody("好的"));
		// The parameters go into the query, and the space and Chinese text decode back intact on
		// the server.
		assertEquals("好的", MGL_HttpUtils.sendGet(url, Map.of("q", "中 文"), Map.of("X-Token", "t1")));
		RecordedRequest request = taken();
		assertEquals("GET", request.getMethod());
		assertEquals("中 文", request.getRequestUrl().queryParameter("q"));
		assertEquals("t1", request.getHeader("X-Token"));
	}

	@Test
	void sendPostFormAndJsonBody() throws Exception {
		String url = start(false, false, new MockResponse().setBody("a"), new MockResponse().setBody("b"));
		Map<String, Object> form = new LinkedHashMap<>();
		form.put("name", "张三");
		// The integer value shows that form values need not be strings.
		form.put("n", 1);
		assertEquals("a", MGL_HttpUtils.sendPost(url, form));
		RecordedRequest request = taken();
		assertEquals("张三", formValue(request, "name"));

		String json = "{\"名字\":\"张三\"}";
		// A body map with a json entry sends that text as the raw request body instead of form
		// fields.
		assertEquals("b", MGL_HttpUtils.sendPost(url, Map.of("body", Map.of("json", json)), Map.of("X-A", "1")));
		request = taken();
		assertEquals(json, request.getBody().readUtf8());
		assertEquals("1", request.getHeader("X-A"));
	}

	@Test
	void accessWithSslParamsHeaderAndStream() throws Exception {
		String url = start(true, false, new MockResponse().setBody("p"), new MockResponse().setBody("s"));
		// access_with_ssl takes its inputs from a map keyed by ParamsKey names: PARAMS become form
		// fields and HEADER become request headers.
		assertEquals("p", MGL_HttpUtils.access_with_ssl(url, Map.of(
				MGL_HttpUtils.ParamsKey.PARAMS.toString(), Map.of("a", "值"),
				MGL_HttpUtils.ParamsKey.HEADER.toString(), Map.of("X-H", "h"))));
		RecordedRequest request = taken();
		assertEquals("值", formValue(request, "a"));
		assertEquals("h", request.getHeader("X-H"));

		String xml = "<xml><a>中</a></xml>";
		assertEquals("s", MGL_HttpUtils.access_with_ssl(url, Map.of(
				MGL_HttpUtils.ParamsKey.PARAMS.toString(), Map.of("a", "1"),
				MGL_HttpUtils.ParamsKey.STREAM.toString(), Map.of("xml", xml))));
		// With a STREAM entry the body is exactly the xml text.
		assertEquals(xml, taken().getBody().readUtf8());
	}

	@Test
	void sendWithDefaultReturnsBody() throws Exception {
		String url = start(false, false, new MockResponse().setBody("line1\nline2"));
		// The StringBuilder is sent as the body, and the result has a newline before the body
		// lines, as the expected text shows.
		assertEquals("\nline1\nline2", MGL_HttpUtils.sendWithDefault("POST", url, new StringBuilder("a=1")));
		assertEquals("a=1", taken().getBody().readUtf8());
	}

	@Test
	void downloadBlockingAndWithCallback() throws Exception {
		byte[] data = new byte[5000];
		Arrays.fill(data, (byte) 7);
		// The last byte differs so that a truncated or shifted copy fails the comparison.
		data[4999] = 9;
		String url = start(false, false, new MockResponse().setBody(new Buffer().write(data)),
				new MockResponse().setBody(new Buffer().write(data)), new MockResponse().setBody("x"));
		File file = dir.resolve("blocking.bin").toFile();
		// With a null callback the download is complete when the call returns.
		MGL_HttpUtils.download(url, file.getPath(), null);
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));

		File async = dir.resolve("async.bin").toFile();
		MGL_HttpUtils.download(url, async.getPath(), new Back());
		long deadline = System.currentTimeMillis() + 10_000;
		// The callback download may return before the file is complete, so its length is polled
		// for up to ten seconds.
		while (async.length() < data.length && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertArrayEquals(data, Files.readAllBytes(async.toPath()));

		// A target inside a folder that does not exist makes the blocking download throw
		// IOException.
		assertThrows(IOException.class, () -> MGL_HttpUtils.download(url, dir.resolve("no/such.bin").toString(), null));
	}

	@Test
	void uploadFileAsBody() throws Exception {
		String url = start(false, false, new MockResponse().setBody("stored"));
		Path file = Files.writeString(dir.resolve("up.txt"), "上传内容", StandardCharsets.UTF_8);
		Back back = new Back();
		// The file's bytes are sent as the body, and the reply arrives through the callback.
		MGL_HttpUtils.upload(url, file.toString(), back);
		assertEquals("stored", back.body.get(10, TimeUnit.SECONDS));
		assertEquals("上传内容", taken().getBody().readUtf8());
	}

	@Test
	void okHttpGetAndPost() throws Exception {
		String url = start(false, false, new MockResponse().setBody("g"), new MockResponse().setBody("p"));
		Back back = new Back();
		// With a callback, get returns null and hands the body over asynchronously.
		assertNull(MGL_HttpUtils.get(url + "?x=1", back));
		assertEquals("g", back.body.get(10, TimeUnit.SECONDS));
		assertEquals("1", taken().getRequestUrl().queryParameter("x"));

		// This form blocks and returns the body, sending the map as form fields and the second map
		// as headers.
		assertEquals("p", MGL_HttpUtils.post(url, Map.of("k", "值"), Map.of("X-P", "v")));
		RecordedRequest request = taken();
		assertEquals("POST", request.getMethod());
		assertEquals("v", request.getHeader("X-P"));
		assertEquals("值", formValue(request, "k"));
	}

	@Test
	void requestGetPutsFormInQuery() throws Exception {
		String url = start(false, false, new MockResponse().setBody("q"));
		// For GET the form map is moved into the query string, with the space kept through
		// encoding.
		assertEquals("q", MGL_HttpUtils.request(url, MGL_HttpRequest.REQUEST_METHOD.GET, Map.of("k", "v w"), null, null, null, null));
		assertEquals("v w", taken().getRequestUrl().queryParameter("k"));
	}

	@Test
	void multipartUploadSendsFilePart() throws Exception {
		String url = start(false, false, new MockResponse().setBody("m"));
		File file = Files.writeString(dir.resolve("part.txt"), "file body").toFile();
		Map<String, Object> params = new LinkedHashMap<>();
		// A File value becomes a file part carrying its file name, and a string value becomes a
		// plain field; the LinkedHashMap keeps their order.
		params.put("file", file);
		params.put("note", "hi");
		assertEquals("m", MGL_HttpUtils.upload(url, params));
		RecordedRequest request = taken();
		assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
		String body = request.getBody().readUtf8();
		assertTrue(body.contains("name=\"file\"; filename=\"part.txt\""), body);
		assertTrue(body.contains("file body"), body);
		assertTrue(body.contains("name=\"note\""), body);
	}

	@Test
	void postWithClientCertificate() throws Exception {
		// The server requires a client certificate and trusts only CLIENT_CERT.
		String url = start(true, true, new MockResponse().setBody("secure"));
		char[] password = "pwd".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(null, null);
		// Packs the client key and certificate into a PKCS12 store under the same password later
		// passed as text.
		keyStore.setKeyEntry("client", CLIENT_CERT.keyPair().getPrivate(), password, new Certificate[]{CLIENT_CERT.certificate()});
		ByteArrayOutputStream p12 = new ByteArrayOutputStream();
		keyStore.store(p12, password);
		// The key store goes in as a stream with its password, and the final argument is null.
		assertEquals("secure", MGL_HttpUtils.post(url, Map.of("a", "1"), new ByteArrayInputStream(p12.toByteArray()), "pwd", null));
		RecordedRequest request = taken();
		// The recorded handshake shows the client presented exactly the test certificate.
		assertEquals(CLIENT_CERT.certificate(), request.getHandshake().peerCertificates().get(0));
	}
}
