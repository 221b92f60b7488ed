/*
 * Empty final class with no members, so it carries no behaviour.
 */
package com.mivodex.echo;

public final class Holder {
}
