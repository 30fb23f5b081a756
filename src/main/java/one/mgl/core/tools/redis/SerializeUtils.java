/*
 * Turns an object into Java-serialised bytes and back. Any IOException or ClassNotFoundException
 * is rethrown as the unchecked IllegalArgumentException, so a value that is not Serializable fails
 * at the call.
 */
package one.mgl.core.tools.redis;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialisation of cache keys and values.
 */
public class SerializeUtils {

	public static byte[] serialize(Object obj) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The object stream is closed, and so flushed, before toByteArray, so the returned bytes
		// are complete.
		try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(obj);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return bos.toByteArray();
	}

	public static Object unserialize(byte[] bytes) {
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			// The caller must cast the result.
			return ois.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
