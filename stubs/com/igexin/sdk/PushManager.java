package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push SDK's client (the push SDK is not served): it starts the app's push
 * service, makes a client id of its own and keeps the aliases bound to it. No push server is reached.
 */
public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;
	private final Set<String> aliases = new HashSet<String>();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context, Class<?> pushService) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		context.startService(new Intent(context, pushService));
	}

	/** nothing to hand on: no push server sends messages here */
	public void registerPushIntentService(Context context, Class<?> service) {
	}

	public synchronized String getClientid(Context context) {
		return clientId;
	}

	/** true when the alias was not bound yet */
	public synchronized boolean bindAlias(Context context, String alias) {
		return aliases.add(alias);
	}

	/** true when the alias was bound */
	public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf) {
		return aliases.remove(alias);
	}
}
