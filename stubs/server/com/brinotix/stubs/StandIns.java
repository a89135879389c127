package com.brinotix.stubs;

import com.brinotix.mediamanager.configuration.ApiConfigManager;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for no server itself: starts the DV stand-in, the SNG gateway and sign-in stand-in and the
 * SNC config stand-in together, once per JVM, on one loopback host (system property stubs.host, default
 * 127.0.0.1): plain HTTP on a free port and, with the keystore in system property stubs.keystore
 * (password "changeit"), TLS on port 443, where several client calls go whatever port the address
 * names. pointProgramAtThem() points the program at them through ApiConfigManager's settings only; the
 * config document they serve names the same addresses. main() starts them and prints the addresses.
 */
public final class StandIns {

    private static StandIns sInstance;

    public final DvServer dv;
    public final SngServer sng;
    public final ConfigServer config;
    private final LoopbackHttp mPlain, mTls;

    private StandIns(String keystore) throws IOException {
        mPlain = new LoopbackHttp(0);
        mTls = keystore == null ? null : new LoopbackHttp(443, keystore, "changeit");
        dv = new DvServer();
        sng = new SngServer(dv);
        sng.addSubscriber(SngServer.DEFAULT_MDN, "secret");
        config = new ConfigServer(base(), sng);
        for (LoopbackHttp http : mTls == null ? new LoopbackHttp[] {mPlain} : new LoopbackHttp[] {mPlain, mTls}) {
            dv.listen(http);
            sng.listen(http);
            config.listen(http);
        }
    }

    /** Starts them on the first call (a keystore that is set but missing, or a taken port 443, fails it). */
    public static synchronized StandIns get() {
        if (sInstance == null) {
            String keystore = System.getProperty("stubs.keystore");
            try {
                if (keystore != null && !new File(keystore).isFile()) throw new IOException("no keystore at " + keystore);
                sInstance = new StandIns(keystore);
            } catch (IOException e) {
                throw new IllegalStateException("stand-ins could not start on " + LoopbackHttp.HOST
                        + " (another run on its port 443? pick another -Dstubs.host=127.0.0.N): " + e, e);
            }
        }
        return sInstance;
    }

    /** The address the program is given: https://host:443 with TLS, else the plain http://host:port. */
    public String base() { return (mTls != null ? mTls : mPlain).baseUrl(); }

    public String plainBase() { return mPlain.baseUrl(); }

    public String dvAddr() { return base() + "/dv/api/"; }
    public String dvextAddr() { return base() + "/dv/ext/"; }
    public String mediaAddr() { return base() + "/media/"; }
    public String sngAddr() { return base() + SngServer.PREFIX; }
    public String sncAddr() { return ConfigServer.sncAddr(base()); }
    public String spgAddr() { return base() + "/spg/selfProvisioning"; }

    /** Starts them if needed and sets ApiConfigManager's addresses to them. */
    public static StandIns pointProgramAtThem() {
        StandIns s = get();
        ApiConfigManager c = ApiConfigManager.getInstance();
        c.setDvAddr(s.dvAddr());
        c.setDvextAddr(s.dvextAddr());
        c.setMediaAddr(s.mediaAddr());
        c.setSngAddr(s.sngAddr());
        c.setSncAddr(s.sncAddr());
        c.setSpgAddr(s.spgAddr());
        return s;
    }

    /** Usage: java -Dstubs.keystore=... -cp ... com.brinotix.stubs.StandIns (stops with the process). */
    public static void main(String[] args) throws InterruptedException {
        StandIns s = get();
        System.out.println("stand-ins on " + s.base() + (s.mTls != null ? " (TLS) and " + s.plainBase() : ""));
        System.out.println("  dv   " + s.dvAddr() + "\n  dvext " + s.dvextAddr() + "\n  media " + s.mediaAddr()
                + "\n  sng  " + s.sngAddr() + "\n  snc  " + s.sncAddr()
                + "\n  Wi-Fi sign-in: " + SngServer.DEFAULT_MDN + " / secret");
        Thread.currentThread().join();
    }
}
