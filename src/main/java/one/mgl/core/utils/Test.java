/*
 * Scratch entry point that runs several unrelated experiments and prints the results: an XOR swap
 * of two ints, an HTTP call through MGL_HttpUtils whose response is parsed with fastjson2, a hex
 * string from a random UUID, and calls into MGL_JsonUtils on a TestDemoEntity, the last two
 * controlled by an include list in MGL_JSONConfig. It ends by reading a JSON string back into a
 * TestDemoEntity through MGL_JsonUtils.toCaseObject.
 */
package one.mgl.core.utils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.PropertyNamingStrategy;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import one.mgl.core.config.MGL_JSONConfig;

import tech.solnonia.utils.http.MGL_HttpUtils;

public class Test {

	public static void main(String[] args) throws Exception {

		int a = 6;
		int b = 7;

		System.out.printf("a = %d, b = %d\n", a, b);
		// Swaps without a temporary: 6^7 gives a=1, 7^1 gives b=6, and 1^6 gives a=7, so the
		// second line prints a = 7, b = 6.
		a = a ^ b;
		b = b ^ a;
		a = a ^ b;
		System.out.printf("a = %d, b = %d\n", a, b);

		String res = MGL_HttpUtils
				.send("https://mp.weixin.qq.com/wxopen/category?action=get_category_list&token=YOUR_TOKEN&lang=zh_CN&f=json&ajax=1&random=0.03892266730229976", null, null, null);
		System.out.println(JSON.parseObject(res.toString()));

		// A random UUID string is 36 characters, and removing its four hyphens leaves 32 hex
		// digits, so substring(0, 32) keeps them all.
		System.out.println(UUID.randomUUID().toString().replace("-", "").substring(0, 32));;

		TestDemoEntity md = new TestDemoEntity();

		md.setBaseNumber(1);
		md.setCountTime(new Date(System.currentTimeMillis()));
		md.setCreateTime(new Timestamp(System.currentTimeMillis()));
		md.setUpdateTime(new Timestamp(System.currentTimeMillis()));
		md.setfUserId("ddddddddddddddddddddddddddd");

		MGL_JSONConfig config = new MGL_JSONConfig();
		List<String> inc = new ArrayList<String>(0);
		// The list is an ArrayList, so adding "id" twice keeps both entries.
		inc.add("id");
		inc.add("id");
		inc.add("nickName");
		inc.add("realName");
		inc.add("userName");
		inc.add("mobilePhone");
		inc.add("email");
		inc.add("createTime");
		inc.add("gender");
		inc.add("roleNames");
		inc.add("introduction");
		config.setIncludes(inc);

		System.out.println(MGL_JsonUtils.result(true, "",MGL_JsonUtils.from(config, md,"1231231")));

		System.out.println("hao:"+MGL_JsonUtils.result(true, "", md,config));

		System.out.println(MGL_JsonUtils.from(config, md));

		System.out.println(MGL_JsonUtils.toJson(md,config));

		String input = "{\"number_1\":\"11111\",\"fUserId\":\"ddddddddddddddddddddddddddd\",\"categoryCode\":0,\"goodsType\":0,\"platformCode\":0,\"baseNumber\":1,\"statusCode\":0}";
		TestDemoEntity temp=MGL_JsonUtils.toCaseObject(input, TestDemoEntity.class, PropertyNamingStrategy.CamelCase);
	}

}
