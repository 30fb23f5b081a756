/*
 * A thread that reads key foo through MGL_JedisUtils.get and prints it with its index i and the
 * current time, once per run.
 */
package one.mgl.core.tools.redis;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClientThread extends Thread {

	int i = 0;

	public ClientThread(int i) {
		this.i = i;
	}

	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void run() {
		String foo = MGL_JedisUtils.get("foo");
		System.out.println("【输出>>>>】foo:" + foo + " 第：" + i + "个线程当前时间：" + format.format(new Date()));
	}

}
