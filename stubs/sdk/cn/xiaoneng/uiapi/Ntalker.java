/* Stand-in for the Ntalker (xiaoneng) chat SDK, which no registry here serves: no chat window opens, nothing is sent. */
package cn.xiaoneng.uiapi;

import android.content.Context;

public class Ntalker {

	private static final Ntalker INSTANCE = new Ntalker();

	public static Ntalker getInstance() {
		return INSTANCE;
	}

	/** Would open a chat with the given seller setting; here the request is ignored. */
	public void startChat(Context context, String settingId, String groupName, String kefuId,
			String productInfo, String extra) {
	}
}
