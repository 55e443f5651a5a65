/*
 * Passes each message it receives to the activity's handleMessage, on the looper thread that
 * created it.
 */
package ixvinex.game;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {
	
	protected AbstractGameActivity game = null;
	
	public MessageHandler(AbstractGameActivity game) {
		this.game = game;
	}

	@Override
	public void handleMessage(Message msg) {
		game.handleMessage(msg);
	}
}
