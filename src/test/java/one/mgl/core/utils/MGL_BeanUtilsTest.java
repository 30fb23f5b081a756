/*
 * Checks copying and conversion in MGL_BeanUtils on a small Person bean whose email getter carries
 * @Column(name = "mail"), and on a Labelled subclass with a read-only label. The tests pin down
 * how whitelists and exclusions match property or column names, and how null and blank source
 * values are treated. They also show how beans become maps, lists and query-style strings, and
 * back.
 */
package one.mgl.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.persistence.Column;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class MGL_BeanUtilsTest {

	public static class Person {
		private String name;
		private Integer age;
		private String email;
		private Date birthday;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Integer getAge() {
			return age;
		}

		public void setAge(Integer age) {
			this.age = age;
		}

		/**
		 * The column name lets lists and maps name this property "mail" as well as "email".
		 */
		@Column(name = "mail")
		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public Date getBirthday() {
			return birthday;
		}

		public void setBirthday(Date birthday) {
			this.birthday = birthday;
		}
	}

	/**
	 * label has a getter and no setter; the tests feed it back to show that conversions skip it.
	 */
	public static class Labelled extends Person {
		public String getLabel() {
			return getName() + "/" + getAge();
		}
	}

	private static Person person(String name, Integer age, String email) {
		Person p = new Person();
		p.setName(name);
		p.setAge(age);
		p.setEmail(email);
		return p;
	}

	@Test
	void copyAttributeAllWhitelistAndExclude() throws Exception {
		Person all = new Person();
		MGL_BeanUtils.copyAttribute(all, person("tom", 3, "t@x.cn"));
		assertEquals("tom", all.getName());
		assertEquals(3, all.getAge());
		assertEquals("t@x.cn", all.getEmail());

		Person some = person("old", 1, "old@x.cn");
		// The whitelist holds "name" and "mail": email is copied through its column name, while
		// age keeps 1.
		MGL_BeanUtils.copyAttribute(some, person("tom", 3, "t@x.cn"), List.of("name", "mail"));
		assertEquals("tom", some.getName());
		assertEquals(1, some.getAge());
		assertEquals("t@x.cn", some.getEmail());

		Person rest = person("old", 1, "old@x.cn");
		// Excluding "mail" also protects email, so only name changes.
		MGL_BeanUtils.copyAttributeWithExclude(rest, person("tom", 3, "t@x.cn"), List.of("age", "mail"));
		assertEquals("tom", rest.getName());
		assertEquals(1, rest.getAge());
		assertEquals("old@x.cn", rest.getEmail());

		// A null source must throw.
		assertThrows(Exception.class, () -> MGL_BeanUtils.copyAttribute(new Person(), null));
	}

	@Test
	void copyAttributeNullSourceValues() throws Exception {
		Person kept = person("old", 1, null);
		// With false, a null source value leaves the target's value in place. With true the null
		// is copied, and a blank " " is copied as it is.
		MGL_BeanUtils.copyAttribute(kept, person(null, 2, " "), null, false);
		assertEquals("old", kept.getName());
		assertEquals(2, kept.getAge());

		Person cleared = person("old", 1, "old@x.cn");
		MGL_BeanUtils.copyAttribute(cleared, person(null, 2, " "), null, true);
		assertNull(cleared.getName());
		assertEquals(" ", cleared.getEmail());
	}

	@Test
	void beanAndMapConversions() throws Exception {
		// With false, toMap drops the empty email and the null birthday. With true, all four
		// properties stay, empty and null values included.
		Map<String, Object> trimmed = MGL_BeanUtils.toMap(person("tom", 3, ""), false);
		assertEquals(Map.of("name", "tom", "age", 3), trimmed);
		Map<String, Object> kept = MGL_BeanUtils.toMap(person("tom", 3, ""), true);
		assertEquals(4, kept.size());
		assertEquals("", kept.get("email"));
		assertTrue(kept.containsKey("birthday"));

		// bean2Map keeps null values, as the age key shows.
		Map<String, Object> all = MGL_BeanUtils.bean2Map(person("tom", null, null));
		assertTrue(all.containsKey("age"));
		assertEquals("tom", all.get("name"));

		Map<String, Object> values = new HashMap<>(Map.of("name", "amy", "age", 9));
		values.put("email", null);
		Person fromMap = MGL_BeanUtils.map2Bean(values, Person.class);
		assertEquals("amy", fromMap.getName());
		assertEquals(9, fromMap.getAge());

		// mapToBean turns the blank string for email into null.
		Person fromStrings = MGL_BeanUtils.mapToBean(Map.of("name", "ann", "email", " "), Person.class);
		assertEquals("ann", fromStrings.getName());
		assertNull(fromStrings.getEmail());

		Person target = MGL_BeanUtils.setValues(person("x", 1, null), Map.of("email", "e@x.cn"));
		assertEquals("e@x.cn", MGL_BeanUtils.getValue(target, "email"));
		assertEquals("x", MGL_BeanUtils.getValue(target, "name"));
		// getValue reads through the getters and gives null for an unknown property.
		assertNull(MGL_BeanUtils.getValue(target, "nothing"));

		Labelled labelled = new Labelled();
		labelled.setName("tom");
		labelled.setAge(3);
		Map<String, Object> withLabel = MGL_BeanUtils.toMap(labelled, false);
		assertEquals("tom/3", withLabel.get("label"));
		assertEquals("tom/3", MGL_BeanUtils.setValues(new Labelled(), withLabel).getLabel());
		assertEquals("tom/3", MGL_BeanUtils.map2Bean(withLabel, Labelled.class).getLabel());
		// mapToBean converts the string "7" to the Integer age, and the given label "x" is ignored
		// because label is computed.
		Labelled typed = MGL_BeanUtils.mapToBean(Map.of("name", "ann", "age", "7", "label", "x"), Labelled.class);
		assertEquals(7, typed.getAge());
		assertEquals("ann/7", typed.getLabel());
	}

	@Test
	void setValuesByColumnNameOnlyWithCopyDBFiled() throws Exception {
		// Column names bind only when the flag is true. When both "email" and "mail" are given,
		// the property name wins.
		assertEquals("m@x.cn", MGL_BeanUtils.setValues(new Person(), Map.of("mail", "m@x.cn"), true).getEmail());
		assertNull(MGL_BeanUtils.setValues(new Person(), Map.of("mail", "m@x.cn"), false).getEmail());
		Person own = MGL_BeanUtils.setValues(new Person(), Map.of("email", "e@x.cn", "mail", "m@x.cn", "name", "tom"), true);
		assertEquals("e@x.cn", own.getEmail());
		assertEquals("tom", own.getName());
	}

	@Test
	void beanToListAndString() throws Exception {
		// With email excluded only "tom" comes back, since age is not listed although it is set.
		// No exclusions give two values, and a null bean gives null.
		List<Object> strings = MGL_BeanUtils.bean2List(person("tom", 3, "t@x.cn"), new String[]{"email"});
		assertEquals(List.of("tom"), strings);
		assertEquals(2, MGL_BeanUtils.bean2List(person("tom", 3, "t@x.cn"), null).size());
		assertNull(MGL_BeanUtils.bean2List(null, null));

		Person p = person("tom", 3, null);
		p.setBirthday(MGL_TimeUtils.strToDate("2024-01-02"));
		// Pairs are sorted by name and null properties are left out, with the date written in the
		// given pattern; without a pattern the date is written differently.
		assertEquals("age=3&birthday=2024/01/02&name=tom", MGL_BeanUtils.bean2StringValues(p, "yyyy/MM/dd"));
		assertFalse(MGL_BeanUtils.bean2StringValues(p).contains("2024/01/02"));
	}
}
