/*
 * Stands in for a MinIO server: S3Proxy, which speaks the same S3 API, is started here in-process
 * on 127.0.0.1 over an in-memory ("transient") jclouds blob store, with AWS v2-or-v4
 * authentication under MinIOUtils' default key and secret, and stopped afterwards.
 */
package tech.solnonia.utils.minio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests MinIOUtils end to end over real HTTP. The static server and context are shared by every
 * test, built once before the first runs and torn down after the last.
 */
class MinIOUtilsTest {

	/**
	 * Kept so tests can read stored blobs straight from the blob store, bypassing S3, and check
	 * what an upload actually wrote.
	 */
	private static BlobStoreContext context;

	private static S3Proxy s3Proxy;

	/**
	 * Base URL given to setUrl, assigned only once the server reports its bound port.
	 */
	private static String url;

	@TempDir
	static Path dir;

	@BeforeAll
	static void startS3Proxy() throws Exception {
		context = ContextBuilder.newBuilder("transient").credentials("identity", "credential").build(BlobStoreContext.class);
		// Port 0 lets the OS choose a free port, so runs don't clash; getPort later gives the real
		// one.
		s3Proxy = S3Proxy.builder().blobStore(context.getBlobStore()).endpoint(URI.create("http://127.0.0.1:0"))
				.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, "minioadmin", "minioadmin").build();
		s3Proxy.start();
		// start() can return before the server is ready, so the state is polled every 10 ms until
		// it reads STARTED.
		while (!"STARTED".equals(s3Proxy.getState())) {
			Thread.sleep(10);
		}
		url = "http://127.0.0.1:" + s3Proxy.getPort();
	}

	@AfterAll
	static void stopS3Proxy() throws Exception {
		// The server is stopped before the context whose blob store it serves.
		s3Proxy.stop();
		context.close();
	}

	private static byte[] stored(String bucket, String name) throws Exception {
		// try-with-resources closes the payload stream even if reading fails.
		try (InputStream in = context.getBlobStore().getBlob(bucket, name).getPayload().openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	void uploadWithObjectName() throws Exception {
		// Non-ASCII UTF-8 content checks that bytes round-trip unchanged.
		Path file = Files.write(dir.resolve("report.txt"), "年度报告".getBytes("UTF-8"));
		// No key or secret is set, so the builder defaults must match the server's credentials.
		String name = MinIOUtils.builder().setUrl(url).setBucket("docs").setFile(file.toString())
				.setFileName("2024/report.txt").upload();
		assertEquals("2024/report.txt", name);
		assertArrayEquals(Files.readAllBytes(file), stored("docs", name));
	}

	@Test
	void uploadWithGeneratedNameThenDelete() throws Exception {
		Path file = Files.write(dir.resolve("photo.png"), new byte[]{1, 2, 3});
		String name = MinIOUtils.builder().setUrl(url).setBucket("res").setFile(file.toString()).upload();
		// %1$tY and %1$tm both read the single Date argument, giving a four-digit year and
		// two-digit month folder.
		String folder = String.format("_mgl_up/%1$tY/%1$tm/", new Date());
		// Expects IMG_, 8 digits, 13 digits, 4 lowercase alphanumerics and the original extension;
		// the name doubles as the failure message.
		assertTrue(name.matches(folder + "IMG_\\d{8}\\d{13}[0-9a-z]{4}\\.png"), name);
		BlobStore store = context.getBlobStore();
		assertArrayEquals(new byte[]{1, 2, 3}, stored("res", name));

		assertTrue(MinIOUtils.builder().setUrl(url).setBucket("res").setFileName(name).delete());
		assertFalse(store.blobExists("res", name));
	}

	@Test
	void wrongSecretIsRefused() throws Exception {
		Path file = Files.write(dir.resolve("x.txt"), new byte[]{1});
		// A wrong secret must make the upload fail; any Exception type passes.
		assertThrows(Exception.class, () -> MinIOUtils.builder().setUrl(url).setSecret("wrong-secret")
				.setFile(file.toString()).setFileName("x.txt").upload());
	}
}
