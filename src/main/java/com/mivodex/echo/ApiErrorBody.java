/*
 * Fields of the "error" object that HttpApi reads from a reply body.
 */
package com.mivodex.echo;

public class ApiErrorBody {
	public int status;
	public String reason;
	public String content;
}
