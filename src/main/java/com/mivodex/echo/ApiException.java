/*
 * Unchecked error carrying a status, a reason and reply content, joined into the message as
 * "status=...,reason=...,content=...".
 */
package com.mivodex.echo;

public class ApiException extends RuntimeException {

	private int status;
	private String reason;
	private String content;

	public ApiException(final int status, final String reason,
			final String content) {
		super("status=" + status + ",reason=" + reason + ",content="
				+ content);
		this.status = status;
		this.reason = reason;
		this.content = content;
	}

	/**
	 * Used for transport failures, where content stays null and the cause is kept instead.
	 */
	public ApiException(final int status, final String reason,
			final Throwable cause) {
		super("status=" + status + ",reason=" + reason, cause);
		this.status = status;
		this.reason = reason;
	}
}
