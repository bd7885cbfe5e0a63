package com.dorsanor.bluetoothradar.trial;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorsanor.common.QuickMenu;

import java.util.ArrayList;

/**
 * Connects to the device it is given, lists its known and unknown services with their
 * characteristics and shows its live averaged RSSI until the screen closes.
 */
public class DeviceInfoActivity extends AppCompatActivity implements ServiceListener, ProgressListener {
    static final String EXTRA_DEVICE = "device";

    private GattServiceDiscoveryTask task = null;
    private TextView rssiText = null, knownServicesText = null, unknownServicesText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        new QuickMenu(this).inflateMenu();

        LeDeviceDataHolder device = getIntent().getParcelableExtra(EXTRA_DEVICE);
        setTitle(device.getName());

        rssiText = findViewById(R.id.rssiText);
        knownServicesText = findViewById(R.id.knownServicesText);
        unknownServicesText = findViewById(R.id.unknownServicesText);
        rssiText.setText(getString(R.string.str_rssi_value, device.rssi));

        task = new GattServiceDiscoveryTask(this, new Handler(), device.bluetoothDevice, this, this);
        task.execute();
    }

    @Override
    protected void onDestroy() {
        task.stop();
        super.onDestroy();
    }

    private static void addService(TextView list, String serviceName, ArrayList characteristics) {
        list.append(serviceName + "\n");

        for (Object characteristic : characteristics) {
            list.append("  - " + characteristic + "\n");
        }
    }

    @Override
    public void addKnownService(String serviceName, ArrayList characteristics) {
        addService(knownServicesText, serviceName, characteristics);
    }

    @Override
    public void addUnknownService(String serviceName, ArrayList characteristics) {
        addService(unknownServicesText, serviceName, characteristics);
    }

    @Override
    public void onRssiUpdate(int rssi) {
        rssiText.setText(getString(R.string.str_rssi_value, rssi));
    }
}
