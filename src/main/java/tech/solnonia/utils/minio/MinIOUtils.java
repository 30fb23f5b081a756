/*
 * Uploads a local file to a MinIO bucket, or deletes an object from one, configured through a
 * fluent setter chain. builder() returns a fresh instance, and each setter fills a field and
 * returns that same instance. delete() or upload() then builds a MinioClient from those fields.
 * The url has no default and must be set before either call, while bucket, key and secret start
 * with defaults.
 */
package tech.solnonia.utils.minio;

import io.minio.BucketExistsArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.RemoveObjectArgs;
import io.minio.UploadObjectArgs;
import io.minio.errors.MinioException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import one.mgl.core.utils.MGL_FileIOUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinIOUtils {

	private static final Logger logger = LoggerFactory.getLogger(MinIOUtils.class.getSimpleName());

	/**
	 * fileName is the object name inside the bucket, and file is the local path that upload()
	 * reads.
	 */
	private String fileName, file;

	private String bucket = "default", url, key = "minioadmin", secret = "minioadmin";

	public MinIOUtils setFile(String file) {
		this.file = file;
		return this;
	}

	public static MinIOUtils builder() {
		return new MinIOUtils();
	}

	public MinIOUtils setFileName(String fileName) {
		this.fileName = fileName;
		return this;
	}

	public MinIOUtils setBucket(String bucket) {
		this.bucket = bucket;
		return this;
	}

	public MinIOUtils setKey(String key) {
		this.key = key;
		return this;
	}

	public MinIOUtils setSecret(String secret) {
		this.secret = secret;
		return this;
	}

	public MinIOUtils setUrl(String url) {
		this.url = url;
		return this;
	}

	/**
	 * Returns true only after removeObject completes; any failure is logged and rethrown, so false
	 * is never returned.
	 */
	public boolean delete() throws Exception{
		try {
			MinioClient minioClient = MinioClient.builder().credentials(key, secret).endpoint(url).build();
			RemoveObjectArgs args = RemoveObjectArgs.builder()
					.bucket(bucket)
					.object(fileName).build();
			minioClient.removeObject(args);
			return true;
		}catch(Exception e){
			logger.error("Error occurred: ", e);
			throw e;
		}
	}

	/**
	 *
	 * @return String fileName
	 * @throws Exception
	 *
	 */
	public String upload() throws Exception {
		// Only the four exception types listed in the catch are logged here; other exceptions
		// propagate without logging.
		try {
			// Create a minioClient with the configured endpoint, access key and secret key.
			MinioClient minioClient = MinioClient.builder().credentials(key, secret).endpoint(url).build();
			// Check if the bucket already exists.
			boolean isExist = minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucket).build());
			// A missing bucket is created first so that the upload below has a target.
			if (isExist) {
				logger.info("Bucket already exists.");
			} else {
				// Create a new bucket.
				minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucket).build());
			}

			// A blank name is built from the relative path plus a generated file name and stored
			// in the field, so later uploads on this instance reuse it. For a relative path
			// "\a\b\", the first backslash is dropped and the remaining ones become slashes,
			// giving "a/b/" before the generated name.
			if (StringUtils.isBlank(fileName)) {
				fileName = MGL_FileIOUtils.getRelativePath().replaceFirst("\\\\", "").replaceAll("\\\\", "/").concat(MGL_FileIOUtils.generatorFileName(file));
			}
			// Upload the local file to the bucket with uploadObject
			UploadObjectArgs args = UploadObjectArgs.builder()
					.bucket(bucket)
					.object(fileName)
					.filename(file).build();
			minioClient.uploadObject(args);
			logger.info(
					file.concat(" is successfully uploaded as ").concat(fileName).concat(" to ").concat(bucket).concat(" bucket."));
		} catch (MinioException | InvalidKeyException | IOException | NoSuchAlgorithmException e) {
			logger.error("Error occurred: ", e);
			throw e;
		}
		return fileName;
	}

	/**
	 * Runs an upload and then a delete of a different object in the same bucket, printing each
	 * result.
	 */
	public static void main(String[] args) throws Exception {

		System.out.println(builder().setBucket("res").setUrl("http://10.0.1.55:9000")
				.setFile("E:\\Annotation 2020-08-10 121723.png").upload());

		System.out.println(builder().setBucket("res").setUrl("http://10.0.1.55:9000")
				.setFileName("/_mgl_up/2020/08/IMG_202008116371597110240637oe6c.png").delete());

	}

}
