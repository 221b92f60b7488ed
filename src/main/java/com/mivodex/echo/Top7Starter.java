/*
 * Run on a thread by prefetch; it starts Top7Fetcher on another thread.
 */
package com.mivodex.echo;

final class Top7Starter implements Runnable {
	@Override
	public void run() {
		new Thread(new Top7Fetcher(this)).start();
	}
}
