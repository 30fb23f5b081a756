/*
 * Holds the settings for one outgoing mail: sender, recipient list, login account and code,
 * subject, body, server names, charset and files. Each setter stores the value and returns this,
 * so a whole config can be filled in one chained expression.
 */
package one.mgl.core.config;

import java.io.File;
import java.util.List;

public class MGL_EMailConfig {

	/** 发件人 */
	private String fromEmail;

	/** 收件人 */
	private List<String> toEmals;

	/** 邮件名称 */
	private String name;

	/** 授权邮箱 */
	private String authentication;

	/** 授权码 */
	private String authenticationCode;

	/** 邮件主题 */
	private String subject;

	/** 邮件主体 */
	private StringBuffer content;

	private String smtp;

	private String pop3;

	private String imap;

	/**
	 * Defaults to UTF-8 when setCharset is never called.
	 */
	private String charset = "UTF-8";

	/**
	 * The file list is kept by reference and is null until setFiles is called; the setter neither
	 * copies nor checks it.
	 */
	private List<File> files;

	public String getFromEmail() {
		return fromEmail;
	}

	public MGL_EMailConfig setFromEmail(String fromEmail) {
		this.fromEmail = fromEmail;
		return this;
	}

	public String getSmtp() {
		return smtp;
	}

	public MGL_EMailConfig setSmtp(String smtp) {
		this.smtp = smtp;
		return this;
	}

	public String getPop3() {
		return pop3;
	}

	public MGL_EMailConfig setPop3(String pop3) {
		this.pop3 = pop3;
		return this;
	}

	public String getImap() {
		return imap;
	}

	public MGL_EMailConfig setImap(String imap) {
		this.imap = imap;
		return this;
	}

	public StringBuffer getContent() {
		return content;
	}

	/**
	 * Keeps the caller's StringBuffer itself, so text appended to it after this call still changes
	 * the body held here.
	 */
	public MGL_EMailConfig setContent(StringBuffer content) {
		this.content = content;
		return this;
	}

	public String getSubject() {
		return subject;
	}

	public MGL_EMailConfig setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public String getName() {
		return name;
	}

	public MGL_EMailConfig setName(String name) {
		this.name = name;
		return this;
	}

	public String getCharset() {
		return charset;
	}

	public MGL_EMailConfig setCharset(String charset) {
		this.charset = charset;
		return this;
	}

	public String getAuthentication() {
		return authentication;
	}

	public MGL_EMailConfig setAuthentication(String authentication) {
		this.authentication = authentication;
		return this;
	}

	public String getAuthenticationCode() {
		return authenticationCode;
	}

	public MGL_EMailConfig setAuthenticationCode(String authenticationCode) {
		this.authenticationCode = authenticationCode;
		return this;
	}

	public List<File> getFiles() {
		return files;
	}

	public MGL_EMailConfig setFiles(List<File> files) {
		this.files = files;
		return this;
	}

	public List<String> getToEmals() {
		return toEmals;
	}

	/**
	 * The recipient list is stored as given, with no copy and no check for null or empty.
	 */
	public MGL_EMailConfig setToEmals(List<String> toEmals) {
		this.toEmals = toEmals;
		return this;
	}

}
