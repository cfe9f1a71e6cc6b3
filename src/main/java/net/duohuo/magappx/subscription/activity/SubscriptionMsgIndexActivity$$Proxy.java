/*
 * Fills the host activity's subcriptionId from its intent before the activity uses it, and
 * registers no events.
 */
package net.duohuo.magappx.subscription.activity;

import android.content.Context;

import net.duohuo.core.IProxy;
import net.duohuo.core.util.StrUtil;

/**
 * Copies the intent extra subcriptionId (or its underline form) onto the activity; missing means "".
 */
public class SubscriptionMsgIndexActivity$$Proxy implements IProxy<SubscriptionMsgIndexActivity> {
	public void inject(Context context, SubscriptionMsgIndexActivity host) {
		if (host.getIntent().hasExtra("subcriptionId")) {
			host.subcriptionId = host.getIntent().getStringExtra("subcriptionId");
		} else {
			// Falls back to the underscore spelling of the key that StrUtil.camel2Underline
			// produces, for intents that use that form.
			host.subcriptionId = host.getIntent().getStringExtra(StrUtil.camel2Underline("subcriptionId"));
		}
		// Normalises both null and empty to "", so the host never sees null.
		if (null == host.subcriptionId || host.subcriptionId.length() == 0) {
			host.subcriptionId = "";
		}
	}

	/**
	 * Empty because the activity listens for no events; unInjectEvent mirrors it.
	 */
	public void injectEvent(SubscriptionMsgIndexActivity host) {
	}

	public void unInjectEvent(SubscriptionMsgIndexActivity host) {
	}
}
