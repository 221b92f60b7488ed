/*
 * Run on a thread by prefetch; it starts Top30Fetcher on another thread.
 */
package com.mivodex.echo;

final class Top30Starter implements Runnable {
	@Override
	public void run() {
		new Thread(new Top30Fetcher(this)).start();
	}
}
