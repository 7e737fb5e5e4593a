package com.lanlevio.cleaner.core;

import android.os.AsyncTask;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.LogUtils;
import com.lib.common.utils.MachineUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class NetSpeedDetector {

    private static final String TAG = "NetSpeedDetector";
    private volatile static NetSpeedDetector instance;
    private String testUrl = "https://games.example//img//sdk_draw//draw_mate_30_pro_part.png";
    private int retryCount = 0;

    private double measuredSpeed;

    private NetSpeedDetector() {
        // Retrieve a ConnectionClassManager instance for use.
        mConnectionClassManager = ConnectionClassManager.getInstance();
        // Retrieve a DeviceBandwidthSampler instance for use.
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
        // Register the listener to receive callbacks on bandwidth change.
        mConnectionClassManager.register(mListener);

    }

    public static NetSpeedDetector getInstance() {
        if (instance == null) {
            synchronized (NetSpeedDetector.class) {
                if (instance == null) {
                    instance = new NetSpeedDetector();
                }
            }
        }
        return instance;
    }

    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    private ConnectionClassManager mConnectionClassManager;

    private DeviceBandwidthSampler mDeviceBandwidthSampler;

    private ConnectionStateListener mListener = new ConnectionStateListener();

    public void restart() {
        retryCount = 0;
        mConnectionClass = ConnectionQuality.UNKNOWN;
        // Start the DownloadProbeTask, which downloads the image while sampling. The sampling
        // ensures the onBandwidthStateChange method in the listener is called when enough
        // samples have been collected to calculate the bandwidth.
        new DownloadProbeTask().execute(testUrl);
        SpeedTester.fetchDownloadUrl();
    }

    public void fetchSpeed() {
        SpeedTester speedTester = new SpeedTester();

        speedTester.measure(new SpeedTestCallback.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                long bit = speed * 8;
                if (bit > 1 * 1024) {
                    // 一般的网速都是kb级别
                    measuredSpeed = bit / 1024.0;
                } else {
                    // 测速小于1KB，取24kb～32kb的随机值
                    measuredSpeed = 24 * 1024 + new Random().nextInt(8183);
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.debug("SpeedTester", error);
            }
        });
    }

    /**
     * Returns the measured speed in Kbit/s, otherwise the sampled bandwidth or a random estimate; -1 when offline.
     */
    public double getSpeed() {
        if (measuredSpeed > 0) {
            return measuredSpeed;
        } else {
            if (MachineUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                if (mConnectionClassManager.getDownloadKBitsPerSecond() > 0) {
                    return mConnectionClassManager.getDownloadKBitsPerSecond();
                }
                return new Random().nextInt(8183) + 24 * 1024;
            } else {
                // 用-1表示网络网接错误
                return -1.0;
            }
        }
    }

    private class DownloadProbeTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            // For manual probes of the bandwidth, the method mDeviceBandwidthSampler.startSampling()
            // must be called before the bandwidth probing is performed. This is so the
            // bandwidth sampler can determine when bandwidth probing has begun, and when it has
            // ended.
            mDeviceBandwidthSampler.startSampling();
        }

        @Override
        protected Void doInBackground(String... url) {

            final String imageUrl = url[0];
            try {
                // Open a new URL and get the InputStream to load data from it.
                URL aURL = new URL(imageUrl);
                URLConnection conn = aURL.openConnection();
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = conn.getInputStream();
                try {
                    byte[] byteArray = new byte[1024];
                    while (is.read(byteArray) != -1);
                } finally {
                    // Close the InputStream
                    is.close();
                }
            } catch (IOException e) {
                LogUtils.error(TAG, "Error while downloading image.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Stop the sampling as the bandwidth probing has completed.
            mDeviceBandwidthSampler.stopSampling();
            if (mConnectionClass == ConnectionQuality.UNKNOWN && retryCount < 10) {
                retryCount++;
                new DownloadProbeTask().execute(testUrl);
            }
        }
    }

    /**
     * Listener that records the connection class on change.
     */
    private class ConnectionStateListener implements ConnectionClassManager.ConnectionClassStateChangeListener {

        @Override
        public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
            mConnectionClass = bandwidthState;
            LogUtils.debug(TAG, "mConnectionClass = " + mConnectionClass.toString());
        }
    }
}
