/*
 * Plain bean holding a number, an SQL date, two timestamps and a string id, with getters and
 * setters, used as JSON test data.
 */
package one.mgl.core.utils;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The bean Test.main writes to and reads from JSON.
 */
public class TestDemoEntity {

	private Integer baseNumber;

	/**
	 * Because this is java.sql.Date, MGL_JsonUtils formats it with dateFormat, while the Timestamp
	 * fields take timeFormat.
	 */
	private Date countTime;

	private Timestamp createTime;

	private Timestamp updateTime;

	private String fUserId;

	public Integer getBaseNumber() {
		return baseNumber;
	}

	public void setBaseNumber(Integer baseNumber) {
		this.baseNumber = baseNumber;
	}

	public Date getCountTime() {
		return countTime;
	}

	public void setCountTime(Date countTime) {
		this.countTime = countTime;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Timestamp updateTime) {
		this.updateTime = updateTime;
	}

	public String getfUserId() {
		return fUserId;
	}

	public void setfUserId(String fUserId) {
		this.fUserId = fUserId;
	}
}
