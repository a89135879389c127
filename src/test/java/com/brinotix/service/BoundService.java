package com.brinotix.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DetailDescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.util.WifiStatusProvider;
import com.brinotix.service.interfaces.BridaToClientInterface;
import com.brinotix.service.interfaces.BridaToServerInterface;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.StandIns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test harness: the service as the Robolectric host starts it (HUXApplication from the manifest,
 * then BridaToService.onCreate), bound with its action and reached through the Proxy as another app
 * would, plus a client callback that records what comes back. The stand-ins and the program's own
 * singletons (ApiConfigManager, its sign-in) live once per JVM: what one test puts in the DV stand-in,
 * later tests see too (same user), so tests look for their own items rather than count all.
 */
public final class BoundService {

	/**
	 * The bind intent carries the interface's class name as its action.
	 */
	public static final String ACTION = BridaToServerInterface.class.getName();

	public final BridaToServerInterface server;
	public final BridaToService service;

	private BoundService(BridaToService service, IBinder binder) {
		this.service = service;
		// Wrapping the binder in Remote makes asInterface build a Proxy, so every argument and
		// result is parcelled as it would be across processes.
		this.server = BridaToServerInterface.Stub.asInterface(new Remote(binder));
	}

	/** The program points at the stand-ins; the device is on line and its SIM reports the line number the SNG stand-in knows. */
	public static BoundService bind() {
		standIns();
		setOnline(true);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number(SngServer.DEFAULT_MDN);
		// A new process starts with an empty list cache; the singleton outlives a test in the sandbox.
		ListCacheManagerImpl.getIstance().clearCache();
		Intent intent = new Intent(ACTION);
		// create() runs onCreate. onBind is then called directly with the same intent.
		BridaToService service = Robolectric.buildService(BridaToService.class, intent).create().get();
		return new BoundService(service, service.onBind(intent));
	}

	/** Wi-Fi connected (mobile off) or no network connected, with the type names the program compares. */
	public static void setOnline(boolean online) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", online);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Mobile data is always reported disconnected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		// Offline means there is no active network at all, not a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wm.setWifiEnabled(online);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// An empty SSID when offline.
		shadowOf(info).setSSID(online ? "stand-in" : "");
		shadowOf(wm).setConnectionInfo(info);
		// WifiStatusProvider keeps the WifiManager of the first test's application (a static, read once).
		ReflectionHelpers.setStaticField(WifiStatusProvider.class, "mWifiManager", wm);
	}

	private static NetworkInfo network(int type, String name, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		// newInstance takes no type name, so it is set by reflection to the names the program
		// compares.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Starts the stand-ins once per JVM and sets ApiConfigManager's addresses to them. */
	public static StandIns standIns() {
		return StandIns.pointProgramAtThem();
	}

	public static Client client() {
		return new Client();
	}

	/** Another process's view of the service's binder: no local interface, so asInterface makes the Proxy. */
	private static final class Remote extends Binder {
		private final IBinder mTarget;

		Remote(IBinder target) {
			mTarget = target;
		}

		@Override
		public IInterface queryLocalInterface(String descriptor) {
			// Returning null stops asInterface from handing back the Stub itself.
			return null;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Forwards every transaction unchanged; data and reply pass through as parcels.
			return mTarget.transact(code, data, reply, flags);
		}
	}

	/** Records every object handed to a callback method, in order. */
	public static class Client extends BridaToClientInterface.Stub {
		/**
		 * Callbacks can arrive on other threads while await reads, so iteration is guarded by
		 * synchronized(results).
		 */
		public final List<Object> results = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Touched only from await. Matched by identity, so two equal answers still count as two.
		 */
		private final List<Object> mTakenItems = new ArrayList<>();

		/**
		 * Progress is stored as long[]{current, total}.
		 */
		public void onProgress(long current, long total) { results.add(new long[] {current, total}); }
		public void returnDescriptionContainer(DescriptionContainer dc) { results.add(dc); }
		public void returnResponseResult(ResponseResult rr) { results.add(rr); }
		public void returnListSN(List<SocialNetwork> list) { results.add(list); }
		public void returnListSNRestrict(List<Restriction> list) { results.add(list); }
		public void returnListRepository(List<RepositoryItem> list) { results.add(list); }
		public void returnDetailDescriptionContainer(DetailDescriptionContainer ddc) { results.add(ddc); }
		public void returnSize(long size) { results.add(size); }

		/** Runs the main looper until a result of this type that was not taken yet arrives (at most 30 s). */
		public <T> T await(Class<T> type) {
			// 30-second deadline.
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				// Idling each pass runs anything the service posted to the main looper.
				shadowOf(Looper.getMainLooper()).idle();
				synchronized (results) {
					for (Object o : results) {
						// containsSame compares with ==, so a second equal result is not mistaken
						// for one already taken.
						if (type.isInstance(o) && !containsSame(mTakenItems, o)) {
							mTakenItems.add(o);
							return type.cast(o);
						}
					}
				}
				// The error lists everything received, showing each ResponseResult's code and
				// message.
				if (System.currentTimeMillis() > end) throw new AssertionError("no " + type.getSimpleName() + " came back; got " + describe());
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}

		private String describe() {
			StringBuilder b = new StringBuilder("[");
			synchronized (results) {
				for (Object o : results) {
					// b starts as "[" (length 1), so the separator goes only before the second and
					// later items.
					b.append(b.length() > 1 ? ", " : "").append(o instanceof ResponseResult ? "ResponseResult "
							+ ((ResponseResult) o).getResponseResult() + " " + ((ResponseResult) o).getResponseMessage() : o);
				}
			}
			return b.append("]").toString();
		}

		private static boolean containsSame(List<Object> list, Object o) {
			for (Object x : list) if (x == o) return true;
			return false;
		}
	}
}
