/*
 * Turns every received broadcast into a plain onEvent call and ignores the intent's contents.
 */
package com.zalrovel.event.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallbackReceiver extends BroadcastReceiver {
	private final Listener listener;

	public CallbackReceiver(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null listener is allowed, and broadcasts are then dropped.
		if (this.listener != null)
			this.listener.onEvent();
	}

	public interface Listener {
		void onEvent();
	}
}
