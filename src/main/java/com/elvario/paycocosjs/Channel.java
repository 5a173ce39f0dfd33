package com.elvario.paycocosjs;

import android.app.Activity;
import android.content.Context;

import com.jalnevio.myJsGame2.AppActivity;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A carrier's billing plug-in, loaded from its jar in res/raw. Each call is handed on to the
 * plug-in's method of the same name. If loading fails, the calls do nothing.
 */
public class Channel {
	private Object plugin;

	public Channel(String className, int rawId, String jarName, AppActivity activity) {
		try {
			// The jar is copied into the app's own storage, where DexClassLoader may read it.
			File jar = new File(activity.getDir("plugins", Context.MODE_PRIVATE), jarName);
			InputStream in = activity.getResources().openRawResource(rawId);
			OutputStream out = new FileOutputStream(jar);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			DexClassLoader loader = new DexClassLoader(jar.getAbsolutePath(),
					activity.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null,
					activity.getClassLoader());
			plugin = loader.loadClass(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void call(String name, Class<?>[] types, Object... args) {
		if (plugin == null) {
			return;
		}
		try {
			plugin.getClass().getMethod(name, types).invoke(plugin, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMobileType(int mobileType) {
		call("setMobileType", new Class<?>[] { int.class }, mobileType);
	}

	public void initWithActivity(AppActivity activity) {
		call("initWithActivity", new Class<?>[] { Activity.class }, activity);
	}

	public void onPay(int codeId) {
		call("onPay", new Class<?>[] { int.class }, codeId);
	}

	public void onMore() {
		call("onMore", new Class<?>[0]);
	}

	public void onExit() {
		call("onExit", new Class<?>[0]);
	}
}
